/*
 * Plays one media file for a slide element through an Android MediaPlayer and reports its state to
 * listeners and to the host. The file path comes lazily from the host's string table, looked up by
 * the item id. startPlayback builds a fresh player each time; its completion callback replays
 * until repeatCount plays are done, and either stop or the final completion calls notifyFinished.
 * startIndex, endIndex and span decide in stopIfOutOfRange which slide indexes keep it playing.
 * The status field moves between STOPPED, RUNNING and PAUSED and gates pausePlayback, resume and
 * stop.
 */
package unnamed;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;

public final class MediaItem extends ElementNode implements Gate {
    private final int itemId;
    private final boolean usesCustomId;
    private final boolean fromTemplate;
    private String mFilePath = "";
    /**
     * Holds one of the PlaybackStatus values and starts at STOPPED, so calling stop before any
     * play does nothing.
     */
    private int mStatus = 0;
    private int startIndex;
    private int endIndex;
    /**
     * A negative volume leaves the player's default in place; only values of zero or more are
     * applied.
     */
    private float volume = -1.0F;
    private int span = 1;
    private boolean enabled = true;
    private boolean active = true;
    private int repeatCount = 1;
    /**
     * Counts finished plays in the current run and is reset to zero when the run ends or stop is
     * called.
     */
    private int playedCount = 0;

    private boolean ready = false;
    private boolean forceReload = false;
    private boolean clicked = false;
    private boolean locked = false;

    private ArrayList<PlayerListener> listeners = new ArrayList<PlayerListener>();
    private MediaPlayer mediaPlayer = null;

    /**
     * Builds an item keyed by an explicit id: it starts hidden and ready, and getId returns this
     * id in place of the node id. It covers slides from this slide's index up to the manager's
     * count.
     */
    public MediaItem(SlidePage slide, int itemId, boolean fromTemplate) {
        super(slide);
        setVisible(false);
        this.itemId = itemId;
        this.ready = true;
        this.usesCustomId = true;
        this.startIndex = slide.pageIndex;
        this.endIndex = slide.getSlideManager().getCount();
        this.fromTemplate = fromTemplate;
    }

    public MediaItem(SlidePage slide, NodeAttributes attributes) {
        super(slide, attributes);
        this.itemId = attributes.getMediaIndex();
        this.usesCustomId = false;
        this.startIndex = slide.pageIndex;
        this.endIndex = slide.getSlideManager().getCount();
        this.fromTemplate = false;
    }

    private void notifyFinished() {
        // Only items without a custom id report completion, and only when active is true while the
        // node is hidden. In that case attribute 2 is set and the host is told.
        if (!this.usesCustomId
                && super.isVisible() != active
                && active) {
            setAttribute(2, true);
            if (host != null) {
                host.onPlayFinished();
            }
        }
    }

    private String resolveFilePath() {
        // Caches the path after the first lookup. An empty result is looked up again on the next
        // call, and with no host the path stays empty.
        if (mFilePath.isEmpty() && host != null) {
            mFilePath = host.getStringTable().getString(itemId);
        }
        return mFilePath;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setForceReload(boolean forceReload) {
        this.forceReload = forceReload;
    }

    @Override
    public final void startPlayback(final int position) {
        if (locked) {
            return;
        }
        // A running item is left alone unless it was clicked, or unless it is neither ready nor
        // spanning several slides.
        if (mStatus == PlaybackStatus.RUNNING
                && !clicked && (ready || hasSpan())) {
            return;
        }

        // When ready and forceReload are both set, the call returns without playing.
        boolean reloadNeeded = ready && forceReload;
        if (reloadNeeded) {
            return;
        }

        final String path = resolveFilePath();
        // An empty path means there is nothing to play, so listeners are not told and the status
        // stays as it was.
        if (!path.isEmpty()) {
            for (PlayerListener listener : listeners) {
                // Listeners learn whether this is the first play of a run: the value is true when
                // playedCount is zero and false on repeats.
                listener.onPlayingChanged(playedCount == 0);
            }

            clicked = false;
            try {
                // Any earlier player is released before a new one is created, so this item holds
                // at most one MediaPlayer at a time.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer player) {
                        playedCount++;
                        mStatus = PlaybackStatus.STOPPED;
                        // With repeatCount 3, the first two completions start playback again at
                        // the same position. The third resets the count, releases the player and
                        // reports that play is finished.
                        if (playedCount >= repeatCount) {
                            playedCount = 0;
                            player.release();
                            MediaItem.this.notifyFinished();
                        } else {
                            startPlayback(position);
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public final boolean onError(MediaPlayer player, int what, int extra) {
                        for (PlayerListener listener : listeners) {
                            listener.onPlaybackError();
                        }
                        // Returning false leaves the error unhandled, and MediaPlayer then also
                        // calls the completion listener.
                        return false;
                    }
                });

                mediaPlayer.setDataSource(path);
                // prepare blocks until the source is ready; the volume and seek are applied after
                // it and before start.
                mediaPlayer.prepare();

                if (volume >= 0.0F) {
                    mediaPlayer.setVolume(volume, volume);
                }

                mediaPlayer.seekTo(position);
                mediaPlayer.start();
                mStatus = PlaybackStatus.RUNNING;
            } catch (IOException e) {
                mStatus = PlaybackStatus.STOPPED;
                e.printStackTrace();
                for (PlayerListener listener : listeners) {
                    listener.onPlaybackError();
                }
            }
        }
    }

    public final void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    public final void init(SlidePage slide, NodeAttributes attributes){
        super.init(slide, attributes);
        this.startIndex = slide.pageIndex;
        this.endIndex = slide.getSlideManager().getCount();
    }

    public final void setSpan(int span) {
        this.span = span;
    }

    /**
     * Stops and returns true when index falls outside startIndex (inclusive) to endIndex
     * (exclusive), or lies span or more slides past startIndex. With startIndex 2 and span 1,
     * index 3 stops it.
     */
    public final boolean stopIfOutOfRange(int index) {
        boolean stopped = false;
        if (index >= endIndex || index < startIndex) {
            stop();
            stopped = true;
        } else if (index - startIndex >= span) {
            stop();
            stopped = true;
        }
        return stopped;
    }

    @Override
    public final boolean isReady() {
        return ready;
    }

    @Override
    public final void pausePlayback() {
        // Pausing works only from RUNNING. The status becomes PAUSED even when the player is not
        // currently playing.
        if (mStatus == PlaybackStatus.RUNNING) {
            mStatus = PlaybackStatus.PAUSED;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public final boolean isFromTemplate() {
        return fromTemplate;
    }

    public final int getStartIndex() {
        return startIndex;
    }

    @Override
    public final boolean hasOverlay() {
        return attributes != null;
    }

    @Override
    public final int getStatus() {
        return mStatus;
    }

    @Override
    public final void resume() {
        if (mStatus == PlaybackStatus.PAUSED) {
            mStatus = PlaybackStatus.RUNNING;
            mediaPlayer.start();
        }
    }

    @Override
    public final void stop() {
        // Stopping an item that is already STOPPED does nothing; otherwise the player is stopped,
        // released and dropped, and completion is reported.
        if (mStatus != PlaybackStatus.STOPPED) {
            mStatus = PlaybackStatus.STOPPED;
            playedCount = 0;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            notifyFinished();
        }
    }

    @Override
    public final boolean hasSpan() {
        return span > 1;
    }

    public final boolean isActive() {
        return active;
    }

    @Override
    public final int getId() {
        // An item built with an explicit id reports that id; all others use the node id.
        return usesCustomId ? itemId : super.getId();
    }

    public final void markReady(boolean flag) {
        ready = true;
    }

    public final void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public final boolean isValid() {
        // The item is valid exactly when a non-empty path can be resolved.
        return !resolveFilePath().isEmpty();
    }

    @Override
    public final boolean isVisible() {
        return super.isVisible();
    }

    public final void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    @Override
    public final void onClick() {
        this.clicked = true;
    }

    public interface PlayerListener {
        void onPlayingChanged(boolean first);

        void onPlaybackError();
    }

    public static class PlaybackStatus {
        public static final int STOPPED = 0;
        public static final int RUNNING = 1;
        public static final int PAUSED = 2;
    }

}
