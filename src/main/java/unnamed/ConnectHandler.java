package unnamed;

/** Told when the network goes away and comes back during share play. */
public interface ConnectHandler {
    void onNetError();

    void onNetRestore();
}
