/*
 * Answers calls that the shop's web pages make through the JavaScript interface named "android",
 * and acts directly on the fields of the TemplateShopPage it was built with. fetchHttp turns every
 * HTTP outcome into a JSON string of errorCode and body. The async variants run it on a background
 * executor, then pass the result to a named JavaScript function on the main web view from the UI
 * thread. Preview runs in order: enterTemplatePreviewView stores data and opens the dialog,
 * requestPreviewData hands the data out, previewViewLoaded reveals the view and
 * exitTemplatePreviewView closes it. Other calls log statistics, open login or task screens, or
 * open templates.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.local.home.newfiles.shop.TemplateJSInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TemplateJsBridge implements TemplateJSInterface.Callback {
    /**
     * Owning page; every call below that touches the UI reaches the activity, the web views and
     * the flags through this reference.
     */
    final TemplateShopPage page;
    /**
     * Result codes written into the errorCode field of fetchHttp's JSON reply, set to 0 through 5
     * in the constructor; these numbers are what the web page receives.
     */
    int resultOk;
    int resultFailed;
    int resultNoNetwork;
    int resultUnknown;
    int resultNetworkError;
    int resultParseError;
    /**
     * Last JSON handed in by enterTemplatePreviewView, returned unchanged by requestPreviewData;
     * null until the first preview.
     */
    private String previewData;

    TemplateJsBridge(TemplateShopPage template) {
        page = template;
        resultOk = 0;
        resultFailed = 1;
        resultNoNetwork = 2;
        resultUnknown = 3;
        resultNetworkError = 4;
        resultParseError = 5;
    }

    /**
     * Performs a GET or POST, waits for the reply and never throws, because every failure becomes
     * a result code. Example: with no connection it skips the request and returns errorCode 2 with
     * an empty body. A reply that is not a JSON object gives 5 with an empty body. Because it
     * waits on the network, the async variants call it off the UI thread.
     */
    final String fetchHttp(String url, String paramsJSON, int timeoutMs, boolean isPost, String formBody) {
        JSONObject wrapper = new JSONObject();
        int resultCode = resultOk;
        JSONObject responseBody = new JSONObject();
        // Connectivity is checked first, so an offline device reports resultNoNetwork without
        // attempting a request.
        if (!NetworkUtil.isConnected(page.mActivity)) {
            resultCode = resultNoNetwork;
        } else {
            try {
                // A malformed header JSON throws here, before any request is made, and ends as
                // resultParseError.
                HashMap<String, String> headerMap = parseParams(paramsJSON);
                InputStream stream;
                if (isPost) {
                    stream = NetworkUtil.postHttp(url, formBody, headerMap, timeoutMs);
                } else {
                    stream = NetworkUtil.getHttp(url, headerMap, timeoutMs);
                }
                String responseStr = NetworkUtil.convertStreamToString(stream);
                // The reply must parse as a JSON object; a JSON array or plain text throws, is
                // reported as resultParseError, and the text is discarded.
                responseBody = new JSONObject(responseStr);
            } catch (JSONException ignored) {
                resultCode = resultParseError;
            } catch (IOException ignored) {
                // An I/O failure is sorted by checking connectivity again: still connected gives
                // resultNetworkError (4), a lost connection gives resultNoNetwork (2).
                resultCode = NetworkUtil.isConnected(page.mActivity) ? resultNetworkError : resultNoNetwork;
            }
        }
        return buildResponse(wrapper, resultCode, responseBody);
    }

    /**
     * Adds errorCode and body to the wrapper and serializes it. If a put fails, whatever was
     * already added is still returned, so the caller always gets a string.
     */
    private static String buildResponse(JSONObject wrapper, int resultCode, JSONObject body) {
        try {
            wrapper.put("errorCode", resultCode);
            wrapper.put("body", body);
            return wrapper.toString();
        } catch (JSONException e) {
            return wrapper.toString();
        }
    }

    /**
     * Turns a flat JSON object of header names and values into a map, reading each value with
     * getString; {"Accept":"text/html"} yields one entry, Accept to text/html. Null or empty input
     * returns null rather than an empty map, so the request is made with null headers.
     */
    private static HashMap<String, String> parseParams(String paramsJSON) throws JSONException {
        if (paramsJSON == null || paramsJSON.length() == 0) {
            return null;
        }
        JSONObject root = new JSONObject(paramsJSON);
        HashMap<String, String> headers = new HashMap<>();
        Iterator<String> keys = root.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            headers.put(key, root.getString(key));
        }
        return headers;
    }

    @Override
    public final void asynHttpGet(final String callback, final String url, final String paramsJSON, final int timeoutMs) {
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                final String result = fetchHttp(url, paramsJSON, timeoutMs, false, null);
                page.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        page.mWebView.loadUrl("javascript:callbackHttpGet('" + TemplateShopPage.escapeJs(callback) + "', '" + TemplateShopPage.escapeJs(result) + "')");
                    }
                });
            }
        });
    }

    @Override
    public final void asynHttpPost(final String callback, final String url, final String paramsJSON, final String formBody, final int timeoutMs) {
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                final String result = fetchHttp(url, paramsJSON, timeoutMs, true, formBody);
                page.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        page.mWebView.loadUrl("javascript:callbackHttpPost('" + TemplateShopPage.escapeJs(callback) + "', '" + TemplateShopPage.escapeJs(result) + "')");
                    }
                });
            }
        });
    }

    @Override
    public final void enterTemplatePreviewView(String json) {
        previewData = json;
        page.mActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (page.previewDialog == null) {
                    if (page.previewWebView == null) {
                        page.previewWebView = new WebView(page.mActivity);
                        DeviceUtil2.setLayerType((View) page.previewWebView, (Paint) null);
                        page.previewWebView.setBackgroundColor(Color.TRANSPARENT);
                        page.previewWebView = WebViewHelper.initWebView(page.previewWebView);
                        // The preview page gets the same interface object as the main page, so its
                        // calls also land in this bridge.
                        page.previewWebView.addJavascriptInterface(page.jsInterface, "android");
                    }
                    page.previewDialog = ThemeHelper.createPreviewDialog(page.mActivity, page.previewWebView);
                    // On dismissal the loading indicator is hidden and the preview page is told to
                    // clear itself, so the next opening starts empty.
                    page.previewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialog) {
                            DialogHelper.hideLoading(page.mActivity);
                            page.previewWebView.loadUrl("javascript:clearPreviewView()");
                        }
                    });
                }
                page.previewDialog.show();
                // The loading indicator stays up until the dialog is dismissed.
                DialogHelper.showLoading(page.mActivity);
                if (page.previewWebView == null) {
                    page.previewWebView = new WebView(page.mActivity);
                    DeviceUtil2.setLayerType((View) page.previewWebView, (Paint) null);
                    page.previewWebView.setBackgroundColor(Color.TRANSPARENT);
                    page.previewWebView = WebViewHelper.initWebView(page.previewWebView);
                    page.previewWebView.addJavascriptInterface(page.jsInterface, "android");
                }
                // The view stays hidden while its page loads, until the preview page reports
                // readiness through previewViewLoaded.
                page.previewWebView.setVisibility(View.INVISIBLE);
                if (page.previewWebView == null) {
                    page.previewWebView = new WebView(page.mActivity);
                    DeviceUtil2.setLayerType((View) page.previewWebView, (Paint) null);
                    page.previewWebView.setBackgroundColor(Color.TRANSPARENT);
                    page.previewWebView = WebViewHelper.initWebView(page.previewWebView);
                    page.previewWebView.addJavascriptInterface(page.jsInterface, "android");
                }
                // Reloads preview.html on every opening, so each opening starts from a fresh page
                // load.
                page.previewWebView.loadUrl(page.previewUrl);
            }
        });
    }

    @Override
    public final void exchangeSuccess(final String json, final int count) {
        page.mActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (count > 0) {
                    ThemeHelper.showConfirm(
                            page.mActivity,
                            String.format(page.mActivity.getString(R.string.home_template_bought_prompt), count),
                            new Runnable() {
                                @Override
                                public final void run() {
                                    try {
                                        JSONObject parsed = new JSONObject(json);
                                        String status = parsed.getString("result");
                                        if (status == null || !"ok".equals(status.toLowerCase())) {
                                            return;
                                        }
                                        int tplId = parsed.getInt("id");
                                        int appId = parsed.getInt("moban_app");
                                        String subject = parsed.getString("subject");
                                        String url = parsed.getString("mb_url");
                                        String thumbUrl = parsed.getString("thum_url");
                                        TemplateItem item = new TemplateItem();
                                        item.id = tplId;
                                        item.appId = appId;
                                        item.subject = subject;
                                        item.url = url;
                                        item.thumbUrl = thumbUrl;
                                        // Passed with isPay true, unlike taps in the native grid,
                                        // which pass false.
                                        page.templateLoader.handleItem(item, true);
                                    } catch (JSONException ignored) {
                                    }
                                }
                            });
                } else {
                    try {
                        JSONObject parsed = new JSONObject(json);
                        String status = parsed.getString("result");
                        if (status == null || !"ok".equals(status.toLowerCase())) {
                            return;
                        }
                        int tplId = parsed.getInt("id");
                        int appId = parsed.getInt("moban_app");
                        String subject = parsed.getString("subject");
                        String url = parsed.getString("mb_url");
                        String thumbUrl = parsed.getString("thum_url");
                        TemplateItem item = new TemplateItem();
                        item.id = tplId;
                        item.appId = appId;
                        item.subject = subject;
                        item.url = url;
                        item.thumbUrl = thumbUrl;
                        page.templateLoader.handleItem(item, true);
                    } catch (JSONException ignored) {
                    }
                }
            }
        });
    }

    @Override
    public final void exitTemplatePreviewView(final boolean isBlank) {
        page.mActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (page.previewDialog != null && page.previewDialog.isShowing()) {
                    page.previewDialog.dismiss();
                }
                // When isBlank is true, the main page is asked to apply the template through
                // appJs_applyTemplate.
                if (isBlank) {
                    page.mWebView.loadUrl("javascript:appJs_applyTemplate()");
                }
            }
        });
    }

    @Override
    public final String getDownloadedTempalte() {
        JSONObject result = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            List<TemplateItem> items = page.downloadedTemplates != null ? page.downloadedTemplates : page.templateLoader.getDownloadedItems();
            for (TemplateItem item : items) {
                JSONObject obj = new JSONObject();
                obj.put("id", item.id);
                obj.put("name", item.subject);
                obj.put("prePath", item.prePath);
                jsonArray.put(obj);
            }
            result.put("count", items.size());
            result.put("items", jsonArray);
        } catch (JSONException ignored) {
        }
        return result.toString();
    }

    @Override
    public final String getInitialConfig() {
        JSONObject config = new JSONObject();
        int appType = 0;
        if (page.appType == AppConfig.AppId.appID_writer) {
            appType = 1;
        } else if (page.appType == AppConfig.AppId.appID_spreadsheet) {
            appType = 2;
        } else if (page.appType == AppConfig.AppId.appID_presentation) {
            appType = 3;
        }
        try {
            config.put("type", appType);
            config.put("blankName", page.mActivity.getString(R.string.home_template_blank_label));
            config.put("column", page.getNumColumns());
            config.put("isPhone", page.isPhone);
            config.put("version", page.mActivity.getString(R.string.app_version));
            config.put("language", AppConfig.uiLanguage);
            config.put("width", page.pxToDp(DeviceUtil2.getScreenWidth((Context) page.mActivity)));
            config.put("pay", false);
        } catch (JSONException ignored) {
        }
        return config.toString();
    }

    @Override
    public final void goToLogin() {
        final TemplateShopPage page = TemplateJsBridge.this.page;
        page.mActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                page.reloadPending = true;
                AccountManager.login(page.mActivity);
            }
        });
    }

    @Override
    public final void goToMyTasks() {
        final TemplateShopPage page = TemplateJsBridge.this.page;
        page.mActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                MyTasksHelper.getInstance().open((Activity) page.mActivity);
            }
        });
    }

    /**
     * The synchronous variants block the calling thread until fetchHttp returns, then return its
     * JSON string directly.
     */
    @Override
    public final String httpGet(String url, String paramsJSON, int timeoutMs) {
        return fetchHttp(url, paramsJSON, timeoutMs, false, null);
    }

    @Override
    public final String httpPost(String url, String paramsJSON, String formBody, int timeoutMs) {
        return fetchHttp(url, paramsJSON, timeoutMs, true, formBody);
    }

    @Override
    public final void previewViewLoaded() {
        page.mActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (page.previewWebView == null) {
                    page.previewWebView = new WebView(page.mActivity);
                    DeviceUtil2.setLayerType((View) page.previewWebView, (Paint) null);
                    page.previewWebView.setBackgroundColor(Color.TRANSPARENT);
                    page.previewWebView = WebViewHelper.initWebView(page.previewWebView);
                    page.previewWebView.addJavascriptInterface(page.jsInterface, "android");
                }
                page.previewWebView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public final String requestPreviewData() {
        return previewData;
    }

    @Override
    public final void requestSession() {
        page.sendSessionToWeb();
    }

    @Override
    public final void showDialog(final String callback, final String title, final String message, final String button) {
        page.mActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                CustomDialog dialog = ThemeHelper.createConfirmDialog(page.mActivity, message, new ThemeHelper.DialogCallback() {
                    @Override
                    public final void onConfirm(boolean confirmed) {
                        if (confirmed) {
                            page.mWebView.loadUrl("javascript:dialogConfirm('" + TemplateShopPage.escapeJs(callback) + "')");
                        }
                    }
                });
                if (title != null && !"".equals(title)) {
                    dialog.setTitle(title);
                }
                if (button != null && !"".equals(button)) {
                    dialog.getPositiveButton().setText(button);
                }
                dialog.disableTracking();
                dialog.show();
            }
        });
    }

    @Override
    public final void showErrorToast(int reason) {
        if (reason == 0) {
            ToastUtil.show(page.mActivity, R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_SHORT);
        } else if (reason == 1) {
            ToastUtil.show(page.mActivity, R.string.home_account_setting_netword_error, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void templateClick(int id) {
        // Logs the template id as the event value; templateExchange and templatePreview follow the
        // same pattern with their own event names.
        OfficeApp.getInstance().getStatistics().logEvent("public_templates_click", String.valueOf(id));
    }

    @Override
    public final void templateExchange(int id) {
        OfficeApp.getInstance().getStatistics().logEvent("public_templates_purchase", String.valueOf(id));
    }

    @Override
    public final void templateMore() {
        final TemplateShopPage page = TemplateJsBridge.this.page;
        if ("doc".equals(page.docType)) {
            OfficeApp.getInstance().getStatistics().logEvent("writer_templates_more");
        } else if ("xls".equals(page.docType)) {
            OfficeApp.getInstance().getStatistics().logEvent("et_templates_more");
        } else if ("ppt".equals(page.docType)) {
            OfficeApp.getInstance().getStatistics().logEvent("ppt_templates_more");
        }
        page.mActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                page.setRecentMode(true);
            }
        });
    }

    @Override
    public final void templateNew() {
        final TemplateShopPage page = TemplateJsBridge.this.page;
        page.mActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (page.isClickEnable() && !page.paused && !page.templateOpening) {
                    page.templateOpening = true;
                    TemplateNavigator.createNewDocument(page.mActivity, page.docType);
                }
            }
        });
    }

    @Override
    public final void templateOpen(final int id) {
        final TemplateShopPage page = TemplateJsBridge.this.page;
        page.mActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (page.isClickEnable() && !page.paused && !page.templateOpening) {
                    TemplateItem target = null;
                    if (page.downloadedTemplates != null) {
                        for (TemplateItem item : page.downloadedTemplates) {
                            if (item.id == id) {
                                target = item;
                                break;
                            }
                        }
                    }
                    if (TemplateChecker.canOpen(target)) {
                        page.templateOpening = true;
                    }
                    page.openTemplate(target, false);
                }
            }
        });
    }

    @Override
    public final void templatePreview(int id) {
        OfficeApp.getInstance().getStatistics().logEvent("public_templates_preview", String.valueOf(id));
    }
}
