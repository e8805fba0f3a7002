package cn.norvavio.moffice.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.moffice.documentmanager.PreStartActivity;

/**
 * Entry for opening a file from another part of the app or from outside (such as the Evernote
 * entry): hands the intent, with its file and extras, on to the app's start.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClass(this, PreStartActivity.class);
        startActivity(intent);
        finish();
    }
}
