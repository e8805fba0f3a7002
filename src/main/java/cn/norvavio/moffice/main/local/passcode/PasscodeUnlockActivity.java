/*
 * Checks the typed passcode with PasscodeManager.unlock when OK is pressed. A match sets the
 * result code and closes the screen. A mismatch clears the field and shows the error line. Back
 * sends the whole task to the background instead of finishing, so back never dismisses the prompt.
 */
package cn.norvavio.moffice.main.local.passcode;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.framework.BaseActivity;

import unnamed.FixedRootView;
import unnamed.PasscodeManager;
import unnamed.RootView;

/**
 * Asks for the app passcode. The right one unlocks the app and answers result code 32; back
 * leaves the app instead of passing the prompt.
 */
public class PasscodeUnlockActivity extends BaseActivity {
    /**
     * Package-private, so code in this package can compare it with the result code it receives.
     */
    static final int RESULT_UNLOCKED = 32;

    @Override
    protected RootView createRootView() {
        final View view = LayoutInflater.from(this).inflate(R.layout.passcode_unlock, null);
        final EditText input = (EditText) view.findViewById(R.id.passcode_input);
        final TextView error = (TextView) view.findViewById(R.id.passcode_error);
        view.findViewById(R.id.passcode_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PasscodeManager.unlock(input.getText().toString())) {
                    setResult(RESULT_UNLOCKED);
                    finish();
                } else {
                    // The error line stays visible after a wrong try; nothing here hides it again
                    // on the next attempt.
                    input.setText("");
                    error.setVisibility(View.VISIBLE);
                }
            }
        });
        return new FixedRootView(view, getString(R.string.passcode_title));
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
