package unnamed;

/** Where a projection goes: the TV's protocol version, its LAN address and its push topic. */
public class ShareSessionInfo {
    public int protocolVersion;
    public String ip;
    public String topic;
}
