package cn.norvavio.moffice.presentation;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ShareConfig;

/**
 * The presentation's document window: it shows the presentation at FILEPATH, which the
 * presentation's parts read from ShareConfig.
 */
public class Presentation extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareConfig.filePath = getIntent().getStringExtra("FILEPATH");
    }
}
