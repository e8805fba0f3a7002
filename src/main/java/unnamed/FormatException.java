package unnamed;

/** A document that is not in the format that its name says, so it cannot be read. */
public class FormatException extends RuntimeException {
    public FormatException(String message) {
        super(message);
    }
}
