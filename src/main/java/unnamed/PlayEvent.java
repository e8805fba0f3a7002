package unnamed;

/** An event handed to a share-play handler: its type code and its data (1026: a ShareMessage). */
public class PlayEvent {
    public int type;
    public Object data;
}
