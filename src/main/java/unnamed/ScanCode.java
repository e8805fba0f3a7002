package unnamed;

import android.app.Activity;

/** Reading the code that a TV shows, to project to that TV. */
public final class ScanCode {
    public interface Callback {
        Activity getActivity();

        void onDismiss();

        void onScanned(String code);
    }
}
