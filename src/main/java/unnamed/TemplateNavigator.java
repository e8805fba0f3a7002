package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.moffice.documentmanager.PreStartActivity;
import cn.norvavio.moffice.main.local.home.newfiles.shop.TemplateShopActivity;

/**
 * Ways into documents from templates: the template shop of a kind of document (type 1 writer,
 * 2 spreadsheet, 3 presentation), or a new blank document, which the launcher opens in its window.
 */
public final class TemplateNavigator {
    private static final TemplateNavigator INSTANCE = new TemplateNavigator();

    public static TemplateNavigator getInstance() {
        return INSTANCE;
    }

    /** Opens the template shop for the type; the other arguments name a page the web shop may show. */
    public void navigate(Context context, int type, int targetPage, String keywords, String templateId, String branchId) {
        Intent intent = new Intent(context, TemplateShopActivity.class);
        intent.putExtra(TemplateShopActivity.EXTRA_DOC_TYPE, type == 2 ? "xls" : type == 3 ? "ppt" : "doc");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Asks the launcher for a new blank document of the kind ("doc", "xls" or "ppt"). */
    public static void createNewDocument(Activity activity, String docType) {
        Intent home = new Intent(activity, PreStartActivity.class);
        home.putExtra("NEWDOCUMENT", docType);
        activity.startActivity(home);
    }
}
