package cn.norvavio.moffice.documentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.main.startpage.SplahStep;

import unnamed.AppLifecycle;
import unnamed.HomeLauncher;
import unnamed.LaunchInfo;
import unnamed.PushHelper;
import unnamed.StartContext;

/**
 * The launcher. It runs the app's start, shows the pushed splash when there is one, works out
 * what the launch asks for, and goes home with it: the file to open or the kind of new document.
 */
public class PreStartActivity extends Activity {
    private StartContext startContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLifecycle.onActivityCreate(this);
        ServerParamsUtil.update();
        startContext = new StartContext(new Runnable() {
            @Override
            public void run() {
                goHome();
            }
        });
        SplahStep splash = new SplahStep(this, startContext, PushHelper.isLaunchedFromPush(getIntent()));
        if (splash.loadSplashData()) {
            startContext.start(splash);
        } else {
            goHome();
        }
    }

    private void goHome() {
        LaunchInfo launchInfo = LaunchInfo.fromActivity(this);
        Intent home = HomeLauncher.newHomeIntent(this);
        home.putExtras(HomeLauncher.buildHomeBundle(null, launchInfo.getPath(), ".default", null));
        if (launchInfo.getDocType() != null) {
            home.putExtra("NEWDOCUMENT", launchInfo.getDocType());
        }
        startActivity(home);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        startContext.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startContext.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        startContext.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return startContext.onKeyDown(keyCode) || super.onKeyDown(keyCode, event);
    }
}
