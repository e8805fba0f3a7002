package unnamed;

import android.app.Activity;
import android.widget.ImageView;

/**
 * The read-later button of a document window: selected while the file is marked to read later.
 * A toggle is pending from the moment its state listener is handed out until the state comes back.
 */
public final class ReadLaterHelper {
    private static final ReadLaterHelper INSTANCE = new ReadLaterHelper();
    public boolean pending;
    private ImageView image;
    private final ReadLaterManager.StateListener stateListener = new ReadLaterManager.StateListener() {
        @Override
        public void onStateChanged(boolean marked) {
            ReadLaterHelper.this.pending = false;
            if (ReadLaterHelper.this.image != null) {
                ReadLaterHelper.this.image.setSelected(marked);
            }
        }
    };

    public static ReadLaterHelper getInstance() {
        return INSTANCE;
    }

    public void bind(Activity activity, ImageView image) {
        this.image = image;
    }

    public void refresh(String path) {
        if (this.image != null && path != null) {
            this.image.setSelected(ReadLaterManager.getReadLaterItem(path) != null);
        }
    }

    public ReadLaterManager.StateListener getStateListener() {
        this.pending = true;
        return this.stateListener;
    }
}
