package unnamed;

/**
 * A cloud storage call failed. Codes: -1 no network, -2 the item is gone, -800 the upload quota is
 * used up, -801 the login expired, -802 too many requests, -803 no permission.
 */
public class CSException extends Exception {
    private final int errorCode;

    public CSException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
