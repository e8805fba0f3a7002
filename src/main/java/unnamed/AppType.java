package unnamed;

/** The kind of document that a share-play session plays; its value goes over the wire. */
public enum AppType {
    PUBLIC(0), PRESENTATION(1), WRITER(2), SPREADSHEET(3), PDF(4), PC_PPT(5);

    private final int value;

    AppType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type of a wire value; PUBLIC for an unknown one. */
    public static AppType valueOf(int value) {
        for (AppType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return PUBLIC;
    }
}
