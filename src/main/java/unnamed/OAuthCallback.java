package unnamed;

/**
 * Hears how a web login went: success, or the message to show for its failure.
 */
public interface OAuthCallback {
    void onSuccess();

    void onFailure(int messageId);
}
