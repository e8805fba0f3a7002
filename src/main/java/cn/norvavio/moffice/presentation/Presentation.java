package cn.norvavio.moffice.presentation;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;

import unnamed.BasePlayController;
import unnamed.BulletMenuItem;
import unnamed.DocumentKinds;
import unnamed.IndentMenuItems;
import unnamed.LineSpacingMenuItem;
import unnamed.ParagraphController;
import unnamed.PlayPresentation;
import unnamed.PresentationContext;
import unnamed.PresenterInfo;
import unnamed.ShareConfig;
import unnamed.SlideParagraph;
import unnamed.SlideShow;
import unnamed.SlideShowReader;
import unnamed.TextAlignMenuItem;
import unnamed.ToolbarPanelItem;

/**
 * The presentation's document window, opened in one of its window slots (multiactivity.Presentation1
 * to 20): it shows the presentation at FILEPATH, which the presentation's parts read from
 * ShareConfig. A slide show file (.pps, .ppsx) opens playing, and the window closes with its play;
 * another deck opens on its first slide's text, with the paragraph toolbar and the play button.
 */
public class Presentation extends AutoDestroyActivity {
    private PresentationContext presentationContext;
    private final PresenterInfo presenterInfo = new PresenterInfo();
    private BasePlayController playController;
    private SlideShow slideShow;
    private ParagraphController paragraphController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareConfig.filePath = getFilePath();
        this.presentationContext = new PresentationContext(this);
        this.slideShow = SlideShowReader.read(ShareConfig.filePath);
        ShareConfig.isLaunchedForPlay = DocumentKinds.isPlayback(ShareConfig.filePath);
        if (ShareConfig.isLaunchedForPlay) {
            ShareConfig.launchMode = ShareConfig.LaunchMode.Play;
            play(0);
        } else {
            showEditScreen();
        }
    }

    /** The first slide's text: a tap on it selects it for the paragraph toolbar's items. */
    private void showEditScreen() {
        setContentView(R.layout.ppt_edit_screen);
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

    /** Plays the show from the slide at startIndex. */
    public void play(int startIndex) {
        this.playController = new PlayPresentation(this, this.presentationContext, this.slideShow);
        this.playController.setExitCallback(new Runnable() {
            @Override
            public void run() {
                playController = null;
            }
        });
        this.playController.startPlay(startIndex);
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
