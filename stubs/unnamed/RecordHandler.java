// Stand-in for the office-file reader's record handler (the reader is not rebuilt): a handler is
// handed each record of its kind, with the record's index, and copies out what it keeps.
package unnamed;

public abstract class RecordHandler {
    public abstract void applyProperties(int index, Message2 record);
}
