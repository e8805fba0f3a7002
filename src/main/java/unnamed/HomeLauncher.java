/*
 * Brings up the app's home screen from a document window. newHomeIntent builds the base intent
 * that every launcher here shares. startHome adds the file path and fragment tags from
 * buildHomeBundle, either as top-level extras for the pad home activity or nested under
 * START_HOME_BUNDLE for the standard home. openDocumentManager aims the same base intent at the
 * document manager tab. startHome and openDocumentManager then move the calling task to the back
 * through a main-thread post; openAboutSoftware does not.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class HomeLauncher {
    /**
     * Equals 4000 ms (200 × 20).
     */
    private static long timeoutMs = 200 * 20l;

    /**
     * A null bundle is replaced by a new one. Otherwise the given bundle is changed in place and
     * returned. A null path, fragment tag or child tag is stored as an empty string, so readers
     * never see null.
     */
    public static Bundle buildHomeBundle(Bundle bundle, String filePath, String fragmentTag,
                                         String childTag) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("MULTIDOC_FLAG_FILEPATH", filePath == null ? "" : filePath);
        bundle.putString("ACTION_TYPE", "AC_TYPE_FRAGMENT_SWITCH");
        bundle.putString("KEY_HOME_FRAGMENT_TAG", fragmentTag == null ? "" : fragmentTag);
        bundle.putString("KEY_HOME_FRAGMENT_CHILD_TAG", childTag == null ? "" : childTag);
        bundle.putBoolean("IS_FROM_DOCUMENTS_COMPONENT", true);
        return bundle;
    }

    /**
     * Returns at once for a null activity. The pad branch is taken only when the device is a pad
     * and pad home is both supported and enabled.
     */
    public static void startHome(final Activity activity, String filePath, String fragmentTag,
                                 Bundle extras, String childTag) {
        if (activity == null)
            return;

        if (DeviceUtil2.isPad((Context) activity)
                && AppTypeHelper.supportsPadHome(activity)
                && AppTypeHelper.isPadHomeEnabled()) {
            // Pad home reads the path and tags as top-level extras, and its class name replaces
            // the one set by newHomeIntent.
            extras = buildHomeBundle(null, filePath, fragmentTag, childTag);
            final Intent intent = newHomeIntent(activity);
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.setClassName(activity, "cn.norvavio.moffice.main.local.home.PadHomeActivity");
            intent.putExtra("INTENT_CREATE_TIME", System.currentTimeMillis());
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
            // moveToBack posts its work, so the task moves back only after the start request has
            // been issued and this method has returned.
            moveToBack(activity);
        } else {
            // The standard home receives the same values packed into one bundle under
            // START_HOME_BUNDLE.
            Bundle bundle = buildHomeBundle(null, filePath, fragmentTag, childTag);
            final Intent intent = newHomeIntent(activity);
            if (bundle != null) {
                intent.putExtra("START_HOME_BUNDLE", bundle);
            }
            intent.putExtra("INTENT_CREATE_TIME", System.currentTimeMillis());
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
            moveToBack(activity);
        }

    }

    public static Intent newHomeIntent(Context context) {
        Intent intent = new Intent();
        // The home opens in the home's own task, not in the task of the document window that
        // goes home (each window has its own). FLAG_ACTIVITY_TASK_ON_HOME, which works only with
        // NEW_TASK, exists only from API 19, so earlier releases start without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isKitKatOrLater()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        }
        intent.setClassName(context, "cn.norvavio.moffice.main.StartPublicActivity");
        intent.putExtra("INTENT_START_FROM_DOC", true);
        return intent;
    }


    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * GO_TO_DOCUMENT_MANAGER_TAB carries the value 1001. A null path becomes an empty string, as
     * in buildHomeBundle.
     */
    public static void openDocumentManager(Activity activity, String filePath) {
        Intent intent = newHomeIntent(activity);
        intent.putExtra("GO_TO_DOCUMENT_MANAGER_TAB",
                1001);
        intent.putExtra("MULTIDOC_FLAG_FILEPATH", filePath == null ? "" : filePath);
        intent.putExtra("IS_FROM_DOCUMENTS_COMPONENT", true);
        intent.putExtra("INTENT_CREATE_TIME", System.currentTimeMillis());
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        moveToBack(activity);
    }

    /**
     * In standalone mode the about activity starts directly in the current task. Otherwise the
     * home starts with the about activity's class name as an extra, and the calling task stays in
     * front.
     */
    public static void openAboutSoftware(Activity activity) {
        if (activity == null) {
            return;
        }
        if (AppTypeHelper.isStandaloneMode()) {
            Intent intent = new Intent();
            intent.setClassName(activity, "cn.norvavio.moffice.main.local.appsetting.aboutsoft.AboutSoftwareActivity");
            activity.startActivity(intent);
        } else {
            if (activity == null) {
                return;
            }

            Intent intent = newHomeIntent(activity);
            if (!TextUtils.isEmpty("cn.norvavio.moffice.main.local.appsetting.aboutsoft.AboutSoftwareActivity")) {
                intent.putExtra("KEY_HOME_OTHER_ACTIVITY_NAME",
                        "cn.norvavio.moffice.main.local.appsetting.aboutsoft.AboutSoftwareActivity");
            }
            intent.putExtra("INTENT_CREATE_TIME", System.currentTimeMillis());
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Posted to the main looper. Any Throwable from moveTaskToBack is swallowed, so a failure just
     * leaves the task in front.
     */
    private static void moveToBack(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.moveTaskToBack(true);
                } catch (Throwable e) {

                }
            }
        });
    }
}
