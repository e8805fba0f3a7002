package unnamed;

import cn.norvavio.moffice.presentation.control.show.shell.slide.view.SlideInputView;

/** The view that takes the keyboard's input for the slides, while a window has one. */
public final class SlideInputManager {
    private static SlideInputView inputView;

    public static void attach(SlideInputView view) {
        inputView = view;
    }

    public static boolean isStarted() {
        return inputView != null;
    }

    public static boolean isReadOnly() {
        return inputView != null && inputView.isReadOnly();
    }
}
