// Stand-in for the phone sign-in screen (sign-in is not rebuilt): it says so and closes, leaving
// the user signed out.
package cn.norvavio.moffice.main.cloud.roaming.login.phone;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.norvavio.moffice.R;

public class PhoneQingLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, R.string.public_login_unavailable, Toast.LENGTH_SHORT).show();
        finish();
    }
}
