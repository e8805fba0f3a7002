package unnamed;

/** What a spreadsheet grid tells while it is played to a TV. */
public final class TvNotifyer {
    public interface Listener {
        void onScroll(int startRow, int startCol, int extentRow, int extentCol);

        void onViewportChange(int startRow, int startCol, int extentRow, int extentCol);

        void onSelectionChange();

        void onSelectSheet();

        void onClientData(int scrollX, int scrollY, int startX, int startY, int scale);
    }
}
