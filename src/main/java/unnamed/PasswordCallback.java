package unnamed;

/** Answers an encrypted deck's questions while it opens: who opens it and with which password. */
public interface PasswordCallback {
    String getUserId();

    /** manual: the user is to type it (not taken from the intent). */
    String getPassword(boolean manual);

    void onPasswordResult(boolean success);

    /** wrong: cancelled after a wrong password. */
    void onCancel(boolean wrong);
}
