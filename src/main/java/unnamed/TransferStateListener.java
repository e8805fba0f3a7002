package unnamed;

/** Told when a LAN file transfer ends: 1 done, -1 stopped or failed. */
public interface TransferStateListener {
    void onStateChanged(int state);
}
