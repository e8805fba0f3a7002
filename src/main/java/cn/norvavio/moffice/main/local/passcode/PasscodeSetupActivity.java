/*
 * Shows the passcode layout. On OK it saves the typed text as the new passcode through
 * PasscodeManager and closes. With an empty field, the tap does nothing and the screen stays. It
 * uses the same layout as the unlock screen.
 */
package cn.norvavio.moffice.main.local.passcode;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.framework.BaseActivity;

import unnamed.FixedRootView;
import unnamed.PasscodeManager;
import unnamed.RootView;

/**
 * Sets the app passcode, or a new one in place of the old; an empty one is not taken.
 */
public class PasscodeSetupActivity extends BaseActivity {
    @Override
    protected RootView createRootView() {
        final View view = LayoutInflater.from(this).inflate(R.layout.passcode_unlock, null);
        final EditText input = (EditText) view.findViewById(R.id.passcode_input);
        view.findViewById(R.id.passcode_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length 0 is the only input refused; any other text, even spaces, is stored.
                if (input.getText().length() > 0) {
                    PasscodeManager.setPasscode(input.getText().toString());
                    finish();
                }
            }
        });
        return new FixedRootView(view, getString(R.string.passcode_setup_title));
    }
}
