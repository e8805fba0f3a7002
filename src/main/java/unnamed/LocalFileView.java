/*
 * Builds a local-folder panel from one inflated root layout and the widgets inside it: a position
 * label, a path gallery, a new-folder button, a file list and a progress area. Each widget is
 * looked up lazily from the root and cached in a field. The constructor calls every getter once,
 * so all click listeners are attached before the panel is used. Clicks on the gallery, the add
 * button and list items are not handled here but forwarded to the LocalViewCallback, which also
 * supplies the item the list reloads when it refreshes itself.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.KCustomFileListView;
import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;
import cn.norvavio.moffice.common.beans.phone.pathgallery.PathGallery;

public final class LocalFileView {

    private Context mContext;
    LocalViewCallback callback;

    /**
     * Receiver for everything the panel does not decide on its own; getCurrentFile is asked by the
     * file list whenever it needs the item to reload.
     */
    public interface LocalViewCallback {
        public void onNewFolder();

        public void onPathClick(PathItem item);

        public void onFileClick(FileItem item);

        public FileItem getCurrentFile();
    }

    /**
     * The root is built first because every other getter looks its widget up inside it; the later
     * calls are made for their side effect of wiring listeners.
     */
    public LocalFileView(Context context, LocalViewCallback callback) {
        this.mContext = context;
        this.callback = callback;
        getRootView();
        getPositionText();
        getPathGallery();
        getAddFolderButton();
        getFileListView();
        getProgressView();
    }

    public final ViewGroup getRootView() {
        if (rootView == null) {
            final int layoutId;
            // Pads and phones get different layouts, so both must define every id looked up below.
            if (DeviceUtil2.isPad(mContext)) {
                layoutId = R.layout.pad_public_saveas_dialog_tab_local;
            } else {
                layoutId = R.layout.phone_public_saveas_dialog_tab_local;
            }
            // Inflated without a parent, so whoever takes the root decides where it is attached;
            // the null check keeps inflation to one time.
            rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(layoutId, null);
        }
        return rootView;
    }

    TextView getPositionText() {
        if (positionText == null) {
            positionText = (TextView)getRootView().findViewById(R.id.choose_position);
        }
        return positionText;
    }

    public final PathGallery getPathGallery() {
        if (pathGallery == null) {
            pathGallery = (PathGallery)getRootView().findViewById(R.id.path_gallery);
            // The gallery's position argument is dropped; only the clicked PathItem reaches the
            // callback.
            pathGallery.setPathItemClickListener(new PathGallery.OnPathItemClickListener() {

                @Override
                public final void onPathItemClick(int position, PathItem item) {
                    callback.onPathClick(item);
                }
            });
        }
        return pathGallery;
    }

    ImageView getAddFolderButton() {
        if (addFolderButton == null) {
            addFolderButton = (ImageView)getRootView().findViewById(R.id.add_folder);
            addFolderButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    callback.onNewFolder();
                }
            });
        }
        return addFolderButton;
    }

    KCustomFileListView getFileListView() {
        if (fileListView == null) {
            fileListView = (KCustomFileListView)getRootView().findViewById(
                    R.id.filelist_view);
            fileListView
                    .setCustomFileListViewListener(new AbstractFileListListener() {

                        @Override
                        public final void onItemClick(FileItem fileItem, int pos) {
                            callback.onFileClick(fileItem);
                        }

                        @Override
                        public final void onDataChanged(FileListEvent event) {
                        }
                    });
            // When the list refreshes on its own, the item it loads comes from the callback's
            // getCurrentFile rather than from this class.
            fileListView.setRefreshDataCallback(new KCustomFileListView.RefreshDataCallback() {

                @Override
                public final FileItem getRefreshItem() {
                    return callback.getCurrentFile();
                }
            });
        }
        return fileListView;
    }

    LinearLayout getProgressView() {
        if (progressView == null) {
            progressView = (LinearLayout)getRootView().findViewById(R.id.progress);
        }
        return progressView;
    }

    /**
     * Hidden widgets use GONE rather than INVISIBLE, so they take no space and the rest of the
     * layout closes up.
     */
    static int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    public final void setPositionVisible(boolean visible) {
        getPositionText().setVisibility(toVisibility(visible));
    }

    public final void setPathVisible(boolean visible) {
        getPathGallery().setVisibility(toVisibility(visible));
    }

    /**
     * A null item lets the list refresh by itself; a non-null item becomes its new content,
     * followed by a data-change notice so the new entries are drawn.
     */
    public final void refreshList(FileItem item) {
        if (item == null){
            getFileListView().refresh();
        } else {
            getFileListView().setFileItem(item);
            getFileListView().notifyDataSetChanged();
        }
    }

    /**
     * Cached widget references, null until the matching getter first runs.
     */
    private TextView positionText;

    private PathGallery pathGallery;

    private ImageView addFolderButton;

    private KCustomFileListView fileListView;

    private LinearLayout progressView;

    private ViewGroup rootView;
}
