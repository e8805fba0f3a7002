// Stand-in for the spreadsheet engine's error for a sheet name that another sheet has (not rebuilt).
package unnamed;

public final class SheetNameConflictException extends Exception {
}
