package cn.norvavio.moffice.presentation;

import android.os.Bundle;

import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;

import unnamed.BasePlayController;
import unnamed.DocumentKinds;
import unnamed.PlayPresentation;
import unnamed.PresentationContext;
import unnamed.PresenterInfo;
import unnamed.ShareConfig;
import unnamed.SharePlayLauncher;
import unnamed.SharePlayPresentation;
import unnamed.PresentationController;
import unnamed.TvMeetingPresentation;
import unnamed.TvSharePlayPresentation;
import cn.norvavio.moffice.define.VersionManager;
import unnamed.SlideShow;
import unnamed.SlideShowReader;

/**
 * The presentation's document window, opened in one of its window slots (multiactivity.Presentation1
 * to 20): it shows the presentation at FILEPATH, which the presentation's parts read from
 * ShareConfig. A slide show file (.pps, .ppsx) opens playing, and the window closes with its play.
 */
public class Presentation extends AutoDestroyActivity {
    private PresentationContext presentationContext;
    private final PresenterInfo presenterInfo = new PresenterInfo();
    private BasePlayController playController;
    private SlideShow slideShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareConfig.filePath = getFilePath();
        this.presentationContext = new PresentationContext(this);
        ShareConfig.isLaunchedForPlay = DocumentKinds.isPlayback(ShareConfig.filePath);
        if (ShareConfig.isLaunchedForPlay) {
            ShareConfig.launchMode = ShareConfig.LaunchMode.Play;
            play(0);
        }
        // Opened to be projected to a TV: the projection starts with the upload, play when the TV watches.
        String tvCode = getIntent().getStringExtra("public_tv_meeting_qrcodeinfo");
        if (tvCode != null) {
            ShareConfig.pendingShareInfo = tvCode;
            ShareConfig.closeOnDismiss = true;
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

    /** The deck that the window shows, read when first asked for. */
    public SlideShow getSlideShow() {
        if (this.slideShow == null) {
            this.slideShow = SlideShowReader.read(ShareConfig.filePath);
        }
        return this.slideShow;
    }

    /** Plays the show from the slide at startIndex. */
    public void play(int startIndex) {
        this.playController = createPlayController();
        this.playController.setExitCallback(new Runnable() {
            @Override
            public void run() {
                playController = null;
            }
        });
        this.playController.startPlay(startIndex);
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
