/*
 * A plain holder, on top of ShareMessage, of a sender's client data and screen metrics: width,
 * height, scaled density and vertical dpi. Each field stays null or zero until its setter is
 * called, and each getter returns the value as it was stored, with no checks or conversion.
 */
package unnamed;

/** A spreadsheet player's view: its client data and the sender's screen. */
public class StartPlayMessage extends ShareMessage {
    private ClientData clientData;
    private int screenWidth;
    private int screenHeight;
    private float scaledDensity;
    private float ydpi;

    public ClientData getClientData() {
        return clientData;
    }

    public void setClientData(ClientData clientData) {
        this.clientData = clientData;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public float getScaledDensity() {
        return scaledDensity;
    }

    public void setScaledDensity(float scaledDensity) {
        this.scaledDensity = scaledDensity;
    }

    public float getYdpi() {
        return ydpi;
    }

    public void setYdpi(float ydpi) {
        this.ydpi = ydpi;
    }
}
