package unnamed;

/** The sheet that a spreadsheet player shows. */
public class SheetMessage extends ShareMessage {
    private int sheetIndex;

    public int getSheetIndex() {
        return sheetIndex;
    }

    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }
}
