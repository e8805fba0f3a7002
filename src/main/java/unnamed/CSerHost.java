package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The screen that shows a cloud storage provider (CSer).
 */
public interface CSerHost {
    /** What a provider asks of its screen: its login or list, its title and its controls. */
    interface Callback {
        Activity getActivity();

        void showLoginView(View loginView);

        void showFileList();

        /** The login was given up: the screen closes. */
        void onLoginCancelled();

        void setTitleRes(int titleRes);

        void setBannerButtonVisible(boolean visible);

        void setBottomBarVisible(boolean visible);

        void setFileOperationsEnabled(boolean enabled);

        void setNoteActionsVisible(boolean visible);

        void setRootActionsVisible(boolean visible);

        void setSendEnabled(boolean enabled);

        void setSortMenuVisible(boolean visible);

        void setSwitchSiteVisible(boolean visible);

        void refreshActionBar();

        /** The file was sent (or failed to be). */
        void onSent(boolean success);
    }
}
