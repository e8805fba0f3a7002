/*
 * Builds the page around one CSer and acts as its host. The CSer calls back to swap the login view
 * and the file list in the container, and to show, hide or enable the page's buttons, while those
 * buttons and the back key call into the CSer. The send path is stored in CloudStorageHelper when
 * the page is built and cleared when it is destroyed.
 */
package cn.norvavio.moffice.main.cloud.storage;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.cloud.storage.cser.CSer;
import cn.norvavio.moffice.main.cloud.storage.cser.evernote.Evernote;
import cn.norvavio.moffice.main.framework.BaseTitleActivity;

import unnamed.CSerHost;
import unnamed.CloudFileListView;
import unnamed.CloudStorageEntry;
import unnamed.CloudStorageHelper;
import unnamed.EvernotePrefs;
import unnamed.FixedRootView;
import unnamed.PathUtil;
import unnamed.RootView;

/**
 * The cloud storage page: the Evernote provider, its login or its notebooks, with its actions
 * (switch site, sort, new note, rename, send). A file to send comes in the extra "cs_send_key"
 * (a pad's share, or the storage picked in a phone's CloudStorageSendDialog); with it the page is
 * in upload mode and Send puts the file into the chosen note.
 */
public class CloudStorageActivity extends BaseTitleActivity implements CSerHost.Callback {
    CSer cser;
    View page;
    CloudFileListView fileList;
    private ViewGroup container;

    @Override
    protected RootView createRootView() {
        // A non-null path puts the page in upload mode: it is stored for the send and makes list
        // items selectable; with no extra the label is empty and items can only be opened.
        String path = getIntent().getStringExtra("cs_send_key");
        if (path != null) {
            CloudStorageHelper.setSendFile(path);
        }
        // page and container must be set before cser.start below, because start already calls back
        // into show, which fills the container.
        page = LayoutInflater.from(this).inflate(R.layout.public_cloudstorage_page, null);
        container = (ViewGroup) page.findViewById(R.id.cloudstorage_container);
        TextView sendFile = (TextView) page.findViewById(R.id.cloudstorage_send_file);
        sendFile.setText(path == null ? "" : PathUtil.getFileName(path));
        fileList = new CloudFileListView(this);
        fileList.setItemsSelectable(path != null);
        // Only the first configured storage is used, and always as Evernote.
        cser = new Evernote(CloudStorageEntry.storages(this)[0], this);
        page.findViewById(R.id.cloudstorage_switch_site).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cser.switchSite();
            }
        });
        page.findViewById(R.id.cloudstorage_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the sort mode: 1 becomes 2, and 2 or any other stored value becomes 1.
                cser.switchSortMode(EvernotePrefs.getSortMode() == 1 ? 2 : 1);
            }
        });
        page.findViewById(R.id.cloudstorage_new_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cser.showCreateNoteDialog();
            }
        });
        page.findViewById(R.id.cloudstorage_rename_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cser.showRenameNoteDialog();
            }
        });
        page.findViewById(R.id.cloudstorage_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cser.sendToSelectedNote();
            }
        });
        cser.start(fileList);
        return new FixedRootView(page, getString(R.string.documentmanager_phone_send_storage));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first climbs one folder; only at the top folder, where goBack returns false, does
        // the default handling close the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && cser.goBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Clears the send file set in createRootView before the base class tears down.
        CloudStorageHelper.setSendFile(null);
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLoginView(View loginView) {
        show(loginView);
    }

    @Override
    public void showFileList() {
        show(fileList);
    }

    /**
     * A view may have only one parent, so it is detached from any earlier parent before being
     * added; the container is emptied first, so the login view and the list never show together.
     */
    private void show(View view) {
        container.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Leaving the login without signing in closes the whole page, since there is nothing to list.
     */
    @Override
    public void onLoginCancelled() {
        finish();
    }

    @Override
    public void setTitleRes(int titleRes) {
        getTitleBar().setTitleText(getString(titleRes));
    }

    @Override
    public void setBannerButtonVisible(boolean visible) {
        // setBannerButtonVisible and setRootActionsVisible both drive the new-note button, so
        // whichever the CSer calls last decides it.
        setVisible(R.id.cloudstorage_new_note, visible);
    }

    @Override
    public void setBottomBarVisible(boolean visible) {
        setVisible(R.id.cloudstorage_bottom_bar, visible);
    }

    @Override
    public void setFileOperationsEnabled(boolean enabled) {
        // Only the rename button is affected; Send has its own switch in setSendEnabled.
        page.findViewById(R.id.cloudstorage_rename_note).setEnabled(enabled);
    }

    @Override
    public void setNoteActionsVisible(boolean visible) {
        setVisible(R.id.cloudstorage_rename_note, visible);
    }

    @Override
    public void setRootActionsVisible(boolean visible) {
        setVisible(R.id.cloudstorage_new_note, visible);
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        page.findViewById(R.id.cloudstorage_send).setEnabled(enabled);
    }

    @Override
    public void setSortMenuVisible(boolean visible) {
        setVisible(R.id.cloudstorage_sort, visible);
    }

    @Override
    public void setSwitchSiteVisible(boolean visible) {
        setVisible(R.id.cloudstorage_switch_site, visible);
    }

    /** Shows Send only in upload mode. */
    @Override
    public void refreshActionBar() {
        setVisible(R.id.cloudstorage_send, CloudStorageHelper.getUploadFilePath() != null);
    }

    /** A sent file ends the send: its callback runs and the page closes. */
    @Override
    public void onSent(boolean success) {
        // On failure the page stays open and the send file stays set, so the user can pick a note
        // and send again.
        if (success) {
            CloudStorageHelper.notifySent();
            finish();
        }
    }

    private void setVisible(int id, boolean visible) {
        page.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
