// Stand-in for the pad sign-in screen (sign-in is not rebuilt): it says so until the user goes
// back, leaving the user signed out.
package cn.norvavio.moffice.main.cloud.roaming.login.pad;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.norvavio.moffice.R;

public class PadQingLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.public_login_unavailable);
        setContentView(message);
    }
}
