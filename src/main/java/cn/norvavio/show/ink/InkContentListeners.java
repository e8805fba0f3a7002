package cn.norvavio.show.ink;

/** Listeners to the ink drawn on slides. */
public final class InkContentListeners {
    private InkContentListeners() {
    }

    /** Told when the ink of a slide changes. */
    public interface InkContentChangeListener {
    }
}
