/*
 * Places the subclass's root view in a layout that has a title bar above a content area, and wires
 * the bar. The title comes from the root view, the multi-document flag comes from the app's mode,
 * and the back action defaults to finishing the activity. createView here replaces BaseActivity's
 * version and is reached from its onCreate, and the title bar is refreshed on every resume.
 */
package cn.norvavio.moffice.main.framework;

import android.widget.FrameLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.common.viewcontrols.ViewTitleBar;

import unnamed.ThemeUtil;
import unnamed.WindowUtil;

public abstract class BaseTitleActivity extends BaseActivity {
    protected Runnable mDefaultBackOpt;
    protected FrameLayout mMiddleLayout;
    protected FrameLayout mTitleBarLayout;
    protected ViewTitleBar mTitleBar;

    public BaseTitleActivity() {
        super();
        this.mTitleBarLayout = null;
        this.mTitleBar = null;
        this.mMiddleLayout = null;
        this.mDefaultBackOpt = new Runnable() {
            @Override
            public final void run() {
                BaseTitleActivity.this.finish();
            }
        };
    }

    @Override
    protected void createView() {
        // The title layout becomes the content view, and the root view goes into its middle area
        // rather than replacing the whole content.
        this.setContentView(R.layout.phone_title_view_layout);
        this.mTitleBarLayout = (FrameLayout) this.findViewById(R.id.view_title_lay);
        this.mMiddleLayout = (FrameLayout) this.findViewById(R.id.content_lay);
        this.mTitleBar = (ViewTitleBar) this.findViewById(R.id.titlebar);
        this.mRootView = this.createRootView();
        this.mMiddleLayout.addView(this.mRootView.getMainView());
        this.getTitleBar().setTitleText(this.mRootView.getViewTitle());
        this.getTitleBar().setIsNeedMultiDoc(!OfficeApp.getInstance().isSingleDocMode());
        this.getTitleBar().setCustomBackOpt(this.mDefaultBackOpt);
        // Theming and padding run after the bar's text and back action are set.
        this.initTheme();
        if(this.mTitleBar != null) {
            WindowUtil.adjustTitlePadding(this.mTitleBar.getTitleLayout());
        }
    }

    public ViewTitleBar getTitleBar() {
        return this.mTitleBar;
    }

    public FrameLayout getTitleBarLayout() {
        return this.mTitleBarLayout;
    }

    public void initTheme() {
        ThemeUtil.applyTitleTheme(this.getTitleBar().getTitleLayout());
    }

    @Override
    public void onResume() {
        super.onResume();
        if(this.mTitleBar != null) {
            this.mTitleBar.refresh();
        }
    }

    public void setBackIcon(int backIconRes) {
        if(this.mTitleBar != null) {
            this.mTitleBar.setBackBg(backIconRes);
        }
    }

    public void setCustomBackOpt(Runnable customBackOpt) {
        // A null action is ignored and the current back action stays, which is finishing the
        // activity until a custom one is set.
        if(customBackOpt != null) {
            this.getTitleBar().setCustomBackOpt(customBackOpt);
        }
    }
}
