/*
 * Sends laser-pen strokes from this device to the remote side of a share session. onStrokeBegin
 * sends "1". onPointer queues moving points in pointBuffer and flushes them as "2,..." at most
 * every 300 ms. A released point is sent immediately. onStrokeEnd flushes what is left and sends
 * "3". Starting playback reads a screen aspect ratio from the start parameters and hands it to
 * WriterSharePlayController.
 */
package unnamed;

public final class SharePlayCommandSender extends BaseSharePlayer {
    private static final String TAG = null;
    private StringBuffer pointBuffer = new StringBuffer();
    private long lastSendTime = 0;

    @Override
    protected final void onStartPlay(String[] params) {
        // Flag 21 is set once playback has started
        if (!writer.getConfig()
                .getFlag(21)) {
            // Width over height from the parameters, e.g. 1920 and 1080 give about 1.778, used
            // later to letterbox the page.
            float screenAspectRatio = Float.parseFloat(params[3]) / Float.parseFloat(params[4]);
            ((WriterSharePlayController) this.controller).startPlayback(screenAspectRatio);
        }
        super.onStartPlay(params);
    }

    @Override
    protected final void onCommandReceived(ShareCommand command, String[] params) {
        // In landscape a received command closes the share popup, unless a viewport change is in
        // progress.
        if (DeviceUtil2.isLandscape(WriterEnv.getWriter())) {
            ((WriterSharePlayController) WriterEnv.getWriter()
                    .getSharePlayController()).dismissPopupIfIdle();
        }
        super.onCommandReceived(command, params);
    }

    @Override
    public final void onCountdownStart() {
    }

    @Override
    public final void onStrokeBegin() {
        this.sharePlayer.broadcastLaserPen(String.valueOf(1));
    }

    @Override
    public final void onStrokeEnd() {
        // Each buffered entry starts with a comma, so "2" + buffer forms "2,x,y,isDown,...".
        if (this.pointBuffer.length() > 0) {
            this.sharePlayer.broadcastLaserPen("2" + this.pointBuffer.toString());
            this.pointBuffer.setLength(0);
        }

        this.sharePlayer.broadcastLaserPen(String.valueOf(3));
    }

    @Override
    public final void onRemoteMessage(String msg) {
    }

    /** Sends released points at once and batches moving points at most every 300 ms. */
    @Override
    public final void onPointer(float x, float y, boolean isDown) {
        String xText = coordinateFormat.format(x);
        String yText = coordinateFormat.format(y);
        long now = System.currentTimeMillis();
        // A release is never delayed: it goes out with everything buffered and restarts the 300 ms
        // window.
        if (!isDown) {
            String str = "2," + xText + "," + yText + "," + isDown;
            PerfLogger.flush();
            this.sharePlayer.broadcastLaserPen("2" + this.pointBuffer.toString() + "," + xText + "," + yText + "," + isDown);
            this.pointBuffer.setLength(0);
            this.lastSendTime = now;
            return;
        }
        this.pointBuffer.append(",").append(xText + "," + yText + "," + isDown);
        // lastSendTime starts at 0, so the first moving point is sent at once; after a send at
        // 1000 ms, a point at 1350 ms flushes and one at 1200 ms waits.
        if (now - this.lastSendTime > 300L) {
            String str = ("2" + this.pointBuffer.toString());
            PerfLogger.flush();
            this.sharePlayer.broadcastLaserPen("2" + this.pointBuffer.toString());
            this.pointBuffer.setLength(0);
            this.lastSendTime = now;
        }
    }
}
