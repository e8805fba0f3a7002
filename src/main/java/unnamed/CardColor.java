package unnamed;

public enum CardColor {
    /**
     * Values are opaque ARGB colours, used directly by setBackgroundColor and setTextColor.
     */
    CARD_BG(0xffffffff, 0xff404040),
    TITLE(0xff535252, 0xffB4B4B4),
    MORE(0xff3679e5, 0xff47A8FA);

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
