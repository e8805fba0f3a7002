package unnamed;

/**
 * What the host of an info flow lets its cards do with the host's document: requestConfirm
 * answers whether they may go on, requestName hands the document's path to a share target.
 */
public interface ConfirmPolicy {
    void requestConfirm(CompleteListener<Boolean> listener);

    void requestName(ShareHandler handler);
}
