package cn.norvavio.moffice.presentation.control.show.shell.slide.view;

import android.content.Context;
import android.view.View;

/** Takes the keyboard's input for the slides of a window: a read-only one takes none. */
public class SlideInputView extends View {
    private final boolean readOnly;

    public SlideInputView(Context context, boolean readOnly) {
        super(context);
        this.readOnly = readOnly;
        setFocusable(!readOnly);
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return !this.readOnly;
    }
}
