package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down that shows its chosen item as text: a tap opens the list of its adapter's items, and
 * setSelection(position) shows that item.
 */
public class NewSpinner extends AutoCompleteTextView {
    private final List<Object> itemList = new ArrayList<Object>();

    public NewSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyListener(null);
    }

    @Override
    public <T extends ListAdapter & android.widget.Filterable> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        itemList.clear();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            itemList.add(adapter.getItem(i));
        }
    }

    /** The items of the list as they were when the adapter was set. */
    public List<Object> getItemList() {
        return itemList;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < itemList.size()) {
            setText(String.valueOf(itemList.get(position)), false);
        }
    }

    public boolean isListShowing() {
        return isPopupShowing();
    }

    @Override
    public boolean performClick() {
        if (isEnabled() && !isPopupShowing()) {
            showDropDown();
        }
        return super.performClick();
    }
}
