/*
 * Exposes a fixed set of methods to a WebView page and passes every call unchanged to the Callback
 * given at construction. Each method is marked @JavascriptInterface, because only marked methods
 * can be called from the page's JavaScript. Values returned by the synchronous methods go straight
 * back to the calling script. The page's calls run on the WebView's JavaScript thread, not the UI
 * thread, so Callback code that touches views has to post to the UI thread.
 */
package cn.norvavio.moffice.main.local.home.newfiles.shop;

import android.webkit.JavascriptInterface;

/**
 * The object that the template shop's web page reaches as "android": each call is handed to the
 * shop's callback.
 */
public final class TemplateJSInterface {
    /** What the shop does for its page. */
    public interface Callback {
        /**
         * The async requests take the name of a page-side callback to answer later. The plain
         * httpGet and httpPost below return their response directly instead.
         */
        void asynHttpGet(String callback, String url, String paramsJSON, int timeoutMs);

        void asynHttpPost(String callback, String url, String paramsJSON, String formBody, int timeoutMs);

        void enterTemplatePreviewView(String json);

        void exchangeSuccess(String json, int count);

        void exitTemplatePreviewView(boolean isBlank);

        String getDownloadedTempalte();

        String getInitialConfig();

        void goToLogin();

        void goToMyTasks();

        String httpGet(String url, String paramsJSON, int timeoutMs);

        String httpPost(String url, String paramsJSON, String formBody, int timeoutMs);

        void previewViewLoaded();

        String requestPreviewData();

        void requestSession();

        void showDialog(String callback, String title, String message, String button);

        void showErrorToast(int reason);

        void templateClick(int id);

        void templateExchange(int id);

        void templateMore();

        void templateNew();

        void templateOpen(int id);

        void templatePreview(int id);
    }

    /**
     * Set once at construction; every bridge method dereferences it, so it must not be null.
     */
    private final Callback callback;

    public TemplateJSInterface(Callback callback) {
        this.callback = callback;
    }

    /**
     * Each bridge method only forwards its call. The page reaches these methods by their Java
     * names, so renaming one or changing its parameters changes what the page can call.
     */
    @JavascriptInterface
    public void asynHttpGet(String cb, String url, String paramsJSON, int timeoutMs) {
        callback.asynHttpGet(cb, url, paramsJSON, timeoutMs);
    }

    @JavascriptInterface
    public void asynHttpPost(String cb, String url, String paramsJSON, String formBody, int timeoutMs) {
        callback.asynHttpPost(cb, url, paramsJSON, formBody, timeoutMs);
    }

    @JavascriptInterface
    public void enterTemplatePreviewView(String json) {
        callback.enterTemplatePreviewView(json);
    }

    @JavascriptInterface
    public void exchangeSuccess(String json, int count) {
        callback.exchangeSuccess(json, count);
    }

    @JavascriptInterface
    public void exitTemplatePreviewView(boolean isBlank) {
        callback.exitTemplatePreviewView(isBlank);
    }

    @JavascriptInterface
    public String getDownloadedTempalte() {
        return callback.getDownloadedTempalte();
    }

    @JavascriptInterface
    public String getInitialConfig() {
        return callback.getInitialConfig();
    }

    @JavascriptInterface
    public void goToLogin() {
        callback.goToLogin();
    }

    @JavascriptInterface
    public void goToMyTasks() {
        callback.goToMyTasks();
    }

    /**
     * The page's script waits on this call until the callback returns the response string.
     */
    @JavascriptInterface
    public String httpGet(String url, String paramsJSON, int timeoutMs) {
        return callback.httpGet(url, paramsJSON, timeoutMs);
    }

    @JavascriptInterface
    public String httpPost(String url, String paramsJSON, String formBody, int timeoutMs) {
        return callback.httpPost(url, paramsJSON, formBody, timeoutMs);
    }

    @JavascriptInterface
    public void previewViewLoaded() {
        callback.previewViewLoaded();
    }

    @JavascriptInterface
    public String requestPreviewData() {
        return callback.requestPreviewData();
    }

    @JavascriptInterface
    public void requestSession() {
        callback.requestSession();
    }

    /**
     * cb is handed through unchanged, like the callback names of the async requests.
     */
    @JavascriptInterface
    public void showDialog(String cb, String title, String message, String button) {
        callback.showDialog(cb, title, message, button);
    }

    @JavascriptInterface
    public void showErrorToast(int reason) {
        callback.showErrorToast(reason);
    }

    @JavascriptInterface
    public void templateClick(int id) {
        callback.templateClick(id);
    }

    @JavascriptInterface
    public void templateExchange(int id) {
        callback.templateExchange(id);
    }

    @JavascriptInterface
    public void templateMore() {
        callback.templateMore();
    }

    @JavascriptInterface
    public void templateNew() {
        callback.templateNew();
    }

    @JavascriptInterface
    public void templateOpen(int id) {
        callback.templateOpen(id);
    }

    @JavascriptInterface
    public void templatePreview(int id) {
        callback.templatePreview(id);
    }
}
