package unnamed;

/** Scheme, host and port of a server that files are fetched from. */
public class ServerAddress {
    public String scheme;
    public String address;
    public int port;
}
