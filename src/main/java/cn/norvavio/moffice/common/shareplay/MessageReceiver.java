package cn.norvavio.moffice.common.shareplay;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import unnamed.ShareplayController;

/**
 * Hands the share-play controller the life of the document window that plays a session: while the
 * window is paused the other devices are told that play pauses, and on its return that it goes on
 * (with a network check); from register until unregister.
 */
public final class MessageReceiver implements Application.ActivityLifecycleCallbacks {
    private final ShareplayController controller;
    private Activity activity;

    public MessageReceiver(ShareplayController controller) {
        this.controller = controller;
    }

    public void register(Activity activity) {
        this.activity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        controller.onCreate(activity);
    }

    public void unregister(Activity activity) {
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        this.activity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == this.activity) {
            controller.onStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == this.activity) {
            controller.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == this.activity) {
            controller.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == this.activity) {
            controller.onStop(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
