package unnamed;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.moffice.writer.Writer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * One side of a writer share play, as its player: it applies what the other devices send (their
 * scroll and zoom, the viewer's start with its screen size, the laser pen, the end of the file)
 * to this writer's editor, and hears the laser pen and the countdown at the file's end. The
 * presenter (SharePlayCommandSender) sends its strokes; the viewer (RemoteSharePlayHandler)
 * replays them. A position goes over the wire as "x,y,zoom" in document units, a start as
 * "x,y,zoom,width,height".
 */
public abstract class BaseSharePlayer implements WriterPlayer {
    protected final Writer writer;
    protected final SharePlayController controller;
    protected final WriterEventHandler sharePlayer;
    protected final EditorContext2 appComponents;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected final DecimalFormat coordinateFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
    private boolean started;

    protected BaseSharePlayer() {
        writer = WriterEnv.getWriter();
        controller = writer.getSharePlayController();
        sharePlayer = WriterController.getInstance(writer).getWriterHandler();
        appComponents = writer.getEditorContext();
    }

    public final void setStarted(boolean started) {
        this.started = started;
    }

    public final void sendExitPlay() {
        sharePlayer.broadcastExitApp();
    }

    public final void sendResumePlay() {
        sharePlayer.sendResumePlay();
    }

    /** The viewer's start: from now on play runs. */
    protected void onStartPlay(String[] params) {
        started = true;
    }

    protected void onCommandReceived(ShareCommand command, String[] params) {
        if (command == ShareCommand.START) {
            onStartPlay(params);
            return;
        }
        float x = Float.parseFloat(params[0]);
        float y = Float.parseFloat(params[1]);
        float zoom = Float.parseFloat(params[2]);
        appComponents.layoutController.getScrollController().scrollTo(
                (int) (Units.toPixelsX(x) * zoom), (int) (Units.toPixelsY(y) * zoom), zoom);
    }

    /** The laser pen is about to draw: the editor stops scrolling under it. */
    protected final void prepareLaserPen() {
        appComponents.viewHost.abortScroll();
    }

    /** The presenter reached the file's end. */
    public abstract void onCountdownStart();

    /** The presenter goes on past the file's end. */
    public void onCountdownEnd() {
    }

    /** The laser pen is taken up ("1") and put down ("3") on this side. */
    public abstract void onStrokeBegin();

    public abstract void onStrokeEnd();

    /** A laser pen message of the other side. */
    public abstract void onRemoteMessage(String msg);

    /** The laser pen is at x, y (document units) on this side, down or lifted. */
    public abstract void onPointer(float x, float y, boolean isDown);

    @Override
    public final boolean isReady() {
        return started;
    }

    @Override
    public final boolean isBusy() {
        return appComponents.isBusy();
    }

    @Override
    public final void onScrollToHead() {
        controller.showFirstPageToast();
    }

    @Override
    public final void onScrollToTail() {
        onCountdownStart();
    }

    @Override
    public final void onReachFileEndContinue() {
        onCountdownEnd();
    }

    @Override
    public final void onScalePage(String text) {
        onCommandReceived(ShareCommand.SCALE, text.split(","));
    }

    @Override
    public final void onScrollPage(String text) {
        onCommandReceived(ShareCommand.SCROLL, text.split(","));
    }

    @Override
    public final void onReconnect(String text) {
        onCommandReceived(ShareCommand.START, text.split(","));
    }

    @Override
    public final void onLaserPen(String text) {
        onRemoteMessage(text);
    }

    @Override
    public final void pausePlay() {
    }

    @Override
    public final void resumePlay() {
    }

    /** The other side ended the play. */
    @Override
    public final void exitPlay() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (controller.sharePlayer != null) {
                    controller.onExit(false);
                }
            }
        });
    }
}
