package unnamed;

/** Where a spreadsheet player's user looks and points: kind of change (type), scroll, pointer and screen. */
public class ClientData {
    public int type;
    public int scrollX;
    public int pointerX;
    public int pointerY;
    public int screenX;
    public int screenY;
}
