/*
 * Turns a text view into a drop-down backed by a modal ListPopupWindow anchored to itself.
 * setAdapter copies the adapter's items into itemList, and both setSelection and performClick read
 * that copy, so the adapter must be set before any selection or tap works. A tap opens the popup
 * only when the view is enabled, the popup is not already showing and there are items. A pick
 * dismisses the popup, updates the text through setSelection, and then forwards the pick to the
 * item listener.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down that shows its chosen item as text: a tap opens the list of its adapter's items
 * below it; a pick is shown, as setSelection(position) shows an item, and then goes to the item
 * listener.
 */
public class NewSpinner extends TextView {
    /**
     * Filled only in setAdapter, so items the adapter gains or loses later are not seen until
     * setAdapter is called again.
     */
    private final List<Object> itemList = new ArrayList<Object>();
    private final ListPopupWindow popup;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Stays -1 until a setSelection call with an in-range position.
     */
    private int selectedPosition = -1;
    /**
     * -1 keeps the platform divider; any value of 0 or more is applied on each showDropDown.
     */
    private int dividerHeight = -1;

    public NewSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text and position are updated before the listener runs, so the listener can
                // read the new selection.
                popup.dismiss();
                setSelection(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        popup.setAdapter(adapter);
        itemList.clear();
        // A null adapter leaves the list empty, so taps never open the popup; with three items,
        // the valid positions are 0 to 2.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            itemList.add(adapter.getItem(i));
        }
    }

    /** The items of the list as they were when the adapter was set. */
    public List<Object> getItemList() {
        return itemList;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public void setSelection(int position) {
        // Out-of-range positions, -1 among them, are ignored and keep the previous text; with
        // three items, setSelection(5) changes nothing.
        if (position >= 0 && position < itemList.size()) {
            selectedPosition = position;
            // String.valueOf turns a null item into the text "null".
            setText(String.valueOf(itemList.get(position)));
        }
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public void setDividerHeight(int height) {
        dividerHeight = height;
    }

    public void showDropDown() {
        popup.show();
        // Applied after show, when getListView can return the popup's list; before that it may be
        // null.
        if (dividerHeight >= 0 && popup.getListView() != null) {
            popup.getListView().setDividerHeight(dividerHeight);
        }
    }

    public void dismissDropDown() {
        popup.dismiss();
    }

    public boolean isListShowing() {
        return popup.isShowing();
    }

    public void hideSoftInput() {
        unnamed.DeviceUtil2.hideSoftKeyboard(this);
    }

    @Override
    public boolean performClick() {
        if (isEnabled() && !popup.isShowing() && !itemList.isEmpty()) {
            showDropDown();
        }
        // super.performClick runs even when the list does not open, so click listeners and
        // accessibility events still fire.
        return super.performClick();
    }
}
