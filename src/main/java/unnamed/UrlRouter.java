package unnamed;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.moffice.main.push.explore.PushTipsWebActivity;

import java.util.Map;

/**
 * Commands that web pages send as "command?key=value&...": "browser" opens params' url in the
 * device's browser, "webview" in the app's web page (titled by params' title). Others are ignored.
 */
public final class UrlRouter {
    /** Puts the query's pairs into params and returns the command before the '?'. */
    public static String parseParams(String param, Map<String, String> params) {
        int query = param.indexOf('?');
        if (query < 0) {
            return param;
        }
        for (String pair : param.substring(query + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), android.net.Uri.decode(pair.substring(eq + 1)));
            }
        }
        return param.substring(0, query);
    }

    public static void route(String command, Activity activity, Map<String, String> params) {
        if ("browser".equals(command)) {
            BrowserLauncher.open(activity, params.get("url"));
        } else if ("webview".equals(command)) {
            Intent intent = new Intent(activity, PushTipsWebActivity.class);
            intent.putExtra(PushExtras.EXTRA_URL, params.get("url"));
            intent.putExtra(PushExtras.EXTRA_TITLE, params.get("title"));
            activity.startActivity(intent);
        }
    }
}
