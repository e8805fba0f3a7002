/*
 * Adapts a writer to WriterHost, forwarding each getter with null guards. loadFile posts the open
 * request to the UI handler and blocks the caller, polling every 50 ms until the writer invokes
 * the load's done callback.
 */
package unnamed;

import android.os.SystemClock;

import cn.norvavio.moffice.writer.Writer;

public final class WriterDocumentHost implements WriterHost {

    Writer writer;
    private LoadTask loader = new LoadTask();

    public WriterDocumentHost(Writer writer) {
        this.writer = writer;
    }

    @Override
    public DocumentState2 getDocument() {
        return writer.getDocumentState();
    }

    @Override
    public void close() {
        writer.closeDocument();
    }

    @Override
    public Selection2 getSettings() {
        EditorContext2 ctx = writer.getEditorContext();
        return ctx != null ? ctx.selection : null;
    }

    @Override
    public LoadState getLoadState() {
        return writer.getLoadState();
    }

    @Override
    public String getFilePath() {
        DocumentFile doc = writer.getDocumentFile();
        return doc != null ? doc.getPath() : null;
    }

    @Override
    public int getLength() {
        final DocumentState2 document = writer.getDocumentState();
        // Gives 0 when no document state exists yet.
        return document != null ? document.getMainGroup().getLength() : 0;
    }

    @Override
    public boolean isLoadOK() {
        final LoadState loadState = writer.getLoadState();
        return loadState != null && loadState.isLoaded();
    }

    @Override
    public void refreshView() {
// 刷新view
        AppContext.requestRefresh(false);
    }

    @Override
    public boolean loadFile(final String filePath) {
        // 同步调用加载函数，等待完成
        loader.start(filePath);
        // Removing an earlier posting first ensures the task is queued at most once.
        UiHandler.removeCallbacks(loader);
        UiHandler.post(loader);
        // The wait ends only when the handler runs the task and the writer calls back. The method
        // then returns true.
        while (!loader.isDone()) {
            SystemClock.sleep(50);
        }
        return true;
    }

    // 加载文档任务
    final class LoadTask implements Runnable {

        String filePath;
        Runnable doneCallback;
        /**
         * volatile because the callback writes the flag while the waiting thread reads it.
         */
        volatile boolean done = false;

        public boolean isDone() {
            return done;
        }

        // 初始化
        public void start(final String filePath) {
            this.filePath = filePath;
            // The flag is reset and a new callback is built before posting, so a finished earlier
            // load can't end this wait.
            done = false;
            doneCallback = new Runnable() {
                @Override
                public void run() {
                    done = true;
                }
            };
        }

        @Override
        public void run() {
            // done becomes true only when the writer invokes the callback passed here.
            writer.openFile(filePath, doneCallback);
        }
    }
}
