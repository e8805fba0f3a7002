package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** The default parts of a new presentation: its slide layout, master, theme, notes master and view properties. */
public final class SlideTemplates {
    private SlideTemplates() {
    }

    /** Opens each default part; ratio 0 is a 4:3 deck, 15 a 16:9 one. */
    public interface TemplateSource {
        InputStream openSlideLayout(int ratio) throws IOException;

        InputStream openSlideMaster(int ratio) throws IOException;

        InputStream openTheme() throws IOException;

        InputStream openNotesMaster() throws IOException;

        InputStream openViewProps() throws IOException;
    }
}
