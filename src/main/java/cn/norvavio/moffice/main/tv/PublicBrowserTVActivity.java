/*
 * Runs a full-screen TV file browser in one of two modes, chosen by a boolean intent extra. In USB
 * mode it lists the USB storage paths, minus the intent's path, in a plain ListView through
 * FileListAdapter, and each click is passed to FileOpener3. Otherwise it browses a folder tree
 * through TvCustomFileListView: rootNode stays fixed at the starting path while currentNode moves
 * down on directory clicks and up through goBack. A UsbMonitor registered in onCreate and
 * unregistered in onDestroy rebuilds the list or leaves to the home or documents screen when
 * storage disappears. onPause records the scroll position and folder contents, and onResume
 * compares them to decide whether to reload.
 */
package cn.norvavio.moffice.main.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.KCustomFileListView;
import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.main.local.filebrowser.model.LocalFileNode;
import cn.norvavio.moffice.main.tv.browser.TvCustomFileListView;
import cn.norvavio.moffice.main.tv.browser.UsbMonitor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractFileListListener;
import unnamed.Analytics;
import unnamed.BrowserPrefs;
import unnamed.DeviceUtil2;
import unnamed.FileItem3;
import unnamed.FileNodeProvider;
import unnamed.FileOpener3;
import unnamed.FileTypeUtil;
import unnamed.OpenIntentFactory;
import unnamed.StorageUtil;
import unnamed.ToastUtil;

public class PublicBrowserTVActivity extends Activity {
    /**
     * Set to this activity in onCreate and used by the listeners and delayed runnables that need a
     * Context.
     */
    Context context;
    private UsbMonitor usbMonitor;

    private LayoutInflater inflater;

    private FrameLayout usbListContainer;
    private ListView usbListView;
    TvCustomFileListView fileListView;
    private ImageView backButton;
    private TextView titleView;
    private FileNodeProvider nodeProvider;
    private String mobileDiskLabel;
    private String localDocumentLabel;
    /**
     * Written by getView for every row it binds, so it only ever holds the name of the last row
     * drawn.
     */
    private String currentFileName;
    /**
     * Backs the USB list; its rows read navigationPaths directly, so it must be notified whenever
     * that list is replaced.
     */
    FileListAdapter adapter = new FileListAdapter();
    /**
     * Saved in onPause and restored in onResume when the folder contents have changed meanwhile.
     */
    private int savedScrollPosition;
    private FileItem[] savedChildren;
    /**
     * In folder mode this holds exactly one element, the intent's starting path; in USB mode it
     * holds the USB paths. Element 0 is what goBack and the removal handler compare against the
     * local documents folder.
     */
    List<String> navigationPaths;
    boolean usbMode;

    /**
     * rootNode is the starting folder and never changes after onCreate; currentNode is the folder
     * shown and is kept at or below rootNode by comparing path lengths.
     */
    LocalFileNode rootNode;
    LocalFileNode currentNode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be removed before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (DeviceUtil2.isPhone(this)) {
            setContentView(R.layout.public_tv_custom_file_list_view_phone);
        } else {
            setContentView(R.layout.public_tv_custom_file_list_view);
        }
        context = this;

        // Read the browsing mode and the starting path
        Intent intent = getIntent();
        // A missing extra counts as false, which selects folder-browsing mode.
        usbMode = intent.getBooleanExtra(BrowserPrefs.EXTRA_USB_MODE, false);
        if (!usbMode) {
            navigationPaths = new ArrayList<String>();
            navigationPaths.add(0,intent.getStringExtra(BrowserPrefs.EXTRA_PATH));
        } else {
            navigationPaths = usbPathsBesideIntentPath();
        }

        // Find views
        usbListContainer = (FrameLayout) this.findViewById(R.id.usbfilelist_view);
        usbListView = (ListView)this.findViewById(R.id.usb_files_item);
        fileListView = (TvCustomFileListView)this.findViewById(R.id.filelist_view);
        titleView = (TextView)this.findViewById(R.id.tv_home_font);
        backButton = (ImageView)this.findViewById(R.id.back_tv_home);

        // Show & hide views depends on usbMode
        if (usbMode) {
            usbListContainer.setVisibility(View.VISIBLE);
            fileListView.setVisibility(View.GONE);
        } else {
            usbListContainer.setVisibility(View.GONE);
            fileListView.setVisibility(View.VISIBLE);
        }

        // Other assignment
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // Returning false lets the touch go on to produce the click handled above.
        backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mobileDiskLabel = getString(R.string.home_tv_meeting_button_moblie_disk);
        localDocumentLabel = getString(R.string.home_tv_meeting_button_local_document);

        nodeProvider = new FileNodeProvider(context, 10);

        // Register usb monitor
        usbMonitor = new UsbMonitor();
        usbMonitor.register(context);
        usbMonitor.setListener(new UsbMonitor.UsbMonitorListener() {
            @Override
            public void onUsbChanged() {
                // Only USB mode shows the path list, so a change rebuilds it; folder mode ignores
                // this event.
                if (usbMode) {
                    navigationPaths = usbPathsBesideIntentPath();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onUsbPathRemoved(final String path) {
                // The USB paths are read again one second after a removal. With no USB left, USB
                // mode or a start outside the documents folder leads home. If the removed path is
                // this browser's own start, it returns to documents. Otherwise USB mode just
                // redraws its list. The usbMode check comes first, so rootNode, which is null in
                // USB mode, is never read there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<String> usbPaths = StorageUtil.getUsbPaths();
                        if ((usbMode || isNotRootPath(rootNode.getPath())) && usbPaths.isEmpty()) {
                            returnToHome(false);
                        } else if (!usbMode && navigationPaths.get(0).equals(path)
                                && isNotRootPath(rootNode.getPath())) {
                            returnToDocuments(false);
                        } else if (usbMode) {
                            navigationPaths = usbPathsBesideIntentPath();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, 1000);
            }
        });

        // Special bind list view adapter
        if (!usbMode) {
            String path = "";
            if ((!navigationPaths.isEmpty() && navigationPaths.size() > 0)) {
                path = navigationPaths.get(0);
            }
            // rootNode and currentNode each come from their own loadNode call on the same path.
            // Both stay null if the path is empty or does not load.
            if (!path.isEmpty() && loadNode(path) != null) {
                rootNode = loadNode(path);
                currentNode = loadNode(path);
            }
            // Without a loadable starting folder there is nothing to show, so the activity closes
            // and the rest of the setup is skipped.
            if (rootNode == null || currentNode == null) {
                ToastUtil.show(PublicBrowserTVActivity.this, R.string.public_fileNotExist, Toast.LENGTH_LONG);
                finish();
                return;
            }
            // On refresh the list asks for the nearest folder that still exists, which also moves
            // currentNode and the title up if folders were deleted.
            fileListView.setRefreshDataCallback(new KCustomFileListView.RefreshDataCallback() {

                @Override
                public FileItem getRefreshItem() {
                    return resolveExistingNode();
                }
            });

            fileListView.setCustomFileListViewListener(new AbstractFileListListener() {

                @Override
                public void onOtherEvent(FileItem3 item) {
                }

                @Override
                public void onItemClick(FileItem item, int position) {
                    // If the item, the starting folder and the local documents folder all fail the
                    // check, the storage is treated as removed. The browser goes home with a toast
                    // if no USB paths remain, and back to documents otherwise.
                    if (!StorageUtil.isAccessible(new File(item.getPath()))
                            && !StorageUtil.isAccessible(new File(rootNode.getPath()))
                            && isNotRootPath(rootNode.getPath())) {
                        List<String> usbPaths = StorageUtil.getUsbPaths();
                        if (usbPaths.isEmpty()) {
                            returnToHome(true);
                        } else {
                            returnToDocuments(true);
                        }
                    } else {
                        File newFile = new File(item.getPath());
                        // The item vanished after the list was drawn. The list is reloaded and the
                        // old first visible position is clamped to the last row. For example,
                        // position 12 with only 10 rows left becomes 9.
                        if (!newFile.exists()) {
                            ToastUtil.show(PublicBrowserTVActivity.this, R.string.public_fileNotExist, Toast.LENGTH_LONG);
                            int fileCount;
                            int currentPosition = fileListView.getListView().getFirstVisiblePosition();
                            fileListView.refresh();
                            fileCount = fileListView.getListView().getCount();
                            if (fileCount <= currentPosition) {
                                currentPosition = fileCount - 1;
                            }
                            // Ensure the list is scrolled to view the current position
                            fileListView.getListView().setSelection(currentPosition);
                        } else {
                            // Opening a directory moves currentNode into it and resets scrolling
                            // to the top before reloading.
                            if (item.isDirectory()) {
                                currentNode = loadNode(item.getPath());
                                updateTitle();
                                fileListView.setScrollPosition(0, 0);
                                fileListView.onRefresh();
                            } else {
                                BrowserPrefs.lastOpenedPath = newFile.getAbsolutePath();
                                String filePath = item.getPath();
                                // A null intent means the file type cannot be opened, so only a
                                // toast is shown.
                                Intent intent = OpenIntentFactory.create(context, filePath, null, false, null,
                                        false, true, false, null, null, false, false);
                                if (intent == null) {
                                    ToastUtil.show(context, R.string.documentmanager_nosupport, Toast.LENGTH_LONG);
                                    return;
                                }
                                // Picks the target activity by document type. Any other type
                                // keeps the target chosen by the intent factory.
                                String activityClassName = null;
                                LabelRecord.ActivityType documentType = OfficeApp.getInstance().getDocumentType(filePath);
                                if (documentType == LabelRecord.ActivityType.PPT) {
                                    activityClassName = "cn.norvavio.moffice.presentation.multiactivity.Presentation1";
                                } else if (documentType == LabelRecord.ActivityType.WRITER) {
                                    activityClassName = "cn.norvavio.moffice.writer.multiactivity.Writer1";
                                } else if (documentType == LabelRecord.ActivityType.ET) {
                                    activityClassName = "cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet1";
                                } else if (documentType == LabelRecord.ActivityType.PDF) {
                                    activityClassName = "cn.norvavio.moffice.pdf.multiactivity.PDFReader1";
                                }
                                if (activityClassName != null) {
                                    intent.setClassName(context, activityClassName);
                                }
                                // Two events are logged per open: one named after the file type in
                                // lower case, and a general one.
                                Analytics.logEvent("app_open_" + FileTypeUtil.getFileType(filePath).toString().toLowerCase());
                                Analytics.logEvent("app_open_file");
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
            // Loads the starting folder's contents, then sets the title from rootNode and
            // currentNode.
            fileListView.onRefresh();
            updateTitle();
        } else {
            // The inflater is created only in this branch; the adapter that uses it is attached
            // only here too.
            inflater = LayoutInflater.from(PublicBrowserTVActivity.this);
            usbListView.setAdapter(adapter);
            usbListView.setSelector(R.drawable.tv_home_browser_file_item_bg);
            usbListView.setFooterDividersEnabled(true);
            usbListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {

                    String item = (String) parent.getItemAtPosition(position);
                    // An unreachable path leads home only when no USB paths remain and the item is
                    // not the local documents folder. Otherwise the click falls through and the
                    // path is opened anyway.
                    if (!StorageUtil.isAccessible(new File(item))) {
                        List<String> usbPaths = StorageUtil.getUsbPaths();
                        if (usbPaths.isEmpty() && isNotRootPath(item)) {
                            returnToHome(true);
                            return;
                        }
                    }
                    FileOpener3.open(context, item, false);
                    // Remembered in shared state and used to restore the list selection the next
                    // time this screen opens in USB mode; goBack resets it to -1.
                    BrowserPrefs.lastSelectedPosition = position;
                }
            });
            usbListView.setSelection(BrowserPrefs.lastSelectedPosition);
            updateTitle();
        }

        // Keeps the display awake while the browser is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onDestroy() {
        usbMonitor.unregister(context);
        usbMonitor = null;
        super.onDestroy();
    }

    /**
     * Each row shows one path from navigationPaths, using the row position as its id.
     */
    final class FileListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return navigationPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return navigationPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String item = (String) getItem(position);

            View view = null;
            // Only new rows are inflated, with the pad or the default layout; recycled rows are
            // rebound in place.
            if (convertView == null) {

                if (DeviceUtil2.isPad(PublicBrowserTVActivity.this)) {
                    convertView = inflater.inflate(R.layout.tv_home_customfilelist_item_pad, parent,
                            false);
                } else {
                    convertView = inflater.inflate(R.layout.tv_home_customfilelist_item, parent,
                            false);
                }
            }
            view = convertView;
            ImageView fileIcon;
            TextView filename;                          //文件名称
            ImageView fileEnterArrowIcon = null;        //文件进入箭头图标
            TextView FileLastModifiedDate;              //文件最新修改日期
            fileIcon = (ImageView)view.findViewById(R.id.fb_file_icon);
            filename = (TextView)view.findViewById(R.id.fb_filename_text);
            fileEnterArrowIcon = (ImageView)view.findViewById(R.id.fb_file_enter_arrow_icon);
            FileLastModifiedDate = (TextView)view.findViewById(R.id.fb_file_last_modified_date_text);
            fileIcon.setImageResource(R.drawable.tv_usb_icon);
            // A path that no longer exists shows an empty name rather than a stale one.
            if (new File(item).exists()) {
                currentFileName = new File(item).getName();
            } else {
                currentFileName = "";
            }
            filename.setText(currentFileName);
            // USB rows hide the date and always show the enter arrow.
            FileLastModifiedDate.setVisibility(View.GONE);
            fileEnterArrowIcon.setVisibility(View.VISIBLE);
            return view;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs goBack and clears the last opened path. The four D-pad keys are reported as
        // handled without doing anything here, so the activity's default handling never sees them.
        // All other keys go to the superclass.
        boolean handled = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goBack();
            BrowserPrefs.lastOpenedPath = "";
        } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode //向上
                || KeyEvent.KEYCODE_DPAD_LEFT == keyCode //向左
                || KeyEvent.KEYCODE_DPAD_DOWN == keyCode //向下
                || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) { //向右
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * There are three cases. USB mode, or being at the top of the local documents folder, goes
     * home and clears the remembered path and selection. Being at the top of any other starting
     * folder returns to documents. Below the top, the browser moves to the parent of the nearest
     * existing folder and reloads.
     */
    final void goBack() {
        if ((usbMode || (!isNotRootPath(navigationPaths.get(0)) && isAtRoot()))) {
            returnToHome(false);
            BrowserPrefs.lastOpenedPath = "";
            BrowserPrefs.lastSelectedPosition = -1;
        } else if (isNotRootPath(navigationPaths.get(0)) && isAtRoot()) {
            returnToDocuments(false);
        } else if (!isAtRoot()) {
            File fileNode = new File(resolveExistingNode().getPath()).getParentFile();
            currentNode = loadNode(fileNode.getAbsolutePath());
            //Path is too short to get parent folder. Return to the top folder.
            if (currentNode.getPath().length() < rootNode.getPath().length()) {
                currentNode = rootNode;
            }
            updateTitle();
            fileListView.setCurrentFolder(currentNode);
            fileListView.refresh();
        }
    }

    /**
     * Returns the USB paths with every element equal to the intent's path removed; a null or empty
     * intent path removes nothing.
     */
    private List<String> usbPathsBesideIntentPath() {
        List<String> paths = StorageUtil.getUsbPaths();
        String excludedPath = getIntent().getStringExtra(BrowserPrefs.EXTRA_PATH);
        if (!TextUtils.isEmpty(excludedPath)) {
            paths.remove(excludedPath);
        }
        return paths;
    }

    /**
     * Compares path lengths only. For example, root /mnt/a (6 chars) and current /mnt/a/b (8
     * chars) is not at root. A null node also counts as being at root.
     */
    private boolean isAtRoot() {
        return rootNode == null || currentNode == null || currentNode.getPath().length() <= rootNode.getPath().length();
    }

    /**
     * In folder mode the title at the top shows the starting folder's name, or the local-document
     * label if the start is the documents folder; deeper down it shows the current folder's name.
     */
    final void updateTitle() {
        if (usbMode){
            titleView.setText(mobileDiskLabel);
        } else {
            boolean isNotRoot = isNotRootPath(rootNode.getPath());
            if (isAtRoot()) {
                titleView.setText(isNotRoot ? rootNode.getName() : localDocumentLabel);
            } else {
                titleView.setText(currentNode.getName());
            }
        }
        // The title is always drawn bold, on one line, with an ellipsis at the end.
        titleView.getPaint().setFakeBoldText(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(1);
    }

    /**
     * Walks up the path with getParent until loadNode succeeds. It then stores that node as
     * currentNode and updates the title as a side effect; the refresh callback, goBack and
     * onResume all rely on this.
     */
    final LocalFileNode resolveExistingNode() {
        String path = currentNode.getPath();
        while (loadNode(path) == null) {
            path = new java.io.File(path).getParent();
        }
        currentNode = loadNode(path);
        updateTitle();
        return currentNode;
    }

    /**
     * With a toast, the switch waits 2000 ms so the message can be seen; without one, it is posted
     * with no delay. In both cases the home activity starts and this one finishes.
     */
    final void returnToHome(boolean showToast) {
        if (showToast) {
            ToastUtil.show(context, R.string.home_tv_meeting_moblie_disk_removed, Toast.LENGTH_SHORT);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PublicBrowserTVActivity.this,HomeTVMeetingActivity.class);
                startActivity(intent);
                PublicBrowserTVActivity.this.finish();
            }
        }, showToast ? 2000 : 0);
    }

    /**
     * Uses the same toast and delay rule as returnToHome, but hands an empty path with true to
     * FileOpener3 before finishing.
     */
    final void returnToDocuments(boolean showToast) {
        if (showToast) {
            ToastUtil.show(context, R.string.home_tv_meeting_moblie_disk_removed, Toast.LENGTH_SHORT);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FileOpener3.open(context, "", true);
                PublicBrowserTVActivity.this.finish();
            }
        }, showToast ? 2000 : 0);
    }

    /**
     * "Root" here means the local documents folder: the method is false only when the path equals
     * its absolute path. Any other string, including null, gives true.
     */
    static boolean isNotRootPath(String path) {
        return !(StorageUtil.getLocalDocumentsDir().getAbsolutePath().equals(path));
    }

    /**
     * Returns null instead of throwing when the provider cannot find the path; callers test for
     * null to detect missing folders.
     */
    final LocalFileNode loadNode(String path) {
        try {
            return nodeProvider.getNode(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets a shared flag that this browser has been paused.
        BrowserPrefs.browserPaused = true;
        // Records where the list was scrolled and what the current folder held, for onResume to
        // compare.
        if (!usbMode && fileListView.getListView() != null) {
            savedScrollPosition = fileListView.getListView().getFirstVisiblePosition();
            savedChildren = currentNode.list();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!usbMode){
            // If the folder is gone or empty, the saved scroll position no longer applies and is
            // reset to the top.
            if (loadNode(currentNode.getPath()) == null || currentNode.list() == null || currentNode.list().length == 0) {
                savedScrollPosition = 0;
            }
            LocalFileNode previousNode = currentNode;
            currentNode = resolveExistingNode();
            if (savedChildren != null && currentNode.list() != null) {
                boolean isSame = true;
                LocalFileNode newNode = currentNode;
                // The view counts as unchanged only if the path is the same and the child paths
                // match the saved ones, in order and in number. Any difference reloads the list
                // and restores the saved scroll position.
                if (TextUtils.isEmpty(newNode.getPath()) || TextUtils.isEmpty(previousNode.getPath())
                        || !newNode.getPath().equals(previousNode.getPath())
                        || newNode.list().length != savedChildren.length) {
                    isSame = false;
                } else {
                    for (int i = 0; i < newNode.list().length; i++) {
                        if (!newNode.list()[i].getPath().equals(savedChildren[i].getPath())) {
                            isSame = false;
                            break;
                        }
                    }
                }
                if (!isSame) {
                    fileListView.onRefresh();
                    fileListView.getListView().setSelection(savedScrollPosition);
                }
            }
            // If the resolved folder lies above the starting folder, the browser leaves for home
            // with a toast.
            if (currentNode == null || currentNode.getPath().length() < rootNode.getPath().length()) {
                returnToHome(true);
            }
        }
    }
}
