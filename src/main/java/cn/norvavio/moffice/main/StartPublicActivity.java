package cn.norvavio.moffice.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.local.home.HomeActivity;

import unnamed.AppTypeHelper;
import unnamed.DeviceUtil2;

/**
 * The public start: hands the launch on, with its extras, to the home of this device, the TV
 * meeting home, the pad home or the phone home.
 */
public class StartPublicActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Intent home = new Intent(intent);
        home.setFlags(0);
        Bundle nested = intent.getBundleExtra("START_HOME_BUNDLE");
        if (nested != null) {
            home.removeExtra("START_HOME_BUNDLE");
            home.putExtras(nested);
        }
        if (VersionManager.isTvMeeting()) {
            home.setClassName(this, "cn.norvavio.moffice.main.tv.HomeTVMeetingActivity");
        } else if (DeviceUtil2.isPad(this) && AppTypeHelper.supportsPadHome(this) && AppTypeHelper.isPadHomeEnabled()) {
            home.setClassName(this, "cn.norvavio.moffice.main.local.home.PadHomeActivity");
        } else {
            home.setClass(this, HomeActivity.class);
        }
        startActivity(home);
        // A screen that asked to be shown over the home (such as About) opens next.
        String other = intent.getStringExtra("KEY_HOME_OTHER_ACTIVITY_NAME");
        if (other != null) {
            startActivity(new Intent().setClassName(this, other));
        }
        finish();
    }
}
