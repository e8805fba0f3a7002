/*
 * Builds the reader in onCreate: a PdfViewer in a frame, the panels registered with the shared
 * dispatcher, then the file opened and load events fired. Later lifecycle steps reach the panels
 * only through that dispatcher, which onDestroy tears down. The file path comes from the FILEPATH
 * intent extra and is also stored in DocumentInfo.
 */
package cn.norvavio.moffice.pdf;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.multi.MultiDocumentActivity;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.define.VersionManager;

import java.io.IOException;

import unnamed.CloseReasonTracker;
import unnamed.DocumentInfo;
import unnamed.PanelDispatcher;
import unnamed.PanelIds;
import unnamed.PanelRegistry;
import unnamed.PdfBottomToolbar;
import unnamed.PdfController;
import unnamed.PdfEvent;
import unnamed.PdfLaserPenPanel;
import unnamed.PdfModeManager;
import unnamed.PdfOptionsPanel;
import unnamed.PdfPlayPanel;
import unnamed.PdfPlayTitleBar;
import unnamed.PdfTitleBar;
import unnamed.PdfTvTitleBar;
import unnamed.PdfUiManager;
import unnamed.PdfViewer;
import unnamed.PlaySettings;
import unnamed.ToastUtil;

/**
 * The PDF reader's document window, the base of its 20 window slots (multiactivity.PDFReader1 to
 * PDFReader20): the pages of the file at FILEPATH in page view, under the title bar (in the TV
 * meeting build, the projection title bar) and over the bottom toolbar.
 */
public class PDFReader extends MultiDocumentActivity {
    private PanelDispatcher panels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires this before content is set, hence before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DocumentInfo.getInstance().setFilePath(getFilePath());
        FrameLayout frame = new FrameLayout(this);
        PdfViewer viewer = new PdfViewer(this);
        frame.addView(viewer);
        setContentView(frame);
        PdfUiManager.open(frame, viewer);
        // The dispatcher comes from a shared registry; every panel registered below is shown,
        // notified and destroyed through it.
        this.panels = PanelRegistry.getInstance().getDispatcher();
        this.panels.register(new PdfBottomToolbar(this));
        this.panels.register(new PdfPlayPanel(this));
        this.panels.register(new PdfLaserPenPanel(this));
        // One options panel per id: reading, play and autoplay options.
        for (int id : new int[] {PanelIds.READING_OPTIONS, PanelIds.PLAY_OPTIONS, PanelIds.AUTOPLAY_OPTIONS}) {
            this.panels.register(new PdfOptionsPanel(this, id));
        }
        // The TV meeting build registers no title bar panels and shows its own title bar directly;
        // other builds register the normal and play title bars and show the normal one.
        if (VersionManager.isTvMeeting()) {
            PdfTvTitleBar tvTitleBar = new PdfTvTitleBar(this);
            tvTitleBar.display();
            tvTitleBar.startMeeting();
        } else {
            this.panels.register(new PdfTitleBar(this));
            this.panels.register(new PdfPlayTitleBar(this));
            this.panels.showPanel(PanelIds.TITLEBAR);
        }
        this.panels.showPanel(PanelIds.BOTTOM_TOOLBAR);
        PdfModeManager.getInstance().switchMode(1);
        try {
            viewer.open(getFilePath());
        } catch (IOException e) {
            ToastUtil.show(this, R.string.public_fileNotExist, 0);
            finish();
            return;
        }
        // Play settings are sized by the page count, so they load only after open succeeds.
        PlaySettings.getInstance().load(viewer.getPageCount());
        this.panels.fireEvent(PdfEvent.ON_FIRSTPAGE_LOADED);
        this.panels.fireEvent(PdfEvent.ON_PDF_FILE_LOADED);
        PdfController.getInstance().notifyObservers();
    }

    @Override
    public void onResume() {
        super.onResume();
        PdfController.getInstance().setLabelCount(getRecordCount());
        this.panels.fireEvent(PdfEvent.ON_ACTIVITY_RESUME);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.panels.onOrientationChanged(newConfig.orientation);
    }

    @Override
    public void onPause() {
        // Panels hear the pause before the base class pauses.
        this.panels.fireEvent(PdfEvent.ON_ACTIVITY_PAUSE);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        CloseReasonTracker.getInstance().report("pdf");
        // The panels are torn down before the base onDestroy runs.
        this.panels.destroy();
        super.onDestroy();
    }

    @Override
    public String getActivityName() {
        // Returns the slot subclass's name, for example
        // cn.norvavio.moffice.pdf.multiactivity.PDFReader12 in slot 12.
        return getClass().getName();
    }

    @Override
    public LabelRecord.ActivityType getActivityType() {
        return LabelRecord.ActivityType.PDF;
    }

    @Override
    public String getFilePath() {
        return getIntent().getStringExtra("FILEPATH");
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onCloseActivity() {
        finish();
    }
}
