package cn.norvavio.moffice.presentation.baseframe;

/** The password step of opening an encrypted presentation. */
public final class DecryptActivity {
    /** The user cancelled the password prompt: the window closes without an error. */
    public static final class CancelException extends RuntimeException {
        public CancelException() {
            super("password prompt cancelled");
        }
    }

    private DecryptActivity() {
    }
}
