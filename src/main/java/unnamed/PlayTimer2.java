/*
 * Counts elapsed play time in one-second ticks and reports it to a listener as "mm:ss" text,
 * switching to "HH:mm:ss" once an hour has passed. initTimer builds a daemon Timer whose task
 * posts a message to a Handler while isRunning is set. The handler copies mTotalTime into mDate,
 * advances mTotalTime by a second and formats mDate for the listener. start resets the count
 * before running. run resumes without resetting once the timer exists. stop only clears isRunning,
 * so the Timer keeps firing but its ticks are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PlayTimer2 {
    protected static final long ONE_HOUR = 3600000L;
    protected static final int ONE_SECOND = 1000;
    protected Date mDate;
    protected Handler mHandler;
    protected SimpleDateFormat mLongDateFormat;
    protected SimpleDateFormat mShortDateFormat;
    /**
     * Midnight of the current local day, as set by resetDate; elapsed time is mDate minus this
     * value.
     */
    protected long mStartTimeStamp;
    protected Timer mTimer;
    protected PlayTimerListener mPlayTimerListener;
    protected TimerTask mTimerTask = null;
    /**
     * Absolute millisecond time of the next tick to show. It starts equal to mStartTimeStamp and
     * grows by ONE_SECOND per tick.
     */
    protected long mTotalTime = 0;
    protected boolean isRunning = false;
    protected boolean isInitTimer = false;

    public PlayTimer2(PlayTimerListener playTimerListener) {
        mPlayTimerListener = playTimerListener;
    }

    public void destroy() {
        isRunning = false;
        mDate = null;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
        mHandler = null;
        mLongDateFormat = null;
        mShortDateFormat = null;
        mPlayTimerListener = null;
    }

    protected void initTimer() {
        isInitTimer = true;
        mDate = new Date();
        resetDate();
        if (mLongDateFormat == null) {
            mLongDateFormat = new SimpleDateFormat("HH:mm:ss");
        }
        if (mShortDateFormat == null) {
            mShortDateFormat = new SimpleDateFormat("mm:ss");
        }
        // Handler() binds to the Looper of the thread calling initTimer, so that thread must have
        // one, and tick updates run there rather than on the Timer thread.
        mHandler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                if (mDate != null) {
                    // The shown time is set before the increment, so the first tick displays 00:00
                    // and the 65th displays 01:04.
                    mDate.setTime(mTotalTime);
                }
                mTotalTime += ONE_SECOND;
                notifyUpdateTimer();
            }
        };
        mTimerTask = new TimerTask() {
            @Override
            public final void run() {
                if (isRunning) {
                    mHandler.sendMessage(new Message());
                }
            }
        };
        mTimer = new Timer(true);
        // Delay 0 makes the first tick fire at once, then once every second.
        mTimer.schedule(mTimerTask, 0, ONE_SECOND);
    }

    public boolean isRunning() {
        return isRunning;
    }

    protected void notifyRunningChange() {
        if (mPlayTimerListener != null) {
            mPlayTimerListener.onRunningStateChanged(isRunning);
        }
    }

    protected void notifyUpdateTimer() {
        if (mPlayTimerListener != null) {
            SimpleDateFormat dateFormat;
            // The count starts at local midnight, so formatting mDate shows the elapsed time
            // directly: 59 min 59 s shows 59:59, and from 3,600,000 ms on it shows 01:00:00.
            if (mDate.getTime() - mStartTimeStamp >= ONE_HOUR) {
                dateFormat = mLongDateFormat;
            } else {
                dateFormat = mShortDateFormat;
            }
            if (dateFormat != null) {
                mPlayTimerListener.onTimerUpdate(dateFormat.format(mDate));
            }
        }
    }

    public void reset() {
        resetData();
        notifyRunningChange();
    }

    protected void resetData() {
        // An exception from resetting or from the listener's update is printed and not passed on
        // to reset or start.
        try {
            resetDate();
            notifyUpdateTimer();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Moves mDate to 00:00:00 of its current day and restarts both counters there. It does nothing
     * until initTimer has created mDate.
     */
    public void resetDate() {
        if (mDate != null) {
            mDate.setHours(0);
            mDate.setMinutes(0);
            mDate.setSeconds(0);
            mTotalTime = mDate.getTime();
            mStartTimeStamp = mDate.getTime();
        }
    }

    /**
     * Before initTimer has run this behaves like start; afterwards it resumes ticking from the
     * current count.
     */
    public void run() {
        if (!isInitTimer) {
            start();
        } else {
            isRunning = true;
            notifyRunningChange();
        }
    }

    public void start() {
        if (!isInitTimer) {
            initTimer();
        }
        resetData();
        isRunning = true;
        notifyRunningChange();
    }

    public void stop() {
        isRunning = false;
        notifyRunningChange();
    }

    /**
     * onTimerUpdate is called on each tick and after each reset; onRunningStateChanged is called
     * after start, run, stop and reset.
     */
    public interface PlayTimerListener {
        void onRunningStateChanged(boolean isRunning);

        void onTimerUpdate(String timeStr);
    }
}
