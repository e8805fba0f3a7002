// Stand-in for the spreadsheet engine's error for a sheet name it does not take (not rebuilt).
package unnamed;

public final class InvalidSheetNameException extends Exception {
}
