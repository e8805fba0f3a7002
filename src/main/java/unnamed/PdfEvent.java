package unnamed;

/**
 * What the PDF reader's window tells its panels through the panel dispatcher.
 */
public enum PdfEvent {
    ON_ACTIVITY_RESUME, ON_ACTIVITY_PAUSE, ON_FIRSTPAGE_LOADED, ON_PDF_FILE_LOADED
}
