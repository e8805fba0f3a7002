/*
 * Builds the phone PDF bottom toolbar panel and keeps its buttons in step with the viewer's
 * display mode. initViews creates the BottomToolbarViews wrapper and sends clicks on four buttons
 * through one shared listener. It also registers a mode listener and dispatcher tasks for first
 * page loaded, file loaded and, when file status is enabled, activity resume. The click listener
 * either opens another panel by id or toggles reflow, which goes through PdfModeManager and comes
 * back in afterModeChange. The red badge on reading options is refreshed on show and on resume,
 * and a self-removing controller observer re-checks it; destroy removes that observer and the mode
 * listener.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.TextImageView;

public final class PdfBottomToolbar extends PdfBarPanel {
    public static boolean autoPlayShown = false;
    /**
     * Wrapper over the toolbar's buttons, created in initViews; the mode and event callbacks below
     * read it without a null check.
     */
    BottomToolbarViews recomposeBar;
    /**
     * Kept so destroy can unregister the listener from the PdfModeManager singleton, and nulled
     * after removal so a second destroy skips it.
     */
    private ModeChangeListener modeChangeListener;

    public PdfBottomToolbar(Activity activity) {
        super(activity);
    }

    /**
     * The id must exist in the inflated layout, because the findViewById result is used directly;
     * every bound button shares toolbarClickListener, which branches on the view id.
     */
    private void bindClick(int id) {
        this.rootView.findViewById(id).setOnClickListener(this.toolbarClickListener);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        this.recomposeBar = new BottomToolbarViews(this.mActivity, this.rootView);
        // Recompose stays disabled until the first page loads, and play stays hidden until the
        // file loads in mode 1; the tasks registered below turn them on.
        this.recomposeBar.setRecomposeEnabled(false);
        this.recomposeBar.setPlayButtonVisible(false);
        bindClick(R.id.pdf_reading_options);
        bindClick(R.id.pdf_recompose);
        bindClick(R.id.pdf_play);
        bindClick(R.id.pdf_play_options);
        // The red badge and its resume refresh are wired only when file status is enabled for this
        // activity.
        if (FileStatusUtil.isEnabled(this.mActivity)) {
            refreshRedIcon();
            PanelRegistry.getInstance().getDispatcher().addEventListener(PdfEvent.ON_ACTIVITY_RESUME, new Runnable() {
                @Override
                public final void run() {
                    PdfBottomToolbar.this.refreshRedIcon();
                }
            });
        }
        final ModeChangeListener _modeChangeListener = new ModeChangeListener() {
            @Override
            public final void beforeModeChange(int fromMode, int toMode) {
                // Leaving mode 2 drops the reflow check listener added on entry and re-enables
                // reading options, in case a check had disabled it and not yet ended.
                if (fromMode == 2) {
                    PdfUiManager.getInstance().getPanelManager().getViewer().getReflowView().reflowLayout.checkListeners.unregister(PdfBottomToolbar.this.readingOptionsListener);
                    PdfBottomToolbar.this.rootView.findViewById(R.id.pdf_reading_options).setEnabled(true);
                }
            }

            @Override
            public final void afterModeChange(int fromMode, int toMode) {
                // Play is hidden first and shown again only by branches that consult the play
                // settings; for example a switch from 2 to 1 hides it here, then the mode 1 branch
                // shows it if settings are loaded and play is enabled.
                PdfBottomToolbar.this.recomposeBar.setPlayButtonVisible(false);
                // mode 4 is the play mode
                if (fromMode == 4) {
                    BottomToolbarViews views = PdfBottomToolbar.this.recomposeBar;
                    ViewHelper.setViewGone(views.playOptionsButton);
                    ViewHelper.setViewVisible(views.recomposeButton, views.readingOptionsButton);
                    // Without loaded settings play stays hidden from the reset above;
                    // fileLoadedTask can show it later if the mode is still 1.
                    if (PlaySettings.getInstance().isLoaded()) {
                        views.setPlayButtonVisible(PlaySettings.getInstance().isPlayEnabled());
                    }
                    PdfController.getInstance().updateBars(false, false, true);
                }
                // The selected flag mirrors the mode, so the next recompose click flips it and
                // asks for the other mode.
                if (toMode == 1) {
                    PdfBottomToolbar.this.recomposeBar.recomposeButton.setSelected(false);
                    if (PlaySettings.getInstance().isLoaded()) {
                        PdfBottomToolbar.this.recomposeBar.setPlayButtonVisible(PlaySettings.getInstance().isPlayEnabled());
                    }
                } else if (toMode == 2) {
                    PdfBottomToolbar.this.recomposeBar.recomposeButton.setSelected(true);
                    // While in mode 2 the listener disables reading options for the length of each
                    // reflow check.
                    PdfUiManager.getInstance().getPanelManager().getViewer().getReflowView().reflowLayout.checkListeners.register(PdfBottomToolbar.this.readingOptionsListener);
                    PdfBottomToolbar.this.recomposeBar.setPlayButtonVisible(false);
                } else if (toMode == 4) {
                    BottomToolbarViews views = PdfBottomToolbar.this.recomposeBar;
                    // Of the four bound buttons, only play options is left visible in mode 4.
                    ViewHelper.setViewGone(views.recomposeButton, views.readingOptionsButton, views.playButton);
                    ViewHelper.setViewVisible(views.playOptionsButton);
                }
            }
        };
        PdfModeManager.getInstance().addListener(_modeChangeListener);
        this.modeChangeListener = _modeChangeListener;
        Runnable firstPageLoadedTask = new Runnable() {
            @Override
            public final void run() {
                PdfBottomToolbar.this.recomposeBar.setRecomposeEnabled(true);
            }
        };
        PanelRegistry.getInstance().getDispatcher().addEventListener(PdfEvent.ON_FIRSTPAGE_LOADED, firstPageLoadedTask);
        Runnable fileLoadedTask = new Runnable() {
            @Override
            public final void run() {
                // Play is shown on file load only in mode 1; in other modes afterModeChange alone
                // decides.
                if (1 == PdfModeManager.getInstance().mode) {
                    PdfBottomToolbar.this.recomposeBar.setPlayButtonVisible(PlaySettings.getInstance().isPlayEnabled());
                }
            }
        };
        PanelRegistry.getInstance().getDispatcher().addEventListener(PdfEvent.ON_PDF_FILE_LOADED, fileLoadedTask);
        // Mode 0 counts as not started. If the manager left it before this panel was built, the
        // missed transition is replayed from lastMode and both load tasks run directly, so the
        // toolbar reaches the state it would have had if it had been listening all along.
        if (PdfModeManager.getInstance().mode != 0) {
            _modeChangeListener.beforeModeChange(PdfModeManager.getInstance().lastMode, PdfModeManager.getInstance().mode);
            _modeChangeListener.afterModeChange(PdfModeManager.getInstance().lastMode, PdfModeManager.getInstance().mode);
            firstPageLoadedTask.run();
            fileLoadedTask.run();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.pdfnew_bottom_toolbar_phone;
    }

    @Override
    public final int getPosition() {
        return 16;
    }

    @Override
    public final int getPanelId() {
        return PanelIds.BOTTOM_TOOLBAR;
    }

    @Override
    public final Object getHideAnimation() {
        // rootView is null before inflation, and then no animation object is returned.
        if (this.rootView == null) {
            return null;
        }
        // Hide and show differ only in the create flag and the second offset, -1.0 for hide and
        // 0.0 for show.
        Animation animation = AnimationFactory.create(false, (byte) 4);
        PanelTranslation translation = new PanelTranslation(this.rootView, 0.0f, -1.0f);
        translation.setMode(1);
        return new PanelAnimation(this.rootView, animation, translation);
    }

    @Override
    public final Object getShowAnimation() {
        if (this.rootView == null) {
            return null;
        }
        Animation animation = AnimationFactory.create(true, (byte) 4);
        PanelTranslation translation = new PanelTranslation(this.rootView, 0.0f, 0.0f);
        translation.setMode(1);
        return new PanelAnimation(this.rootView, animation, translation);
    }

    private ViewClickListener toolbarClickListener = new ViewClickListener() {
        @Override
        public final void onViewClick(View view) {
            int viewId = view.getId();
            // Stays 0 if the play state is neither manual nor auto, and 0 is then passed to
            // showPanel.
            int clickEvent = 0;
            switch (viewId) {
                case R.id.pdf_play:
                    PdfUiManager.getInstance().getPanelManager().showPanel(PanelIds.PLAY);
                    return;
                case R.id.pdf_play_options:
                    PlayState playOptions = PdfController.getInstance().getPlayState();
                    // Manual play opens the play options panel; auto play opens the autoplay
                    // options panel and logs an event.
                    if (playOptions.isManualPlay()) {
                        clickEvent = PanelIds.PLAY_OPTIONS;
                    } else if (playOptions.isAutoPlay()) {
                        clickEvent = PanelIds.AUTOPLAY_OPTIONS;
                        OfficeApp.getInstance().getStatistics().logEvent("pdf_autoplay_option");
                    }
                    PdfUiManager.getInstance().getPanelManager().showPanel(clickEvent);
                    return;
                case R.id.pdf_reading_options:
                    // The logged event records whether options were opened from page view or from
                    // the reflowed view.
                    if (PdfModeManager.getInstance().isPageMode()) {
                        OfficeApp.getInstance().getStatistics().logEvent("pdf_pageview_options");
                    } else {
                        OfficeApp.getInstance().getStatistics().logEvent("pdf_mobileview_options");
                    }
                    // Viewer menus are closed before the reading options panel opens.
                    PdfUiManager.getInstance().getPanelManager().getViewer().closeMenus();
                    PdfUiManager.getInstance().getPanelManager().showPanel(PanelIds.READING_OPTIONS);
                    return;
                case R.id.pdf_recompose:
                    BottomToolbarViews views = PdfBottomToolbar.this.recomposeBar;
                    BottomToolbarViews.RecomposeListener toggleListener = new BottomToolbarViews.RecomposeListener() {
                        @Override
                        public final void onRecomposeChanged(boolean shouldShow) {
                            if (shouldShow) {
                                PdfModeManager.getInstance().switchMode(2);
                            } else {
                                PdfModeManager.getInstance().switchMode(1);
                            }
                        }
                    };
                    // The button's selected flag is flipped first and then drives the switch:
                    // selected asks for mode 2, unselected for mode 1, and afterModeChange then
                    // sets the same selection again.
                    boolean selected = !views.recomposeButton.isSelected();
                    views.recomposeButton.setSelected(selected);
                    if (toggleListener != null) {
                        toggleListener.onRecomposeChanged(selected);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Registered on the reflow layout only while in mode 2; it disables reading options from check
     * start to check end.
     */
    PdfReflow.OnCheckedChangeListener readingOptionsListener = new PdfReflow.OnCheckedChangeListener() {
        @Override
        public final void onCheckStart() {
            PdfBottomToolbar.this.rootView.findViewById(R.id.pdf_reading_options).setEnabled(false);
        }

        @Override
        public final void onCheckEnd() {
            PdfBottomToolbar.this.rootView.findViewById(R.id.pdf_reading_options).setEnabled(true);
        }
    };

    @Override
    public final void onShow() {
        super.onShow();
        // Each show re-checks the badge, since its state can change while the bar is hidden.
        refreshRedIcon();
    }

    @Override
    public final void destroy() {
        // The observer may still be registered if the badge was shown and no notification came;
        // removing it stops the controller from calling into this destroyed panel.
        PdfController.getInstance().removeObserver(this.refreshRedIconTask);
        if (this.modeChangeListener != null) {
            PdfModeManager.getInstance().removeListener(this.modeChangeListener);
            this.modeChangeListener = null;
        }
        super.destroy();
    }

    /**
     * Re-checks the badge on one controller notification, then unregisters itself; if the badge is
     * still due, refreshRedIcon adds it again.
     */
    private Runnable refreshRedIconTask = new Runnable() {
        @Override
        public final void run() {
            PdfBottomToolbar.this.refreshRedIcon();
            PdfController.getInstance().removeObserver(this);
        }
    };

    public final void refreshRedIcon() {
        if (FileStatusUtil.isEnabled(this.mActivity)) {
            TextImageView readingOptionsBtn = (TextImageView) this.rootView.findViewById(R.id.pdf_reading_options);
            // When the account reports a badge for the PDF app, the button gets a bordered badge
            // and the observer is added for the next re-check. Otherwise the badge is cleared, and
            // the border flag is left as it was.
            if (AccountManager3.getInstance().hasRedIcon(AppConfig.AppId.appID_pdf)) {
                readingOptionsBtn.setIsBarRedIconBorder(true);
                readingOptionsBtn.setHasRedIcon(true, TextImageView.RedIconType.pdf);
                PdfController.getInstance().addObserver(this.refreshRedIconTask);
                return;
            }
            readingOptionsBtn.setHasRedIcon(false, TextImageView.RedIconType.pdf);
        }
    }
}
