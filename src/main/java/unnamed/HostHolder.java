/*
 * Holds one public, replaceable HostInfo reference given at construction.
 */
package unnamed;

public final class HostHolder {
    public HostInfo host;

    public HostHolder(HostInfo hostInfo) {
        this.host = hostInfo;
    }
}
