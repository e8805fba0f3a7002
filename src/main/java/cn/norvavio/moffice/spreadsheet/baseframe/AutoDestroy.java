package cn.norvavio.moffice.spreadsheet.baseframe;

/** Parts of the spreadsheet window that let go of it when the window is destroyed. */
public final class AutoDestroy {
    public interface Destroyable {
        void onDestroy();
    }

    public interface OnDestroyListener {
        void onDestroy();
    }
}
