package cn.norvavio.moffice.documentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.main.startpage.SplahStep;

import java.io.File;

import unnamed.AppLifecycle;
import unnamed.FileCreator;
import unnamed.FileOpener;
import unnamed.HomeLauncher;
import unnamed.LaunchInfo;
import unnamed.PushHelper;
import unnamed.StartContext;
import unnamed.ValuePair;

/**
 * The launcher. It runs the app's start, shows the pushed splash when there is one, works out
 * what the launch asks for: a document, which opens in its document window (a file sent by another
 * app or the one open last, or a new empty one of a kind), else the home.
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
        if (launchInfo.shouldShowLaunchPage(this) && openDocument(launchInfo)) {
            finish();
            return;
        }
        Intent home = HomeLauncher.newHomeIntent(this);
        home.putExtras(HomeLauncher.buildHomeBundle(null, launchInfo.getPath(), ".default", null));
        if (launchInfo.getDocType() != null) {
            home.putExtra("NEWDOCUMENT", launchInfo.getDocType());
        }
        startActivity(home);
        finish();
    }

    /** A new document is an empty file of its kind in the user's documents, which its window reads as new. */
    private boolean openDocument(LaunchInfo launchInfo) {
        String type = launchInfo.getDocType();
        if (type == null) {
            return FileOpener.openFileWithTitle(this, launchInfo.getPath(), null, false);
        }
        String ext = "xls".equals(type) ? ".xlsx" : "ppt".equals(type) ? ".pptx" : ".docx";
        ValuePair<File, Boolean> created;
        int i = 1;
        while ((created = FileCreator.createFile(OfficeApp.getInstance().getPathStorage().getMyDocumentsPath(),
                getString(R.string.public_new_document, i) + ext)) != null && !created.second) {
            i++;
        }
        if (created == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("NEWDOCUMENT", true);
        return FileOpener.openFileWithBundle(this, created.first.getPath(), false, null, false, bundle);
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
