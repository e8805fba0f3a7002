/*
 * Callback contract for a long-running task, covering prepare, abort, integer progress, finish and
 * completion, plus errors tagged by a code with attached data.
 */
package unnamed;

public interface ProgressListener {
    void onPrepare();
    void onAbort();
    void setProgress(int progress);
    void onError(ErrorCode errorCode, Object data);
    void onFinish();
    void onComplete();

    enum ErrorCode {
        file_not_exist,
        exception,
        open_document_fail,
        open_encrypt_document_fail,
        core_msg_error
    }
}
