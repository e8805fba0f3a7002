package cn.norvavio.moffice.writer.view.controller;

import android.widget.Magnifier;

import unnamed.EditorContext2;

/**
 * The magnifier over the text under a dragged selection handle, at the handle's point in the
 * document.
 */
public final class InsertionMagnifier {
    private final EditorContext2 host;
    private final Magnifier magnifier;
    private int x;
    private int y;
    private boolean showing;

    public InsertionMagnifier(EditorContext2 host) {
        this.host = host;
        this.magnifier = new Magnifier(host.view);
    }

    public void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void show() {
        magnifier.show(x - host.view.getScrollX(), y - host.view.getScrollY());
        showing = true;
    }

    public void hide() {
        magnifier.dismiss();
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
