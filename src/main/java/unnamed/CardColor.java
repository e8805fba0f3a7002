package unnamed;

public enum CardColor {
    /**
     * Values are 24-bit RGB with no alpha byte. Used directly as an Android ARGB int, they are
     * fully transparent.
     */
    CARD_BG(0xffffff, 0x404040),
    TITLE(0x535252, 0xB4B4B4),
    MORE(0x3679e5, 0x47A8FA);

    private int dayColor;
    private int nightColor;

    private CardColor(int dayColor, int nightColor) {
        this.dayColor = dayColor;
        this.nightColor = nightColor;
    }

    public final int getDayColor() {
        return dayColor;
    }

    public final int getNightColor() {
        return nightColor;
    }

}
