/*
 * Hosts a TemplateShopPage for the document type taken from the intent, and passes pause, resume
 * and configuration changes on to the page. The title has a more button only for "doc"; pressing
 * it hides the button and switches the page to the user's templates. Back first leaves the
 * downloaded or user-template mode and restores the shop title. Only from the plain shop view does
 * back close the screen.
 */
package cn.norvavio.moffice.main.local.home.newfiles.shop;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.framework.BaseTitleActivity;

import unnamed.RootView;
import unnamed.TemplateShopPage;

/**
 * The template shop of one kind of document (EXTRA_DOC_TYPE "doc", "xls" or "ppt"): the shop's web
 * page, the downloaded templates and, for the writer, the user's own templates (the title bar's
 * more button). Back leaves those lists for the shop first.
 */
public class TemplateShopActivity extends BaseTitleActivity {
    public static final String EXTRA_DOC_TYPE = "doc_type";
    private TemplateShopPage page;
    private String docType;

    @Override
    protected RootView createRootView() {
        docType = getIntent().getStringExtra(EXTRA_DOC_TYPE);
        // A missing extra falls back to "doc", so the more button then shows.
        if (docType == null) {
            docType = "doc";
        }
        page = new TemplateShopPage(this, docType);
        return page;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        showShopTitle();
        // The title bar's back action goes through onBackPressed, so it leaves the inner modes the
        // same way the back key does.
        setCustomBackOpt(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    private void showShopTitle() {
        getTitleBar().setTitleText(R.string.home_template_shop_title);
        getTitleBar().setIsNeedMoreBtn("doc".equals(docType), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTitleBar().setIsNeedMoreBtn(false, null);
                page.setUserTemplateMode(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Downloaded mode is checked first and is left through setRecentMode(false). Leaving
        // either inner mode rebuilds the title, which brings the more button back for "doc".
        if (page.isDownloadedMode()) {
            page.setRecentMode(false);
            showShopTitle();
        } else if (page.isUserTemplateMode()) {
            page.setUserTemplateMode(false);
            showShopTitle();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        page.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation or size change, the page lays itself out again and then reacts to the
        // new screen size.
        page.relayout();
        page.onScreenSizeChanged();
    }
}
