package unnamed;

import android.view.MotionEvent;

import java.text.BreakIterator;

/**
 * The editor's caret mode (component 5): on while the selection is a bare caret in the text. It
 * turns the blinking caret (component 1) on and off with it, keeps whether the caret's toolbar is
 * shown, and a long press in it selects the word under the finger. After an edit it shows the
 * caret at once.
 */
public final class ToolbarPlugin extends BaseHandler implements EventDispatcher2.OnUpdateListener {
    private final EditorContext2 host;
    private final ComponentRegistry components;
    private final Toolbar toolbar = new Toolbar();

    public ToolbarPlugin(EditorContext2 host) {
        super(5);
        this.host = host;
        this.components = host.controller.getComponents();
        host.eventDispatcher.addUpdateListener(this);
    }

    /** After an edit the caret shows straight away, its blink started afresh. */
    @Override
    public void onEditStateChanged() {
        CursorBlink caret = (CursorBlink) components.findComponent(1);
        if (caret != null && isActivated()) {
            caret.resetBlink();
        }
    }

    /** A long press (at a point of the document) selects the word there. */
    @Override
    public boolean handleTouch(MotionEvent event) {
        HitResult hit = host.hitTester.hitTest(event.getX(), event.getY());
        if (hit == null) {
            return false;
        }
        CharSequence text = host.selection.getTextDocument().getText();
        BreakIterator words = BreakIterator.getWordInstance();
        words.setText(text.toString());
        int end = words.following(Math.min(hit.cp, Math.max(0, text.length() - 1)));
        int start = words.previous();
        if (end == BreakIterator.DONE || start == BreakIterator.DONE || end <= start) {
            return false;
        }
        host.selection.setRange(hit.story, start, end, false);
        return true;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /** The caret mode makes no edits of the selection itself. */
    public boolean isInEdit() {
        return false;
    }

    @Override
    protected void onActivationChanged(boolean activated) {
        components.setActivated(1, activated);
    }

    /** The caret's toolbar. */
    public static final class Toolbar {
        private boolean showing;

        public void setShowing(boolean showing) {
            this.showing = showing;
        }

        public boolean isShowing() {
            return showing;
        }
    }
}
