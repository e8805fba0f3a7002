/*
 * Drives a repeating tick on an Android Handler. start marks it running and calls run at once.
 * Each run stamps the uptime, notifies the listener when at least 10 ms have passed since the
 * previous run, then reposts itself. stop clears the flag, sends one last tick and drops pending
 * posts.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

/**
 * 使用Handler來驅動Tick Event的類別
 */
public class FrameTicker implements Runnable {
	private int interval = 40;
	private boolean running = false;
	private long lastTick = -1;
	private long currentTick = -1;
	
	private TickListener tickListener = null;

	public final void setInterval(final int interval) {
		// the requested value is ignored, the interval stays fixed
		this.interval = 40;
	}

	public final void setListener(TickListener l) {
		assert l != null;
		this.tickListener = l; 
	}

	private Handler mHandler = new Handler();

	private long startTime = 0;
	private long tickCount = 0;

	@Override
	public void run() {
		if (this.running) {
			++this.tickCount;

			lastTick = currentTick;
			currentTick = SystemClock.uptimeMillis();

			if (this.tickListener != null && 
				currentTick - lastTick >= 10) {
				tickListener.onTick(currentTick);
			}

			long nowMillis = SystemClock.uptimeMillis();
			long tickDuration = nowMillis - currentTick;
			// The delay subtracts the time the listener took and is never negative: a 15 ms onTick
			// with an interval of 40 waits 25 ms.
			mHandler.postDelayed(this, Math.max(0, interval - tickDuration));
		}
	}

	public final void start() {
		this.running = true;
		this.startTime = SystemClock.uptimeMillis();
		this.lastTick = this.startTime;
		this.currentTick = this.lastTick;

		this.run();
	}

	public final void stop() {
		this.running = false;

		tickListener.onTick(SystemClock.uptimeMillis());
		mHandler.removeCallbacksAndMessages(null);
	}

	public interface TickListener {
		public void onTick(final long currentTime);
	}
}
