/*
 * Bridges a WebView page to its native host: each @JavascriptInterface method passes its arguments
 * straight to the current JsCallback and, for the getters, returns the callback's string to the
 * page. The host installs its callback with setJsCallback; until then, and for any method the host
 * doesn't override, the JsCallback defaults run, which do nothing or return an empty string. Two
 * bridge methods, collect and downloadAndOpen, take fewer arguments than their callbacks and fill
 * the Bundle slot with null, so a host must accept a null Bundle there.
 */
package cn.norvavio.moffice.main.push.common;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

/**
 * The object that a push, find or splash web page reaches from JavaScript: each call is handed
 * to the callback of the page's host, which acts on the calls it knows (the others do nothing
 * and give the page an empty answer).
 */
public final class JSCustomInvoke {
    /**
     * Starts as a callback that overrides nothing, so a page that calls in before the host
     * registers gets empty strings and no action instead of a null dereference.
     */
    private JsCallback callback = new JsCallback() {
    };

    /**
     * Replaces the callback used by every later bridge call; there is one callback at a time, and
     * the last one set wins.
     */
    public void setJsCallback(JsCallback callback) {
        this.callback = callback;
    }

    /** What a host does for its page. */
    public interface JsCallback {
        /**
         * Defaults return an empty string rather than null, so a page reading a value the host
         * never supplies gets "" in JavaScript.
         */
        default String getUserInfo() {
            return "";
        }

        default String getDeviceInfo() {
            return "";
        }

        default String getAccountName() {
            return "";
        }

        default void onRefresh() {
        }

        default void downloadResource(String type, String resId, String deleteCache, String showToast) {
        }

        default void onBackPressed(boolean finish) {
        }

        default void showTextCard(int x, int y, String text, String textCard, String buttonDisturb) {
        }

        default void copyTextCard(String textCard) {
        }

        default void shareTextCard(String textCard) {
        }

        default void updateTextCard(String textCard) {
        }

        default void dataStatistics(String firstEvent, String secondEvent) {
        }

        default void trackingInfo(String info) {
        }

        default void startNewActivity(String title, String url) {
        }

        default void share(String url, String content) {
        }

        default void share(String title, String content, String shareType, String itemTitle) {
        }

        default void collect(String jsonObject, Bundle params, String collectType) {
        }

        default void onLoginChanged(boolean isLogin) {
        }

        default void navigateTemplate(int type, int eventType, String host, String course, String event) {
        }

        default void handleCommand(String param) {
        }

        default void openMemberCenter(String url) {
        }

        default void showEmailDelivered() {
        }

        default void onEmailDelivered(boolean isShare) {
        }

        default void onPageType(String shareType) {
        }

        default void openFindPage(String title, String url) {
        }

        default void downloadAndOpen(String url, Bundle param, String tempFileType) {
        }

        default void openTheme(String url) {
        }

        default void onSubPage(String subPageName) {
        }

        default void onReady() {
        }

        default void onCheckedChanged(boolean checked) {
        }

        default void setBackUrl(String backUrl) {
        }

        default void openPage(String title, Bundle extras, String url) {
        }

        default String getAccountInfo() {
            return "";
        }

        default String getAppInfo() {
            return "";
        }
    }

    @JavascriptInterface
    public String getUserInfo() {
        return callback.getUserInfo();
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        return callback.getDeviceInfo();
    }

    @JavascriptInterface
    public String getAccountName() {
        return callback.getAccountName();
    }

    @JavascriptInterface
    public void onRefresh() {
        callback.onRefresh();
    }

    @JavascriptInterface
    public void downloadResource(String type, String resId, String deleteCache, String showToast) {
        callback.downloadResource(type, resId, deleteCache, showToast);
    }

    @JavascriptInterface
    public void onBackPressed(boolean finish) {
        callback.onBackPressed(finish);
    }

    @JavascriptInterface
    public void showTextCard(int x, int y, String text, String textCard, String buttonDisturb) {
        callback.showTextCard(x, y, text, textCard, buttonDisturb);
    }

    @JavascriptInterface
    public void copyTextCard(String textCard) {
        callback.copyTextCard(textCard);
    }

    @JavascriptInterface
    public void shareTextCard(String textCard) {
        callback.shareTextCard(textCard);
    }

    @JavascriptInterface
    public void updateTextCard(String textCard) {
        callback.updateTextCard(textCard);
    }

    @JavascriptInterface
    public void dataStatistics(String firstEvent, String secondEvent) {
        callback.dataStatistics(firstEvent, secondEvent);
    }

    @JavascriptInterface
    public void trackingInfo(String info) {
        callback.trackingInfo(info);
    }

    @JavascriptInterface
    public void startNewActivity(String title, String url) {
        callback.startNewActivity(title, url);
    }

    @JavascriptInterface
    public void share(String url, String content) {
        callback.share(url, content);
    }

    /**
     * Both overloads are named share; the page picks one by passing two or four arguments.
     */
    @JavascriptInterface
    public void share(String title, String content, String shareType, String itemTitle) {
        callback.share(title, content, shareType, itemTitle);
    }

    /**
     * The page cannot pass a Bundle, so params reaches the callback as null.
     */
    @JavascriptInterface
    public void collect(String jsonObject, String collectType) {
        callback.collect(jsonObject, null, collectType);
    }

    @JavascriptInterface
    public void onLoginChanged(boolean isLogin) {
        callback.onLoginChanged(isLogin);
    }

    /**
     * type and eventType are JavaScript numbers converted to Java int by the WebView bridge; the
     * three strings are passed unchanged.
     */
    @JavascriptInterface
    public void navigateTemplate(int type, int eventType, String host, String course, String event) {
        callback.navigateTemplate(type, eventType, host, course, event);
    }

    @JavascriptInterface
    public void handleCommand(String param) {
        callback.handleCommand(param);
    }

    @JavascriptInterface
    public void openMemberCenter(String url) {
        callback.openMemberCenter(url);
    }

    @JavascriptInterface
    public void showEmailDelivered() {
        callback.showEmailDelivered();
    }

    @JavascriptInterface
    public void onEmailDelivered(boolean isShare) {
        callback.onEmailDelivered(isShare);
    }

    @JavascriptInterface
    public void onPageType(String shareType) {
        callback.onPageType(shareType);
    }

    @JavascriptInterface
    public void openFindPage(String title, String url) {
        callback.openFindPage(title, url);
    }

    /**
     * As with collect, the Bundle slot is null; only url and tempFileType come from the page.
     */
    @JavascriptInterface
    public void downloadAndOpen(String url, String tempFileType) {
        callback.downloadAndOpen(url, null, tempFileType);
    }

    @JavascriptInterface
    public void openTheme(String url) {
        callback.openTheme(url);
    }

    @JavascriptInterface
    public void onSubPage(String subPageName) {
        callback.onSubPage(subPageName);
    }
}
