/*
 * Builds each tab as a vertical layout: a row holding the name label, the hidden mark and an
 * editor, above a 6-pixel colour strip. Touches go to a gesture detector that routes taps, double
 * taps and long presses to the OnTabClickListener, except while the editor shows. needsMenuSetup
 * builds the menu the first time it is called, and showMenu opens it in a popup; one static
 * reference keeps at most one menu open across all tabs. enterEdit swaps the label for the editor,
 * finishEdit or cancelEdit swaps them back, and the edit listener hears both ends.
 */
package cn.norvavio.moffice.spreadsheet.control.tabhost;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import unnamed.DeviceUtil2;

/**
 * One sheet's tab: its name over a strip of its colour, with a mark while the sheet is hidden. A
 * tap, a long press and a double tap go to the tap listener; the active tab's menu (delete,
 * rename, insert, copy, colour, hide) opens below it; a rename edits the name in place and hands
 * it to the listener when it ends.
 */
public class TabButton extends LinearLayout {
    public interface OnTabClickListener {
        boolean onClick();

        boolean onLongPress(View tabView);

        boolean onDoubleTap();

        boolean onRename(String newName);
    }

    public interface OnEditActionListener {
        void onEditStart();

        void onEditEnd();
    }

    /** The menu that shows, of whichever tab. */
    private static PopupWindow openMenu;

    private final TextView label;
    private final EditText editor;
    private final TextView hiddenIcon;
    private final View colorStrip;
    private final GestureDetector gestures;
    private OnTabClickListener tapListener;
    private OnEditActionListener editListener;
    private LinearLayout menu;
    private Button deleteButton;
    private Button renameButton;
    private Button insertButton;
    private Button copyButton;
    private Button colorButton;
    private Button hideButton;
    private int color;

    public TabButton(Context context, String name) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LinearLayout row = new LinearLayout(context);
        label = new TextView(context);
        label.setText(name);
        label.setPadding(24, 12, 24, 12);
        row.addView(label);
        hiddenIcon = new TextView(context);
        hiddenIcon.setText(R.string.phone_ss_sheet_hidden_mark);
        hiddenIcon.setVisibility(GONE);
        row.addView(hiddenIcon);
        editor = new EditText(context);
        editor.setSingleLine();
        editor.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editor.setVisibility(GONE);
        editor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only Done, goes through finishEdit, and returning true
                // marks the action as handled.
                finishEdit();
                return true;
            }
        });
        row.addView(editor);
        addView(row);
        colorStrip = new View(context);
        // Full width and 6 pixels high; its colour comes from setBgColor.
        addView(colorStrip, new LayoutParams(LayoutParams.MATCH_PARENT, 6));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true lets onTouchEvent claim the down event; without that the view
                // gets no further events of the gesture and no tap or press fires.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed tap waits out the double-tap window, so a double tap is never also
                // counted as a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return tapListener != null && tapListener.onDoubleTap();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onLongPress(TabButton.this);
                }
            }
        });
    }

    public void setText(String name) {
        label.setText(name);
    }

    public String getText() {
        return label.getText().toString();
    }

    public void setTapEvnetListener(OnTabClickListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the editor shows, the detector is bypassed, so taps reach neither it nor the
        // listener.
        return editor.getVisibility() == VISIBLE ? super.onTouchEvent(event) : gestures.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // A listener that returns true consumes the click; otherwise normal click handling runs,
        // including any OnClickListener.
        if (tapListener != null && tapListener.onClick()) {
            return true;
        }
        return super.performClick();
    }

    /** Closes the open menu of any tab. */
    public static void resetState() {
        if (openMenu != null) {
            openMenu.dismiss();
            openMenu = null;
        }
    }

    /** True once, when the menu is first built and its buttons have no handlers yet. */
    public boolean needsMenuSetup() {
        if (menu != null) {
            return false;
        }
        // Buttons are added in this order, which becomes their order in the menu.
        menu = new LinearLayout(getContext());
        deleteButton = menuButton(R.string.public_delete);
        renameButton = menuButton(R.string.phone_ss_sheet_op_rename);
        insertButton = menuButton(R.string.phone_ss_sheet_op_insert);
        copyButton = menuButton(R.string.phone_ss_sheet_op_copy);
        colorButton = menuButton(R.string.phone_ss_sheet_op_color);
        hideButton = menuButton(R.string.phone_ss_sheet_op_hide);
        return true;
    }

    private Button menuButton(int text) {
        Button button = new Button(getContext());
        button.setText(text);
        menu.addView(button);
        return button;
    }

    public Button getDeleteButton() {
        return deleteButton;
    }

    public Button getRenameButton() {
        return renameButton;
    }

    public Button getInsertButton() {
        return insertButton;
    }

    public Button getCopyButton() {
        return copyButton;
    }

    public Button getColorButton() {
        return colorButton;
    }

    public Button getHideButton() {
        return hideButton;
    }

    public void showMenu() {
        // needsMenuSetup must have run at least once, because menu is null until it does. Any open
        // menu, this tab's or another's, is closed first.
        resetState();
        // Focusable, with outside touches allowed, so a tap elsewhere dismisses it. The background
        // is needed on older platform versions for that dismissal to work.
        openMenu = new PopupWindow(menu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        openMenu.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        openMenu.setOutsideTouchable(true);
        openMenu.showAsDropDown(this);
    }

    /** The tab's colour; 0 for none. */
    public void setBgColor(int color) {
        // The value is kept as given, so getColor returns 0 when the tab has no colour.
        this.color = color;
        colorStrip.setBackgroundColor(color);
    }

    public int getColor() {
        return color;
    }

    public void setHiddenIconVisiable(boolean visible) {
        hiddenIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnEditActionListener(OnEditActionListener listener) {
        editListener = listener;
    }

    /** Edits the name in place. */
    public void enterEdit() {
        // The editor starts from the current name, which setEditTextFource selects in full, so
        // typing replaces it.
        editor.setText(label.getText());
        label.setVisibility(GONE);
        editor.setVisibility(VISIBLE);
        setEditTextFource();
        if (editListener != null) {
            editListener.onEditStart();
        }
    }

    public void setEditTextFource() {
        editor.requestFocus();
        editor.selectAll();
        DeviceUtil2.showSoftKeyboard(editor);
    }

    /** Hands the edited name to the listener; the edit ends unless the name is refused. */
    public void finishEdit() {
        // The trimmed text goes to onRename, and a false result leaves the editor open. The label
        // is not changed here; the new name shows only after setText.
        if (editor.getVisibility() == VISIBLE
                && (tapListener == null || tapListener.onRename(editor.getText().toString().trim()))) {
            endEdit();
        }
    }

    public void cancelEdit() {
        // Ends the edit without calling onRename, so the name stays as it was.
        if (editor.getVisibility() == VISIBLE) {
            endEdit();
        }
    }

    private void endEdit() {
        // The keyboard is hidden first; then the label returns and the edit listener hears that
        // the edit ended.
        DeviceUtil2.hideSoftKeyboard(editor);
        editor.setVisibility(GONE);
        label.setVisibility(VISIBLE);
        if (editListener != null) {
            editListener.onEditEnd();
        }
    }
}
