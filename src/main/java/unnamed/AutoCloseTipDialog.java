/*
 * Shows a tip dialog whose text counts down the seconds left and then runs an action supplied by
 * the caller. startCountDown starts a Timer that ticks once a second from the start. Each tick
 * posts a colored text update and decrements countDown. After the count reaches zero the timer
 * cancels itself, runs the action and reports the end event. Dismissing the dialog cancels the
 * timer through the dismiss listener, and cancelling it, which includes any key release, reports
 * that the count did not finish.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import java.util.Timer;
import java.util.TimerTask;

public final class AutoCloseTipDialog extends Dialog {
    TextView countDownText;
    /**
     * Seconds still to show; startCountDown sets it to 30, and the timer thread decrements it
     * after each update is posted.
     */
    private int countDown;
    /**
     * Localized format with a %d placeholder; the placeholder's position sets where the seconds
     * color span starts.
     */
    final String countDownFormat;
    private Timer mTimer;

    public AutoCloseTipDialog(Context context) {
        super(context, R.style.Custom_Dialog);
        setContentView(R.layout.tv_auto_close_tip_layout);
        this.countDownText = (TextView) findViewById(R.id.auto_close_count_down_text);
        this.countDownFormat = getContext().getResources().getString(R.string.public_project_count_down_to_close);
        // Any dismissal, whether through cancel, dismiss or the key handler, stops the timer so no
        // tick fires after the dialog is gone.
        setOnDismissListener(new OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public final void onDismiss(DialogInterface dialogInterface) {
                AutoCloseTipDialog.this.cancelCountDown();
            }
        });
        // Only cancel reaches this listener, not dismiss, so it marks a count-down abandoned
        // before its end.
        setOnCancelListener(new OnCancelListener() {
            @Override // android.content.DialogInterface.OnCancelListener
            public final void onCancel(DialogInterface dialogInterface) {
                FileStatusUtil.reportEvent("dp_countdown_noend");
            }
        });
    }

    /**
     * Counts from 30 with ticks every 1000 ms, starting at once. The first tick shows 30 and the
     * thirtieth shows 1. The next tick, about 30 s in, stops the timer and runs runnable on the
     * timer thread.
     */
    public final void startCountDown(final int seconds, long delayMillis, long periodMillis, final Runnable runnable) {
        this.mTimer = new Timer();
        this.countDown = 30;
        this.mTimer.schedule(new TimerTask() {
            @Override // java.util.TimerTask, java.lang.Runnable
            public final void run() {
                if (AutoCloseTipDialog.this.countDown > 0) {
                    // The value is copied before the decrement below, so the posted update shows
                    // this tick's number rather than the next one.
                    final int remaining = AutoCloseTipDialog.this.countDown;
                    BackgroundExecutor.post(new Runnable() {
                        @Override
                        public final void run() {
                            // Highlight the seconds inside the formatted count-down text
                            int secondsStart = AutoCloseTipDialog.this.countDownFormat.indexOf("%d");
                            // End of the highlighted seconds. With format "Closing in %d s" and
                            // remaining=30, secondsStart is 11 and secondsEnd is 13.
                            int secondsEnd = secondsStart + String.valueOf(remaining).length();
                            String format = String.format(AutoCloseTipDialog.this.countDownFormat, Integer.valueOf(remaining));
                            Resources resources = AutoCloseTipDialog.this.getContext().getResources();
                            int color = resources.getColor(R.color.tv_auto_close_count_down_tip);
                            int secondsColor = resources.getColor(R.color.tv_auto_close_count_down_seconds_tip);
                            SpannableString spannableString = new SpannableString(format);
                            // The three spans cover the text before, within and after the number,
                            // so only the digits get the seconds color.
                            spannableString.setSpan(new ForegroundColorSpan(color), 0, secondsStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(secondsColor), secondsStart, secondsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(color), secondsEnd, format.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            AutoCloseTipDialog.this.countDownText.setText(spannableString);
                        }
                    }, false);
                    AutoCloseTipDialog.this.countDown--;
                    return;
                }
                // Cancelling from inside the task stops further ticks, since Timer allows cancel
                // from its own thread.
                AutoCloseTipDialog.this.mTimer.cancel();
                if (runnable != null) {
                    runnable.run();
                }
                FileStatusUtil.reportEvent("dp_countdown_end");
            }
        }, 0, 1000);
        FileStatusUtil.reportEvent("dp_countdown");
    }

    /**
     * Returns the dialog for chaining, and does nothing if no count-down has started.
     */
    public final AutoCloseTipDialog cancelCountDown() {
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }
        return this;
    }

    @Override // android.app.Dialog, android.view.KeyEvent.Callback
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Any key release cancels the dialog, which fires the cancel listener and then the dismiss
        // listener that stops the timer; the superclass result is still returned.
        boolean handled = super.onKeyUp(keyCode, keyEvent);
        cancel();
        return handled;
    }
}
