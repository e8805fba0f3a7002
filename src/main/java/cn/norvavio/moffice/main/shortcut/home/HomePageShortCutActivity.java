/*
 * Forwards a launch to PreStartActivity with OPEN_FROM_HOMEPAGE_SHORTCUT set to true, then
 * finishes at once so this activity never shows a screen of its own.
 */
package cn.norvavio.moffice.main.shortcut.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.moffice.documentmanager.PreStartActivity;

public class HomePageShortCutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        intent.setClass(HomePageShortCutActivity.this, PreStartActivity.class);
        intent.putExtra("OPEN_FROM_HOMEPAGE_SHORTCUT", true);
        startActivity(intent);
        finish();
    }
}
