package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

/** The presentation window that is open now. */
public final class PresentationSession {
    private static final PresentationSession INSTANCE = new PresentationSession();
    public Presentation presentation;

    public static PresentationSession getInstance() {
        return INSTANCE;
    }
}
