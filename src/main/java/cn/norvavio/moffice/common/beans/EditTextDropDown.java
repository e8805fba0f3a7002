/*
 * Builds a single-line text field followed by a NewSpinner, and setOnDropDownButtonListener adds a
 * button after them. A tap on that button reaches the caller's listener and, when
 * dropDownButtonEnabled is set, opens or closes the spinner's list. Picking an entry from the list
 * writes its text into the field before the caller hears the position.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A text field with a drop-down button: the button's listener opens the list of suggested values
 * (mDropDownList), and a picked value is put in the field.
 */
public class EditTextDropDown extends LinearLayout {
    public interface OnDropDownButtonListener {
        void onDropDownButtonClick(View view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final EditText mEditText;
    public final NewSpinner mDropDownList;
    /** The drop-down button also opens the list, or closes it when it shows. */
    public boolean dropDownButtonEnabled;

    public EditTextDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mEditText.setSingleLine();
        // Width 0 with weight 1 lets the field take the width left over by the views beside it.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDropDownList = new NewSpinner(context, null);
        addView(mDropDownList, new LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ArrayAdapter<String> adapter) {
        mDropDownList.setAdapter(adapter);
    }

    public void setOnDropDownButtonListener(final OnDropDownButtonListener listener) {
        Button button = new Button(getContext());
        button.setText("▼");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, so it can change the items or the flag before
                // the list is opened or closed.
                listener.onDropDownButtonClick(v);
                if (dropDownButtonEnabled && mDropDownList.isListShowing()) {
                    mDropDownList.dismissDropDown();
                } else if (dropDownButtonEnabled && !mDropDownList.getItemList().isEmpty()) {
                    mDropDownList.showDropDown();
                }
            }
        });
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        mDropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text goes in first, so the listener already reads the picked value through
                // getText.
                setText(String.valueOf(mDropDownList.getItemList().get(position)));
                listener.onItemClick(position);
            }
        });
    }

    public void setText(String text) {
        mEditText.setText(text);
        // Puts the cursor after the last character of the new text.
        mEditText.setSelection(mEditText.length());
    }

    public Editable getText() {
        return mEditText.getText();
    }
}
