/*
 * Lists and opens one app's downloaded templates, each stored in a folder named by its id.
 * getDownloadedItems rebuilds the list from the folders on disk each time it is called. handleItem
 * opens a file that is already there at once; otherwise it downloads on a background thread and
 * then posts a follow-up. That follow-up runs dataChangedCallback and opens the template only if
 * active is still set. Opening never touches the stored template: a copy under a free name is
 * opened instead.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.common.ServerParamsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The templates of one app that the user has downloaded, kept in TemplatePaths' download folder as
 * &lt;id&gt;/&lt;name&gt;.&lt;ext&gt; with the thumbnail as &lt;id&gt;/thumb. handleItem opens a template as a
 * new document (a copy in the documents folder, which the home opens), downloading it first when
 * it is not there; a download tells dataChangedCallback, and opens only while active.
 */
public final class TemplateDownloadManager {
    private final Activity activity;
    private final TemplateAppKinds.AppKind kind;
    /**
     * Runs after every download attempt, whether it succeeded or failed; it may stay null.
     */
    public Runnable dataChangedCallback;
    /**
     * Volatile, so a change made on another thread is seen by a download's follow-up; clearing it
     * still lets the callback run but skips opening.
     */
    public volatile boolean active = true;

    public TemplateDownloadManager(Activity activity, TemplateAppKinds.AppKind kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** The blank template, then the downloaded ones. */
    public List<TemplateItem> getDownloadedItems() {
        List<TemplateItem> items = new ArrayList<>();
        // The blank item has no filePath or id and always comes first, even when the download
        // folder is missing.
        TemplateItem blank = new TemplateItem();
        blank.subject = activity.getString(R.string.home_template_blank_label);
        items.add(blank);
        File[] dirs = new File(TemplatePaths.getDownloadDir(kind)).listFiles();
        if (dirs == null) {
            return items;
        }
        // File ordering compares path names as text, so folder 10 comes before folder 9.
        Arrays.sort(dirs);
        for (File dir : dirs) {
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                // Every file other than thumb becomes an item, so a folder holding two files gives
                // two items with the same id.
                if (!"thumb".equals(files[i].getName())) {
                    TemplateItem item = new TemplateItem();
                    item.id = ServerParamsUtil.parseInt(dir.getName());
                    // Numbers the kinds from 1: wps 1, et 2, wpp 3.
                    item.appId = kind.ordinal() + 1;
                    item.subject = PathUtil.getBaseName(files[i].getPath());
                    item.filePath = files[i].getPath();
                    File thumb = new File(dir, "thumb");
                    item.prePath = thumb.exists() ? thumb.getPath() : null;
                    items.add(item);
                }
            }
        }
        return items;
    }

    /** isPay: the template was just obtained in the shop (it is downloaded then). */
    public void handleItem(final TemplateItem item, boolean isPay) {
        if (item.filePath != null && new File(item.filePath).exists()) {
            open(item);
            return;
        }
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Blocks the executor's thread for the file and also for the thumbnail.
                final boolean done = download(item);
                BackgroundExecutor2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataChangedCallback != null) {
                            dataChangedCallback.run();
                        }
                        // On failure the callback above has already run; only the toast is added.
                        if (!done) {
                            Toast.makeText(activity, R.string.home_template_download_failed, Toast.LENGTH_SHORT).show();
                        } else if (active) {
                            open(item);
                        }
                    }
                });
            }
        });
    }

    private boolean download(TemplateItem item) {
        File dir = new File(TemplatePaths.getDownloadDir(kind), String.valueOf(item.id));
        dir.mkdirs();
        // Taken from the URL's path part, so a query string plays no part; when it is empty no dot
        // is appended below.
        String ext = PathUtil.getFileExtension(Uri.parse(item.url).getPath());
        File file = new File(dir, PathUtil.toFileName(item.subject) + (ext.isEmpty() ? "" : "." + ext));
        if (!new NetworkUtil.Downloader(null).download(item.url, file.getPath())) {
            // Removes a partial file so the listing never shows a template that failed to
            // download.
            file.delete();
            return false;
        }
        // Set only after the file has arrived; a failed thumbnail leaves prePath alone and still
        // counts as success.
        item.filePath = file.getPath();
        if (item.thumbUrl != null && new NetworkUtil.Downloader(null).download(item.thumbUrl, new File(dir, "thumb").getPath())) {
            item.prePath = new File(dir, "thumb").getPath();
        }
        return true;
    }

    /** Copies the template into the documents folder under a free name and opens it in its window. */
    private void open(TemplateItem item) {
        File template = new File(item.filePath);
        String root = OfficeApp.getInstance().getPathStorage().getDocumentRoot();
        String ext = PathUtil.getFileExtension(template.getName());
        File copy = new File(root, template.getName());
        // Tries the name as it is, then name(1), name(2) and so on: with report.docx and
        // report(1).docx present, the copy becomes report(2).docx.
        for (int n = 1; copy.exists(); n++) {
            copy = new File(root, PathUtil.getBaseName(template.getName()) + "(" + n + ")" + (ext.isEmpty() ? "" : "." + ext));
        }
        try (InputStream in = new FileInputStream(template); OutputStream out = new FileOutputStream(copy)) {
            FileMimeTypes.copy(in, out);
        } catch (IOException e) {
            // A failed copy shows the download-failed message and opens nothing.
            Toast.makeText(activity, R.string.home_template_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        FileOpener.openFileWithTitle(activity, copy.getPath(), null, false);
    }
}
