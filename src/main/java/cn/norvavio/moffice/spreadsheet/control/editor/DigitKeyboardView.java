package cn.norvavio.moffice.spreadsheet.control.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.R;

/**
 * The cell editor's keyboard of digits, operators and commands. Its keys come from the array
 * et_digit_keys, a row of "label code" pairs each; a key sends its code to the listener, save the
 * shift key (code -1), which turns the Enter key into a line break until it is pressed again.
 */
public class DigitKeyboardView extends LinearLayout {
    public abstract static class KeyListener {
        public abstract void onKey(int primaryCode, int[] keyCodes);
    }

    private KeyListener listener;
    private boolean shifted;

    public DigitKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String row : getResources().getStringArray(R.array.et_digit_keys)) {
            LinearLayout line = new LinearLayout(context);
            String[] parts = row.split(" ");
            for (int i = 0; i + 1 < parts.length; i += 2) {
                final int code = Integer.parseInt(parts[i + 1]);
                Button key = new Button(context);
                key.setText(parts[i]);
                key.setTag(code);
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (code == -1) {
                            shifted = !shifted;
                        } else if (listener != null) {
                            listener.onKey(code, new int[]{code});
                        }
                    }
                });
                line.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
    }

    public void setKeyListener(KeyListener listener) {
        this.listener = listener;
    }

    public boolean isShifted() {
        return shifted;
    }
}
