/*
 * A test screen for one document, whose path and new-document flag arrive as intent extras; its
 * buttons exercise editing, Save and Save As, upload, picture insertion, a relaunch through the
 * splash screen and several dialog layouts. The current path lives in filePath, and every handler
 * reads that field when it runs. After a Save As, loadDocument moves the session registrations
 * with DocumentSessionA and AccountManager to the new path and refreshes the info text. onCreate
 * registers the starting path, and onDestroy unregisters whatever path is current at that point.
 */
package cn.norvavio.moffice.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountManager;
import unnamed.CustomAlertDialog;
import unnamed.CustomDialog;
import unnamed.DocumentSessionA;
import unnamed.FileMimeTypes;
import unnamed.InsertPicCallback;
import unnamed.PathUtil;
import unnamed.RecentFileStore;
import unnamed.SaveAsDialog;
import unnamed.InsertPicDialog;
import unnamed.ThemeHelper;
import unnamed.ToastUtil;
import unnamed.UploadHelper;

public class PublicTestActivity extends ActivityController {
    /**
     * Static table shared by every instance, giving the extensions offered in the Save As dialog
     * for each document type. Only ET, WRITER, PPT and PDF have entries, so the Save As button
     * needs fileType to be one of them. For WRITER the dialog is offered doc, docx and pdf.
     */
    static final HashMap<LabelRecord.ActivityType, List<String>> extensionsByType = new HashMap<>();
    /**
     * Extension the Save As dialog proposes first for each type, for example doc for WRITER and
     * xls for ET; the keys are the same four types as above.
     */
    static final HashMap<LabelRecord.ActivityType, String> defaultExtensionByType = new HashMap<>();
    /**
     * Created lazily on the first insert-picture click and reused afterwards; onDestroy sets it
     * back to null.
     */
    InsertPicDialog shareDialog;
    /**
     * Built once, on the first Save As click; later clicks only show the same instance again.
     */
    SaveAsDialog saveAsDialog;

    static {
        extensionsByType.put(LabelRecord.ActivityType.ET, Arrays.asList("xls", "xlsx"));
        extensionsByType.put(LabelRecord.ActivityType.WRITER, Arrays.asList("doc", "docx", "pdf"));
        extensionsByType.put(LabelRecord.ActivityType.PPT, Arrays.asList("pptx"));
        extensionsByType.put(LabelRecord.ActivityType.PDF, Arrays.asList("pdf"));

        defaultExtensionByType.put(LabelRecord.ActivityType.ET, "xls");
        defaultExtensionByType.put(LabelRecord.ActivityType.WRITER, "doc");
        defaultExtensionByType.put(LabelRecord.ActivityType.PPT, "pptx");
        defaultExtensionByType.put(LabelRecord.ActivityType.PDF, "pdf");
    }


    /**
     * Derived from the starting path in onCreate and not reassigned afterwards, even when Save As
     * switches to another file.
     */
    LabelRecord.ActivityType fileType;

    /**
     * Path of the document currently shown and registered; starts as the FILEPATH extra and is
     * replaced only by loadDocument.
     */
    String filePath = null;
    /**
     * Read from the NEWDOCUMENT extra (false when absent) and not changed by any shown code, so it
     * still reports the launch value after Save As.
     */
    boolean isNewDocument = false;

    /**
     * Reads filePath, so it has to run while the field still holds the path that was registered.
     */
    private void releaseFileSession() {
        DocumentSessionA.unregister(this, filePath);
        AccountManager.unregister(this, filePath);
    }

    /**
     * Switches the activity to path and refreshes the info text. The comparison ignores case, so a
     * path that differs only in letter case keeps the existing registration. A null path throws
     * NullPointerException at the comparison. A null filePath never equals path, so that case goes
     * through the switch branch.
     */
    final void loadDocument(String path) {
        if (!path.equalsIgnoreCase(filePath)) {
            String previousPath = filePath;
            // Release has to happen before filePath is reassigned; otherwise the old path would
            // never be unregistered and the new one would be unregistered before it was
            // registered.
            releaseFileSession();
            filePath = path;
            acquireFileSession(filePath);
        }

        // Runs on every call, even when the path is unchanged, so the document is recorded as
        // recent again. The text below shows the path, its byte size from File.length() (0 if the
        // file does not exist) and the new-document flag.
        RecentFileStore.add(filePath, true);
        ((TextView) findViewById(R.id.doc_info)).setText("文件路径：" + path + "\n"
                + "文件大小: " + new File(path).length() + "\n"
                + "是否新建:" + isNewDocument);
    }

    /**
     * Counterpart of releaseFileSession. It takes the path as an argument, so it registers with
     * whatever it is given rather than reading the field.
     */
    private void acquireFileSession(String filePath) {
        DocumentSessionA.register(this, filePath);
        AccountManager.register(this, filePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        filePath = getIntent().getStringExtra("FILEPATH");
        isNewDocument = getIntent().getBooleanExtra("NEWDOCUMENT", false);

        // fileType must be known before setTheme, and the theme has to be set before
        // setContentView so that the inflated views pick it up.
        fileType = OfficeApp.getInstance().getDocumentType(filePath);
        setTheme(ThemeHelper.getTheme(fileType));

        setContentView(R.layout.public_test_activity);

        Button edit = (Button) findViewById(R.id.edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts editing the current filePath, read when the button is clicked, so it
                // follows any earlier Save As.
                DocumentSessionA.start(PublicTestActivity.this, filePath, 1, false, true);
            }
        });

        Button saveas = (Button) findViewById(R.id.saveas);
        // Reads the activity fields each time it is asked, so the reused Save As dialog always
        // sees the latest path and file name.
        final SaveAsDialog.FileInfoProvider pathProvider = new SaveAsDialog.FileInfoProvider() {

            @Override
            public String getFilePath() {
                return PublicTestActivity.this.filePath;
            }

            @Override
            public boolean isNewFile() {
                return PublicTestActivity.this.isNewDocument;
            }

            @Override
            public String getFileName() {
                return PathUtil.getFileName(filePath);
            }

        };
        saveas.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (saveAsDialog == null) {
                    // The extension array is taken from fileType only once, when the dialog is
                    // built.
                    saveAsDialog = new SaveAsDialog(PublicTestActivity.this, pathProvider, extensionsByType.get(fileType).toArray(new String[0]));

                    saveAsDialog.setOnEncryptClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ToastUtil.show(PublicTestActivity.this, "加密", Toast.LENGTH_SHORT);

                        }
                    });

                    // Plain save copies the current file to the chosen path and then signals
                    // completion; the activity stays on the original document.
                    saveAsDialog.setSaveCallback(new SaveAsDialog.SaveCallback() {
                        @Override
                        public void onSave(String path, Runnable finishSaveAs) {
                            // Copies from filePath to the chosen target path.
                            FileMimeTypes.copyFile(filePath, path);
                            finishSaveAs.run();
                        }
                    });

                    // Save As copies first, then signals completion, then switches the activity to
                    // the copy.
                    saveAsDialog.setSaveAsCallback(new SaveAsDialog.SaveAsCallback() {

                        @Override
                        public void onSaveAs(String path, Runnable finishSaveAs) {
                            FileMimeTypes.copyFile(filePath, path);
                            RecentFileStore.add(path, true);
                            finishSaveAs.run();
                            // This must come after the copy: loadDocument reads the new file's
                            // size for the info text and moves the session registrations from the
                            // old path to the new one.
                            loadDocument(path);
                        }
                    });

                    saveAsDialog.setExtensionProvider(new SaveAsDialog.ExtensionProvider() {
                        @Override
                        public String getDefaultExtension() {
                            // Looked up at call time from the current fileType. It returns null
                            // for a type without an entry.
                            return defaultExtensionByType.get(fileType);
                        }
                    });
                }
                saveAsDialog.show();
            }
        });

        Button upload = (Button) findViewById(R.id.upload);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first Runnable shows an onCancel toast and the second an onUploaded toast,
                // so each upload outcome can be seen on screen.
                UploadHelper.upload(PublicTestActivity.this, filePath,
                        new Runnable() {
                            public void run() {
                                ToastUtil.show(PublicTestActivity.this, "onCancel", Toast.LENGTH_SHORT);
                            }
                        },
                        new Runnable() {
                            public void run() {
                                ToastUtil.show(PublicTestActivity.this, "onUploaded", Toast.LENGTH_SHORT);
                            }
                        });
            }
        });

        Button insertPic = (Button) findViewById(R.id.insert_pic);
        insertPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lazily created dialog gets a callback that does nothing on insertion and
                // returns a null insert type.
                if (null == shareDialog) {
                    shareDialog = new InsertPicDialog(PublicTestActivity.this, new InsertPicCallback() {

                        @Override
                        public void onPicInserted(String path) {
                        }

                        @Override
                        public InsertPicCallback.InsertPicType getInsertType() {
                            return null;
                        }
                    });
                }
                // Uses a static check, so no second picture dialog is opened while one is already
                // showing.
                if (!InsertPicDialog.isShowing()) {
                    shareDialog.showDialog();
                }
            }
        });

        findViewById(R.id.insert_evernote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the activity's teardown, so the intent below is still
                // built and started from this activity. It opens the splash screen with the
                // current file as a file URI and an entry-point extra.
                PublicTestActivity.this.finish();
                Intent intent = new Intent(PublicTestActivity.this, SplashActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.fromFile(new File(filePath)));
                intent.putExtra("ENTRYPOINT_KEY", "ENTRYPOINT_EVERNOTE");
                startActivity(intent);
            }
        });

        findViewById(R.id.dialog_normal).setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog. This one has a title, a short message and a
                // single positive button whose listener does nothing.
                CustomDialog dialog = new CustomDialog(PublicTestActivity.this);
                dialog.setTitle("我是标题");
                dialog.setMessage("我是内容。。。。。");
                dialog.setPositiveButton("确定按钮",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                dialog.show();
            }
        });
        findViewById(R.id.dialog_manycontent).setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same layout as above but with a very long message, to show how the dialog copes
                // with overflowing content.
                CustomDialog dialog = new CustomDialog(PublicTestActivity.this);
                dialog.setTitle("我是标题");
                dialog.setMessage("我有很多内容。。。。。。。。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n" +
                        "我有很多内容。。。。。\n");
                dialog.setPositiveButton("确定按钮",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                dialog.show();
            }
        });
        findViewById(R.id.dialog_verticalbtn).setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive and a negative button, the negative one with a long label, to show
                // how the buttons are laid out.
                CustomDialog dialog = new CustomDialog(PublicTestActivity.this);
                dialog.setTitle("我是标题");
                dialog.setMessage("我是内容。。。。。");
                dialog.setPositiveButton("竖着的按钮",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                dialog.setNegativeButton("到底是不是竖着的按钮啊，是不是，是不是。",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                dialog.show();
            }
        });

        findViewById(R.id.dialog_notitle).setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two buttons with no title set.
                CustomDialog dialog = new CustomDialog(PublicTestActivity.this);
                dialog.setMessage("我是没有标题。。。。。");
                dialog.setPositiveButton("竖着的按钮",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                dialog.setNegativeButton("到底是不是竖着的按钮啊，是不是，是不是。",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                dialog.show();
            }
        });
        findViewById(R.id.dialog_no_buttom).setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title and a message with no buttons set.
                CustomDialog dialog = new CustomDialog(PublicTestActivity.this);
                dialog.setTitle("我是没有底部按钮");
                dialog.setMessage("我是没有底部按钮。。。。。");
                dialog.show();
            }
        });
        findViewById(R.id.dialog_hl).setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog dialog = new CustomDialog(PublicTestActivity.this);
                dialog.setTitle("我有高亮按钮");
                dialog.setMessage("我有高亮按钮。。。。。");
                // The positive button takes a highlight colour from resources. Both buttons have
                // null listeners.
                dialog.setPositiveButton("高亮", getResources().getColor(R.color.phone_public_dialog_highlight_color), null);
                dialog.setNegativeButton("取消", null);
                dialog.show();
            }
        });
        // custom alert
        findViewById(R.id.dialog_alert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button labels are assigned through public fields before show(), so they have
                // to be set before the dialog is displayed.
                CustomAlertDialog dialog = new CustomAlertDialog(PublicTestActivity.this, "CustomAlertDialog", "CheckBox");
                dialog.negativeText = "取消";
                dialog.positiveText = "确定";
                dialog.show();
            }
        });

        // Explicit registration is needed here: filePath already equals the starting path, so
        // loadDocument on the next lines skips its switch branch and would not register anything.
        // loadDocument then fills in the info text and records the file as recent again.
        RecentFileStore.add(filePath, true);
        acquireFileSession(filePath);
        loadDocument(filePath);

        // Both stat buttons have empty handlers; clicking them does nothing.
        findViewById(R.id.stat_event).setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.stat_event_time).setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Sent once at creation with the starting path. A later Save As does not send another
        // broadcast.
        String mPath = this.filePath;
        {
            Bundle bundle = new Bundle();
            bundle.putString("FILEPATH", mPath);
            Intent intent = new Intent("cloudstorage.debug.open");
            intent.putExtras(bundle);
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the dialog references lets them be collected along with the activity.
        saveAsDialog = null;
        shareDialog = null;
        String path = filePath;
        // Unregisters the current filePath, which after a Save As is the copy that loadDocument
        // registered, not the starting path.
        releaseFileSession();
    }

}
