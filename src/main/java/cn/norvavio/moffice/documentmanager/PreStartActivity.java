package cn.norvavio.moffice.documentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.AppLifecycle;
import unnamed.HomeLauncher;
import unnamed.LaunchInfo;

/**
 * The launcher. It runs the app's start, works out what the launch asks for, and goes home with
 * it: the file to open or the kind of new document.
 */
public class PreStartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLifecycle.onActivityCreate(this);
        LaunchInfo launchInfo = LaunchInfo.fromActivity(this);
        Intent home = HomeLauncher.newHomeIntent(this);
        home.putExtras(HomeLauncher.buildHomeBundle(null, launchInfo.getPath(), ".default", null));
        if (launchInfo.getDocType() != null) {
            home.putExtra("NEWDOCUMENT", launchInfo.getDocType());
        }
        startActivity(home);
        finish();
    }
}
