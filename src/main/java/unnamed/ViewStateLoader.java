/*
 * Loads a saved view-state XML file, answers queries about it, and also picks the writer that
 * saves a section's view. loadFile must succeed before the getters or restoreView are used: it
 * parses the file into state and keeps the document only when the version attribute is positive.
 * Each getter reads one root attribute, logs any failure and returns a default. restoreView
 * chooses a restorer from the view mode and the version.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.File;

public class ViewStateLoader extends ViewStateBase {
    private static final String TAG = ViewStateLoader.class.getSimpleName();
    private final int defaultVersion;
    private Document2 document;
    private XmlNode state;

    public ViewStateLoader() {
        this.defaultVersion = 1;
        this.state = null;
    }

    /**
     * The writer is chosen by the section's view mode: 0 is page layout with footnote support, 1
     * and 3 are web, and 2 is phone.
     */
    public final void writeView(Document2 doc, String path, Section sec, int startCp, float captureFrom) {
        ViewStateWriter writer = null;
        switch (sec.getViewMode()) {
        case 0:  //页面模式
            writer = new FootnoteStateWriter(doc, sec);
            break;
        case 1:
        case 3:
            writer = new WebViewWriter(doc, sec);
            break;
        case 2:
            writer = new PhoneViewWriter(doc, sec);
        }

        writer.write(path, startCp, captureFrom);
    }

    public final boolean loadFile(Document2 doc, String filePath) {
        boolean result = false;

        try {
            File file = new File(filePath);
            if (file.exists()) {
                this.state = (new XmlReader()).parse(file).getRoot();
                // A missing or unreadable version yields 0, so the file is rejected and document
                // stays unset.
                result = this.getVersion() > 0;
                if (result) {
                    this.document = doc;
                }
            }
        } catch (Exception e) {
            Log.f(TAG, "Exception", e);
        }

        return result;
    }

    public final int getViewMode() {
        int viewMode = 0;

        try {
            // Only web and phone are recognised; page, any other value, or a read failure all give
            // 0.
            String view = this.readString("view", this.state);
            if (view.equals("web")) {
                viewMode = 1;
            } else if (view.equals("phone")) {
                viewMode = 2;
            }
        } catch (Exception e) {
            Log.f(TAG, "Exception", e);
        }

        return viewMode;
    }

    public final float getCurScroll() {
        float scroll = 0.0F;

        try {
            scroll = this.readFloat("curScroll", this.state);
        } catch (Exception e) {
            Log.f(TAG, "Exception", e);
        }

        return scroll;
    }

    public final String getFirstLineText() {
        String text = null;

        try {
            text = this.readString("firstLineText", this.state);
        } catch (Exception e) {
            Log.f(TAG, "Exception", e);
        }

        return text;
    }

    public final boolean restoreView() {
        ViewStateRestorer restorer = null;
        int mode = this.getViewMode();
        int version = this.getVersion();
        // In page mode the restorer depends on the file version: 2 gives the plain page-layout
        // restorer, 3 the footnote-aware one, and anything else the no-op restorer. Web modes also
        // use the no-op restorer.
        switch (mode) {
        case 0:
            switch (version) {
            case 2:
                restorer = new PageLayoutRestorer(this.document, this.state);
                break;
            case 3:
                restorer = new FootnoteLayoutRestorer(this.document, this.state);
                break;
            default:
                restorer = new DefaultViewRestorer(this.document, this.state);
            }
            break;
        case 1:
        case 3:
            restorer = new DefaultViewRestorer(this.document, this.state);
            break;
        case 2:
            restorer = new PhoneViewRestorer(this.document, this.state);
        }

        return restorer.restore();
    }

    public final int getFirstLineStartCp() {
        int cp = 0;

        try {
            cp = this.readInt("firstLineStartCP", this.state);
        } catch (Exception e) {
            Log.f(TAG, "Exception", e);
        }

        return cp;
    }

    public final void dispose() {
        this.state = null;
    }

    public final int getCurPageIndex() {
        int index = 0;

        try {
            index = this.readInt("curPageIndex", this.state);
            // The stored value comes from the page list's indexOf and is increased by one, so a
            // stored 0 returns 1; a failed read returns 0.
            ++index;
        } catch (Exception e) {
            Log.f(TAG, "Exception", e);
        }

        return index;
    }

    public final int getVersion() {
        int ver = 0;

        try {
            ver = this.readInt("v", this.state);
        } catch (Exception e) {
        }

        return ver;
    }
}
