// Stand-in for the spreadsheet engine's hyperlink record of a cell (not rebuilt): its kind (0 a web
// address, 1 a cell of the workbook, 2 an email, 3 a file, as the hyperlink dialog's tabs), the
// address it leads to (for an email the mailto address, with its subject) and the text it shows.
package unnamed;

public final class CellHyperlink {
    public final int type;
    public final String address;
    public final String text;

    public CellHyperlink(int type, String address, String text) {
        this.type = type;
        this.address = address;
        this.text = text;
    }
}
