package unnamed;

/**
 * The kinds of files that the statistics count opens of.
 */
public enum FileType {
    DOC, TXT, XLS, PPT, PDF, OTHER
}
