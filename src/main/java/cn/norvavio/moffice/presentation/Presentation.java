package cn.norvavio.moffice.presentation;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;

import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;

import unnamed.BasePlayController;
import unnamed.BulletMenuItem;
import unnamed.ClosablePanelRegistry;
import unnamed.DeviceUtil2;
import unnamed.EventBus;
import unnamed.IndentMenuItems;
import unnamed.LineSpacingMenuItem;
import unnamed.ParagraphController;
import unnamed.PlayPresentation;
import unnamed.PresentationContext;
import unnamed.PresentationOpener;
import unnamed.PresentationResources;
import unnamed.PresentationSlideActivity;
import unnamed.PresenterInfo;
import unnamed.ShareConfig;
import unnamed.SharePlayLauncher;
import unnamed.SharePlayPresentation;
import unnamed.PresentationController;
import unnamed.TvMeetingPresentation;
import unnamed.TvSharePlayPresentation;
import cn.norvavio.moffice.define.VersionManager;
import unnamed.SlideInputManager;
import unnamed.SlideParagraph;
import unnamed.SlideShow;
import unnamed.SlideShowReader;
import unnamed.SocialAd;
import unnamed.SocialAdFactory;
import unnamed.TableAttributeDialog;
import unnamed.TableAttributePadPanel;
import unnamed.TableAttributePanel;
import unnamed.TableData;
import unnamed.TableModel;
import unnamed.TableStyleController;
import unnamed.TextAlignMenuItem;
import unnamed.ToolbarPanelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The presentation's document window, opened in one of its window slots (multiactivity.Presentation1
 * to 20): it shows the presentation at FILEPATH, which the presentation's parts read from
 * ShareConfig. Its opener (PresentationOpener) picks the mode and reads the deck: a slide show file
 * (.pps, .ppsx) opens playing, and the window closes with its play; a deck that the window can keep
 * changes of opens on the edit screen (the slide, its text, the paragraph toolbar and the play
 * button); another opens to read.
 */
public class Presentation extends AutoDestroyActivity {
    private PresentationContext presentationContext;
    private final PresenterInfo presenterInfo = new PresenterInfo();
    private BasePlayController playController;
    private SlideShow slideShow;
    private ParagraphController paragraphController;
    private TableAttributePanel tablePanel;
    private PresentationOpener opener;
    private final PresentationResources slideResources = new PresentationResources();
    private final ArrayList<ActivityController.LayoutListener> layoutListeners = new ArrayList<ActivityController.LayoutListener>();
    private final long openedAt = System.currentTimeMillis();
    private SocialAd socialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareConfig.phoneMode = DeviceUtil2.isPhone(this);
        // What the window before this one left of its opening.
        ShareConfig.slideReadyPosted = false;
        ShareConfig.exiting = false;
        ShareConfig.errorShown = false;
        EventBus.getInstance().clear();
        if (savedInstanceState == null) {
            // A new window: the typing of a window before it is no longer shown. (A window made
            // again, such as after turning, keeps its read or edit mode through it.)
            SlideInputManager.attach(null);
        }
        this.presentationContext = new PresentationContext(this);
        this.opener = new PresentationOpener(this, this.presentationContext);
        addListener(this.opener);
        if (!this.opener.handleIntent(getIntent())) {
            return;
        }
        this.slideShow = this.opener.getSlideController();
        ShareConfig.isLaunchedForPlay = ShareConfig.viewMode == ShareConfig.ViewMode.Play;
        if (ShareConfig.isLaunchedForPlay) {
            ShareConfig.launchMode = ShareConfig.LaunchMode.Play;
        }
        this.opener.dispatchModeStart();
        this.opener.loadDocument();
        if (SocialAdFactory.isAdAvailable(this)) {
            // Made at the opening, so that its ad is fetched while the deck is read.
            this.socialAd = SocialAdFactory.getAdView(this);
        }
        playAsOpened(true);
    }

    /** The deck opened again into its open window (singleTask) is played as it is opened for. */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        playAsOpened(false);
    }

    /**
     * What the window's intent opens the deck for: a projection to a TV, or a session's play. A
     * projection cancelled before it starts closes the window only when it was opened for it.
     */
    private void playAsOpened(boolean opening) {
        // Opened to be projected to a TV: the projection starts with the upload, play when the TV watches.
        String tvCode = getIntent().getStringExtra("public_tv_meeting_qrcodeinfo");
        if (tvCode != null) {
            ShareConfig.pendingShareInfo = tvCode;
            ShareConfig.closeOnDismiss = opening;
            new SharePlayLauncher(this).startSession(new Runnable() {
                @Override
                public void run() {
                    PresentationController session = PresentationController.getInstance(Presentation.this, true);
                    ShareConfig.shareCode = session.assessCode();
                    ShareConfig.accessCode = session.assessCode();
                    ShareConfig.shareToken = session.getUserId();
                    play(0);
                }
            });
        }
        // Opened from a session or a projection to this device: the deck plays as its presenter shows it.
        if (getIntent().getBooleanExtra("public_share_play_Join", false)) {
            ShareConfig.shareCode = getIntent().getStringExtra("public_share_play_access_code");
            ShareConfig.accessCode = ShareConfig.shareCode;
            play(0);
        } else if (getIntent().getStringExtra("public_tv_meeting_servercode") != null) {
            ShareConfig.tvMeeting = VersionManager.isTvMeeting();
            play(0);
        }
    }

    /**
     * The edit screen: the shown slide (slideView), the first slide's text below it (a tap on it
     * selects it for the paragraph toolbar's items).
     */
    public void showEditScreen(View slideView) {
        setContentView(R.layout.ppt_edit_screen);
        ViewGroup slideColumn = (ViewGroup) findViewById(R.id.ppt_edit_slide_text).getParent();
        slideColumn.addView(slideView, 1, new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        findViewById(R.id.ppt_edit_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(0);
            }
        });
        this.paragraphController = new ParagraphController();
        final IndentMenuItems indentItems = new IndentMenuItems(this.paragraphController);
        final ToolbarPanelItem[] items = {new TextAlignMenuItem(this.paragraphController),
                new BulletMenuItem(this.paragraphController), indentItems.decreaseItem, indentItems.increaseItem,
                new LineSpacingMenuItem(this.paragraphController)};
        ViewGroup toolbar = (ViewGroup) findViewById(R.id.ppt_edit_toolbar);
        for (ToolbarPanelItem item : items) {
            toolbar.addView(item.createView(toolbar));
            item.update(0);
        }
        final TextView slideText = (TextView) findViewById(R.id.ppt_edit_slide_text);
        final SlideParagraph title = this.slideShow.getSlideAt(0).getTitle();
        slideText.setText(title == null ? "" : title.toString());
        slideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (title != null) {
                    paragraphController.setParagraph(title);
                }
            }
        });
        this.paragraphController.addListener(new ParagraphController.Listener() {
            @Override
            public void onParagraphChanged(SlideParagraph paragraph) {
                slideText.setText(paragraph.toString());
                int alignment = paragraphController.getAlignment();
                slideText.setGravity(alignment == 1 ? Gravity.CENTER_HORIZONTAL
                        : alignment == 2 ? Gravity.RIGHT : Gravity.LEFT);
                slideText.setLineSpacing(0, (float) paragraphController.getLineSpacing());
                for (ToolbarPanelItem item : items) {
                    item.update(0);
                }
            }
        });
        TableData table = this.slideShow.getSlideAt(0).getTable();
        if (table != null) {
            showTableButton(new TableModel(table));
        }
        addListener(new AutoDestroyActivity.Listener() {
            @Override
            public void onDestroy() {
                // The indent pair destroys its two items itself.
                indentItems.onDestroy();
                items[0].onDestroy();
                items[1].onDestroy();
                items[4].onDestroy();
            }
        });
    }

    /**
     * The first slide's table: the button selects its first cell and opens the table panel, a
     * dialog on phones and a side panel on pads.
     */
    private void showTableButton(final TableModel tableModel) {
        final TextView button = (TextView) findViewById(R.id.ppt_edit_table);
        button.setVisibility(View.VISIBLE);
        button.setText(TableStyleController.nameOf(tableModel.getTableData().getStyleId()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean made = tablePanel == null;
                if (made) {
                    tablePanel = ShareConfig.phoneMode ? new TableAttributeDialog(Presentation.this)
                            : new TableAttributePadPanel(Presentation.this, tableModel);
                }
                tableModel.selectCell(0, 0);
                tablePanel.setDocument(tableModel.getTableData());
                tablePanel.show();
                if (made) {
                    tablePanel.setStyleListener(new TableStyleController.StyleListener() {
                        @Override
                        public void onStyleChanged(TableData data) {
                            button.setText(TableStyleController.nameOf(data.getStyleId()));
                        }
                    });
                }
            }
        });
    }

    /**
     * The reader reached the deck's last slide, its bottom: the social ad shows there (not over a
     * play), with the reading time and the slides read, when the server's switch says so.
     */
    public void onContentEnd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long duration = System.currentTimeMillis() - openedAt;
                if (socialAd != null && playController == null && SocialAdFactory.shouldShowAd(Presentation.this, slideShow.getSlideCount(), duration, false)) {
                    socialAd.show(SocialAdFactory.createAdRequest(Presentation.this, slideShow, null, duration));
                }
            }
        });
    }

    /** The pictures of the window's slides and the views that show them. */
    public PresentationResources getSlideResources() {
        return this.slideResources;
    }

    /** The backups that this window wrote of its deck: it writes none while nothing edits slides. */
    public List<String> getBackupFiles() {
        return new ArrayList<String>();
    }

    /** Ends the window for the given reason. */
    public void exitWith(ShareConfig.ExitAction action) {
        ShareConfig.exiting = true;
        finish();
    }

    /** The crash report opened: the window closes as all document windows of its process do. */
    public void closeAll() {
        ShareConfig.exiting = true;
        finish();
    }

    /** The window's slide pictures go. */
    public void release() {
        this.slideResources.slideImages.clear();
    }

    public TableAttributePanel getTablePanel() {
        return this.tablePanel;
    }

    /** Parts whose layout follows the window's width. */
    public void addLayoutListener(ActivityController.LayoutListener listener) {
        this.layoutListeners.add(listener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int width = getWindow().getDecorView().getWidth();
        for (ActivityController.LayoutListener listener : this.layoutListeners) {
            listener.onResized(width);
            listener.relayoutTabs(width);
        }
    }

    /** The deck that the window shows, read when first asked for. */
    public SlideShow getSlideShow() {
        if (this.slideShow == null) {
            this.slideShow = SlideShowReader.read(ShareConfig.filePath);
        }
        return this.slideShow;
    }

    public PresentationSlideActivity getOpener() {
        return this.opener;
    }

    /** Plays the show from the slide at startIndex. */
    public void play(int startIndex) {
        this.playController = createPlayController();
        this.playController.setExitCallback(new Runnable() {
            @Override
            public void run() {
                playController = null;
                // The window goes on from the slide that the play ended on, and keeps it for the deck's next opening.
                if (getSlideShow().getPlayState().getLastPlayedSlide() >= 0) {
                    getSlideShow().getController().gotoSlide(getSlideShow().getPlayState().getLastPlayedSlide());
                }
            }
        });
        this.playController.startPlay(startIndex);
        if (startIndex > 0) {
            this.playController.jumpTo(startIndex);
        }
    }

    /** A projection's presenter, a shared play's viewer, or a play on this device alone. */
    private BasePlayController createPlayController() {
        if (getIntent().getStringExtra("public_tv_meeting_qrcodeinfo") != null) {
            return new TvMeetingPresentation(this.presentationContext, getSlideShow(), this);
        }
        if (getIntent().getBooleanExtra("public_share_play_Join", false)) {
            return new SharePlayPresentation(this.presentationContext, getSlideShow(), this);
        }
        if (getIntent().getStringExtra("public_tv_meeting_servercode") != null) {
            return new TvSharePlayPresentation(this.presentationContext, getSlideShow(), this);
        }
        return new PlayPresentation(this, this.presentationContext, getSlideShow());
    }

    public BasePlayController getPlayController() {
        return this.playController;
    }

    public PresenterInfo getPresenterInfo() {
        return this.presenterInfo;
    }

    /** Back in a play that the window was opened for: the window goes with it. */
    public void onPlayBackPressed() {
        finish();
    }

    /** The exit button of a play that the window was opened for. */
    public void onPlayClosed() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (this.playController != null && this.playController.onBackPressed()) {
            return;
        }
        if (ClosablePanelRegistry.getInstance().closeLast()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public String getFilePath() {
        return getIntent().getStringExtra("FILEPATH");
    }

    @Override
    public String getActivityName() {
        return getClass().getName();
    }

    @Override
    public LabelRecord.ActivityType getActivityType() {
        return LabelRecord.ActivityType.PPT;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onCloseActivity() {
        finish();
    }
}
