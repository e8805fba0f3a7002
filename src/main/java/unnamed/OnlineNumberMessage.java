package unnamed;

/** How many users are in the session now. */
public class OnlineNumberMessage extends ShareMessage {
    private int onlineNumber;

    public int getOnlineNumber() {
        return onlineNumber;
    }
}
