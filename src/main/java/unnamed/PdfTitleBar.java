/*
 * Builds the phone PDF title bar panel; its PdfTitleBarController owns the normal and ROM rows,
 * and this panel feeds that controller events. initViews wires a content click that closes viewer
 * menus, the document count, the read later image, resume and pause tasks, a mode listener, a play
 * mode listener and an immersive callback. It then replays the current mode if it is past 0 and
 * calls super.initViews last. titleBarListener answers read later, file tabs and close clicks and
 * supplies the title from the document path. Show and hide animations scale their offset by this
 * bar's height over the bottom toolbar's.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.multi.MultiDocumentActivity;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.define.VersionManager;

public final class PdfTitleBar extends PdfBarPanel {
    ImageView readLaterImage;
    ReadLaterHelper readLaterHelper;
    PdfTitleBarController titleBarController;
    /**
     * Built lazily by getFileTabs on first use, such as a file tabs click or an activity pause.
     */
    private LabelPopupHelper fileTabs;
    private Boolean readLaterPending = Boolean.valueOf(false);
    private ModeChangeListener modeChangeListener;

    public PdfTitleBar(Activity activity) {
        super(activity);
    }

    final LabelPopupHelper getFileTabs() {
        if (this.fileTabs == null) {
            // The runnable passed in sets the close reason to _filetabs; when it runs is decided
            // inside LabelPopupHelper.
            this.fileTabs = new LabelPopupHelper(this.mActivity, LabelRecord.ActivityType.PDF, this.tabSwitchListener, new Runnable() {
                @Override
                public final void run() {
                    CloseReasonTracker.getInstance().setReason("_filetabs");
                }
            });
        }
        return this.fileTabs;
    }

    @Override
    protected final void initViews() {
        this.titleBarController = new PdfTitleBarController(this.mActivity, this.rootView);
        this.titleBarController.setOtherListener(this.titleBarListener);
        this.titleBarController.setContentClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PdfUiManager.getInstance().getPanelManager().getViewer().closeMenus();
            }
        });
        // The count is set before update so the first draw has it; later changes arrive through
        // the document count callback set below.
        this.titleBarController.setMutliDocumentCount(PdfController.getInstance().getDocumentCount());
        this.titleBarController.update();
        // With read later disabled the image is hidden and readLaterHelper stays null.
        if (ReadLaterManager.isEnabled()) {
            this.readLaterImage = (ImageView) this.rootView.findViewById(R.id.pdf_image_readlater);
            TooltipHelper.setTooltip(this.readLaterImage, this.mActivity.getResources().getString(R.string.public_readlater_add));
            this.readLaterHelper = ReadLaterHelper.getInstance();
            this.readLaterHelper.bind(this.mActivity, this.readLaterImage);
            this.readLaterHelper.refresh(DocumentInfo.getInstance().getFilePath());
        } else {
            this.readLaterImage = (ImageView) this.rootView.findViewById(R.id.pdf_image_readlater);
            this.readLaterImage.setVisibility(View.GONE);
        }
        PanelRegistry.getInstance().getDispatcher().addEventListener(PdfEvent.ON_ACTIVITY_RESUME, new Runnable() {
            @Override
            public final void run() {
                if (PdfTitleBar.this.titleBarController != null) {
                    // The title refresh is posted to BackgroundExecutor2 rather than run inside
                    // the resume callback.
                    BackgroundExecutor2.getInstance().post(new Runnable() {
                        @Override
                        public final void run() {
                            PdfTitleBar.this.titleBarController.refreshTitle();
                        }
                    });
                }
                if (ReadLaterManager.isEnabled()) {
                    if (PdfTitleBar.this.readLaterHelper != null) {
                        PdfTitleBar.this.readLaterHelper.refresh(DocumentInfo.getInstance().getFilePath());
                    }
                    PdfTitleBar.this.readLaterHelper.pending = false;
                }
            }
        });
        PdfController.getInstance().setDocumentCountCallback(new Runnable() {
            @Override
            public final void run() {
                if (PdfTitleBar.this.titleBarController != null) {
                    PdfTitleBar.this.titleBarController.setMutliDocumentCount(PdfController.getInstance().getDocumentCount());
                }
            }
        });
        PanelRegistry.getInstance().getDispatcher().addEventListener(PdfEvent.ON_ACTIVITY_PAUSE, new Runnable() {
            @Override
            public final void run() {
                // Pausing dismisses the file tabs panel, creating the helper first if no click has
                // built it yet.
                PdfTitleBar.this.getFileTabs().labelPanel.dismiss();
            }
        });
        ModeChangeListener _modeChangeListener = new ModeChangeListener() {
            @Override
            public final void beforeModeChange(int fromMode, int toMode) {
            }

            @Override
            public final void afterModeChange(int fromMode, int toMode) {
                // mode 4 is the play mode
                if (fromMode == 4) {
                    PdfTitleBar.this.titleBarController.exitPlay();
                    // Leaving play mode shows the read later image again if the feature is enabled.
                    if (ReadLaterManager.isEnabled() && PdfTitleBar.this.readLaterImage.getVisibility() != View.VISIBLE) {
                        PdfTitleBar.this.readLaterImage.setVisibility(View.VISIBLE);
                    }
                }
                // Entering play mode hides the read later image.
                if (toMode == 4 && ReadLaterManager.isEnabled() && PdfTitleBar.this.readLaterImage.getVisibility() == View.VISIBLE) {
                    PdfTitleBar.this.readLaterImage.setVisibility(View.GONE);
                }
            }
        };
        PdfModeManager.getInstance().addListener(_modeChangeListener);
        this.modeChangeListener = _modeChangeListener;
        PlayModeListener _playModeChangeListener = new PlayModeListener() {
            @Override
            public final void onPlayModeChanged(int commingPlayMode) {
                // The incoming mode number is not used; the current play state decides, with
                // manual play showing the play layout, auto play the preview layout, and any other
                // state changing nothing.
                PlayState playOptions = PdfController.getInstance().getPlayState();
                if (playOptions.isManualPlay()) {
                    PdfTitleBar.this.titleBarController.enterPlayMode();
                } else if (playOptions.isAutoPlay()) {
                    PdfTitleBar.this.titleBarController.enterPreviewMode();
                }
            }
        };
        PdfController.getInstance().addPlayModeListener(_playModeChangeListener);
        PdfController.getInstance().setImmersiveCallback(new Runnable() {
            @Override
            public final void run() {
                // The top padding row is hidden in immersive mode and shown otherwise, each time
                // the controller runs this callback.
                View paddingTop = PdfTitleBar.this.getRootView().findViewById(R.id.pdf_titlebar_padding_top);
                if (PdfController.getInstance().isImmersive()) {
                    ViewHelper.setViewGone(paddingTop);
                } else {
                    ViewHelper.setViewVisible(paddingTop);
                }
            }
        });
        // Replays a mode entered before this panel existed; only afterModeChange is called because
        // beforeModeChange is empty here, and in play mode the play layout is restored from the
        // current play state.
        if (PdfModeManager.getInstance().mode != 0) {
            _modeChangeListener.afterModeChange(PdfModeManager.getInstance().lastMode, PdfModeManager.getInstance().mode);
            if (PdfModeManager.getInstance().isPlayMode()) {
                _playModeChangeListener.onPlayModeChanged(PdfController.getInstance().getPlayState().playMode);
            }
        }
        // Base setup runs after all the wiring above, the reverse of the bottom toolbar's order.
        super.initViews();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.pdfnew_titlebar_phone;
    }

    @Override
    public final int getPosition() {
        return 1;
    }

    @Override
    public final int getPanelId() {
        return PanelIds.TITLEBAR;
    }

    @Override
    public final void destroy() {
        // Removes the mode listener added in initViews before the base teardown runs.
        PdfModeManager.getInstance().removeListener(this.modeChangeListener);
        super.destroy();
    }

    @Override
    public final Object getHideAnimation() {
        if (this.rootView == null) {
            return null;
        }
        Animation alphaAnimation = AnimationFactory.create(false, (byte) 3);
        // measure(0, 0) uses unspecified specs, so getMeasuredHeight gives a value even before a
        // layout pass.
        this.rootView.measure(0, 0);
        PanelTranslation translate = new PanelTranslation(this.rootView, 0.0f, 1.0f);
        View bar = PanelRegistry.getInstance().getDispatcher().getPanel(PanelIds.BOTTOM_TOOLBAR).getRootView();
        bar.measure(0, 0);
        // The offset is this bar's height over the bottom toolbar's, e.g. a 48 px title bar over a
        // 96 px toolbar gives 0.5; the bottom toolbar panel must be registered, as getPanel's
        // result is dereferenced directly.
        translate.dy(((float) this.rootView.getMeasuredHeight()) / ((float) bar.getMeasuredHeight()));
        return new PanelAnimation(this.rootView, alphaAnimation, translate);
    }

    @Override
    public final Object getShowAnimation() {
        if (this.rootView == null) {
            return null;
        }
        Animation alphaAnimation = AnimationFactory.create(true, (byte) 3);
        this.rootView.measure(0, 0);
        PanelTranslation translate = new PanelTranslation(this.rootView, 0.0f, 0.0f);
        View bar = PanelRegistry.getInstance().getDispatcher().getPanel(PanelIds.BOTTOM_TOOLBAR).getRootView();
        bar.measure(0, 0);
        // Show starts its translation at 0.0 but then applies the same height ratio as hide.
        translate.dy(((float) this.rootView.getMeasuredHeight()) / ((float) bar.getMeasuredHeight()));
        return new PanelAnimation(this.rootView, alphaAnimation, translate);
    }

    /**
     * Passes each change in the tab panel's count on to the controller.
     */
    LabelCountListener tabSwitchListener = new LabelCountListener() {
        @Override
        public final void onCountChanged(int currentCount) {
            PdfController.getInstance().setLabelCount(currentCount);
        }
    };
    private TitleBarListener titleBarListener = new TitleBarListener() {
        @Override
        public final void onReadLaterClick() {
            if (ReadLaterManager.isEnabled()) {
                Analytics.logEvent("pdf_readlater_titlebar_click");
                // playMode here holds the document file path. An existing read later item for it
                // is toggled as an item, otherwise the path itself is toggled, and both report to
                // the helper's state listener.
                String playMode = DocumentInfo.getInstance().getFilePath();
                ReadLaterItem rl_item = ReadLaterManager.getReadLaterItem(playMode);
                if (rl_item != null) {
                    ReadLaterManager.toggle(PdfTitleBar.this.mActivity, rl_item, PdfTitleBar.this.readLaterHelper.getStateListener());
                } else {
                    ReadLaterManager.toggle(PdfTitleBar.this.mActivity, playMode, PdfTitleBar.this.readLaterHelper.getStateListener());
                }
            }
        }

        @Override
        public final void onFileTabsClick() {
            // File tabs and close both do nothing while VersionManager.hasMonkeyPdfDir() is true.
            if (!VersionManager.hasMonkeyPdfDir()) {
                OfficeApp.getInstance().getStatistics().logEvent("pdf_filetabs");
                PdfTitleBar.this.getFileTabs().showLabelPanel(PdfTitleBar.this.titleBarController.getPlayButton(), 0, DocumentInfo.getInstance().getFilePath());
                FileTabsStats.onShown();
            }
        }

        @Override
        public final void onCloseClick() {
            if (!VersionManager.hasMonkeyPdfDir()) {
                // In play mode, close leaves play by switching to the returnMode stored in the
                // play info, and the document stays open.
                if (PdfModeManager.getInstance().isPlayMode()) {
                    PdfModeManager.getInstance().switchMode(PdfController.getInstance().getPlayInfo().returnMode);
                    OfficeApp.getInstance().getStatistics().logEvent("pdf_exit_play");
                    return;
                }
                // The close reason is recorded before closing; the cast requires the host activity
                // to be a MultiDocumentActivity.
                CloseReasonTracker.getInstance().setReason("_close");
                ((MultiDocumentActivity) PdfTitleBar.this.mActivity).closeFromTitleBar();
            }
        }

        @Override
        public final boolean isReadOnly() {
            return VersionManager.isReadOnly();
        }

        @Override
        public final AppConfig.AppId getAppId() {
            return AppConfig.AppId.appID_pdf;
        }

        @Override
        public final String getTitle() {
            // The title is the file name of the current path, and
            // PdfTitleBarController.refreshTitle reads it through this method.
            return PathUtil.getFileName(DocumentInfo.getInstance().getFilePath());
        }
    };
}
