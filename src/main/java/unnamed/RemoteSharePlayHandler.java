/*
 * Takes laser-pen messages from the remote side of a share session and replays their points on the
 * local editor. onRemoteMessage parses each comma-separated message. Command 1 turns sharing on,
 * command 3 turns it off, and command 2 replaces pendingPoints with a new batch. pointDispatcher
 * then feeds that batch, one point per run, through messageHandler to the PointerHandler that
 * setSharingEnabled installs. The countdown callbacks show and dismiss the controller's countdown
 * dialog on the main thread. The stroke and local pointer callbacks do nothing on this side.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public final class RemoteSharePlayHandler extends BaseSharePlayer {
    /**
     * Holds the points of the most recent remote batch only; each command-2 message clears it, and
     * pointDispatcher consumes it from index 0.
     */
    private List<PendingPoint> pendingPoints = new ArrayList<RemoteSharePlayHandler.PendingPoint>();
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message code 101 carries one PendingPoint. It is replayed only while the input
            // listener is a PointerHandler, which is true between setSharingEnabled(true) and
            // setSharingEnabled(false); otherwise the point is silently dropped.
            switch (msg.what) {
                case 101:
                    InputListener inputListener = RemoteSharePlayHandler.this.appComponents.inputListener;
                    if (inputListener instanceof PointerHandler) {
                        RemoteSharePlayHandler.PendingPoint point =
                                (RemoteSharePlayHandler.PendingPoint) msg.obj;
                        // The handling-event flag is raised only for the duration of this single
                        // dispatch and lowered right after it.
                        RemoteSharePlayHandler.this.sharePlayer.setHandlingEvent(true);
                        ((PointerHandler) inputListener).dispatchPointer(point.x, point.y, point.isDown);
                        RemoteSharePlayHandler.this.sharePlayer.setHandlingEvent(false);
                        return;
                    }
                default:
            }
        }
    };

    // Replays the queued points one by one, 50 ms apart
    private Runnable pointDispatcher = new Runnable() {
        @Override
        public final void run() {
            if (RemoteSharePlayHandler.this.pendingPoints.size() <= 0) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = 101;
            msg.obj = RemoteSharePlayHandler.this.pendingPoints.get(0);

            // Any earlier point whose message has not been handled yet is discarded, so the queue
            // never holds more than one pending point message.
            RemoteSharePlayHandler.this.messageHandler.removeMessages(101);
            RemoteSharePlayHandler.this.messageHandler.sendMessage(msg);

            // The point is removed only after the message has taken its reference, so the message
            // still carries the object.
            RemoteSharePlayHandler.this.pendingPoints.remove(0);
            if (RemoteSharePlayHandler.this.pendingPoints.size() > 0) {
                RemoteSharePlayHandler.this.mHandler.postDelayed(this, 50L);
            }
        }
    };

    @Override
    public final void onCountdownStart() {
        MainThread.post(new Runnable() {
            @Override
            public final void run() {
                // The dialog is created lazily by the controller and reused, so the one instance
                // can later be dismissed by onCountdownEnd or cleanup.
                final AutoCloseTipDialog countdown = controller.getCountdownDialog();
                countdown.show();

                // Counts 30 steps 1000 ms apart; the runnable reposts to the main thread,
                // dismisses the dialog and exits with notifyRemote true.
                countdown.startCountDown(30, 0L, 1000L,
                        new Runnable() {
                            @Override
                            public final void run() {
                                MainThread.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        countdown.dismiss();
                                        RemoteSharePlayHandler.this.controller.onExit(true);
                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    public final void onCountdownEnd() {
        super.onCountdownEnd();
        MainThread.post(new Runnable() {
            @Override
            public final void run() {
                SharePlayController controller = RemoteSharePlayHandler.this.controller;
                // The controller's dialog may be null if it was never created or was cleared by
                // cleanup, so it is checked before dismissing.
                if (controller.countdownDialog != null && controller.countdownDialog.isShowing()) {
                    controller.countdownDialog.dismiss();
                }

                FileStatusUtil.reportEvent("dp_countdown_noend");
            }
        });
    }

    @Override
    public final void onStrokeBegin() {
    }

    @Override
    public final void onStrokeEnd() {
    }

    /** Messages are "1" (begin), "2,x,y,isDown[,x,y,isDown...]" (points) or "3" (end). */
    @Override
    public final void onRemoteMessage(String msg) {
        // For example "2,0.5,0.25,true" splits into four parts: the command and one x, y, isDown
        // triple.
        String[] args = msg.split(",");
        int command;
        try {
            // A message whose first part is not an integer is ignored entirely.
            command = Integer.parseInt(args[0].trim());
        } catch (NumberFormatException e) {
            return;
        }
        switch (command) {
            case 1:
                prepareLaserPen();

                // Installs the pointer and viewport handlers that case 2 and messageHandler depend
                // on.
                this.controller.setSharingEnabled(true);
                return;

            case 2:
                if (this.appComponents.inputListener instanceof PointerHandler) {
                    // Points still waiting from a previous batch are dropped, so a newer batch
                    // always replaces an older one.
                    this.pendingPoints.clear();
                    // Each point takes three parts after the command, e.g. 7 parts give n = 2; the
                    // extra bound skips a trailing incomplete triple.
                    int n = (args.length - 1) / 3;
                    for (int i = 0; i < n && ((i * 3) + 3) < args.length; i++) {
                        float x;
                        float y;
                        try {
                            x = Float.parseFloat(args[(i * 3) + 1]);
                            y = Float.parseFloat(args[(i * 3) + 2]);
                        } catch (NumberFormatException e) {
                            // A bad coordinate ends the batch but keeps the points parsed before
                            // it.
                            break;
                        }
                        // Any text other than "true", ignoring case, reads as false.
                        boolean isDown = Boolean.parseBoolean(args[(i * 3) + 3]);
                        this.pendingPoints.add(
                                new PendingPoint(x, y, isDown));
                    }

                    if (this.pendingPoints.size() > 0) {
                        // Removing before posting keeps only one dispatcher chain running over the
                        // new list.
                        this.mHandler.removeCallbacks(this.pointDispatcher);
                        this.mHandler.post(this.pointDispatcher);
                    }
                }
                return;


            case 3:
                // Restores the editor's previous input and fullscreen listeners.
                this.controller.setSharingEnabled(false);
                return;
        }
    }

    @Override
    public final void onPointer(float x, float y, boolean isDown) {
    }

    final class PendingPoint {
        float x;
        float y;
        boolean isDown;

        public PendingPoint(float posX, float posY, boolean isDown) {
            this.x = posX;
            this.y = posY;
            this.isDown = isDown;
        }
    }
}
