// Stand-in for the PDF engine's page view (the engine that reads and draws PDF pages is not
// rebuilt): it reads the file, counts its pages from the page objects the file holds, shows the
// page count, lays the reflow view over the pages in reflow mode (mode 2), and toggles the
// reader's bars on a tap.
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfViewer extends FrameLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private final TextView pageView;
    private final PdfReflow reflowView;
    private int pageCount;

    public PdfViewer(Context context) {
        super(context);
        this.pageView = new TextView(context);
        this.pageView.setGravity(Gravity.CENTER);
        addView(this.pageView);
        this.reflowView = new PdfReflow(context);
        addView(this.reflowView);
        // a tap on the page hides the reader's bars, or brings them back
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PdfController.getInstance().updateBars(!PdfController.getInstance().isImmersive(), true, true);
            }
        });
    }

    /** Reads the file; its pages are the page objects (/Type /Page) that it holds. */
    public void open(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.ISO_8859_1);
        Matcher matcher = PAGE.matcher(text);
        this.pageCount = 0;
        while (matcher.find()) {
            this.pageCount++;
        }
        this.pageView.setText("1 / " + this.pageCount);
        PdfModeManager.getInstance().addListener(new ModeSwitchListener() {
            @Override
            public void onModeSwitched(int fromMode, int toMode) {
                PdfViewer.this.reflowView.show(toMode == 2);
            }
        });
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public PdfReflow getReflowView() {
        return this.reflowView;
    }

    /** Closes the page's menus (text selection); the stand-in opens none. */
    public void closeMenus() {
    }
}
