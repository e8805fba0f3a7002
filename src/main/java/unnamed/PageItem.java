package unnamed;

/** An entry of a wheel: the text it shows and the number it stands for. */
public final class PageItem {
    public String text;
    public int number;
}
