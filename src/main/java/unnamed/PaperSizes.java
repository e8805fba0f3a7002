/*
 * Holds a fixed table of printable paper sizes, each with its page-setup number, display name,
 * size text and portrait width and height in 1/100 inch; callers either take the whole table or
 * look one entry up by its number.
 */
package unnamed;

/** The paper sizes a sheet prints on, by their numbers in a workbook's page setup (9 is A4). */
public final class PaperSizes {
    public static final class PaperSize {
        public final int mIndex;
        public final String name;
        public final String size;
        /** The paper's width and height in 1/100 inch, portrait. */
        final int width;
        final int height;

        PaperSize(int index, String name, String size, int width, int height) {
            this.mIndex = index;
            this.name = name;
            this.size = size;
            this.width = width;
            this.height = height;
        }
    }

    private static final PaperSize[] ALL = {
        new PaperSize(1, "Letter", "8.5 × 11 in", 850, 1100),
        new PaperSize(5, "Legal", "8.5 × 14 in", 850, 1400),
        new PaperSize(8, "A3", "297 × 420 mm", 1169, 1654),
        new PaperSize(9, "A4", "210 × 297 mm", 827, 1169),
        new PaperSize(11, "A5", "148 × 210 mm", 583, 827),
        new PaperSize(12, "B4", "250 × 353 mm", 984, 1390),
        new PaperSize(13, "B5", "176 × 250 mm", 693, 984),
    };

    public static PaperSize[] getAll() {
        return ALL;
    }

    /**
     * Walks the table in order and returns the first entry with that number, so a number not in
     * the table, such as 2, gives null and callers must check for it.
     */
    public static PaperSize findByIndex(int index) {
        for (PaperSize size : ALL) {
            if (size.mIndex == index) {
                return size;
            }
        }
        return null;
    }
}
