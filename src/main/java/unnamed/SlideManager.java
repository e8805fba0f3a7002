/*
 * Adapts a SlideShow into the page list the player works with: it creates SlidePage objects on
 * request, reports the slide count and the display-scaled page size, and owns the MediaRegistry
 * that all pages share for their media players. Events flow out to registered PlaybackListeners.
 * Index changes from the slide show are reposted through UpdateHandler and arrive as
 * update(index). Registry player events arrive as onItemChanged or onItemRemoved, and pages ask
 * for repaints through requestRefresh. The manager also stores the transitions pages choose from:
 * one default and an optional list from which a random one is drawn.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class SlideManager implements SceneList {
    /**
     * Shared by every page: SlidePage passes it to SlideBase.init and to buildShapes for
     * main-slide shapes, where bit 0 decides whether placeholder shapes are dropped. The starting
     * value 1154 is even, so main-slide placeholders are kept by default.
     */
    static int flags = 1154;
    /**
     * Slide size after DisplayUtils scaling; it keeps its last value until updatePageSize runs
     * again.
     */
    private float pageWidth;
    private float pageHeight;

    private SlideShow slideSource;
    private UpdateHandler updateHandler = new UpdateHandler(this);
    /**
     * Null or empty means no random transition, and SlidePage.updateSlide then uses the page's own
     * transition.
     */
    private ArrayList<AnimationContext> globalTransitions = null;
    private AnimationContext defaultTransition = null;
    private SlidePainter renderer = new SlidePainter();

    /**
     * Holds the manager only weakly, so queued messages do not keep a discarded manager alive;
     * messages that arrive after it is collected are dropped.
     */
    static final class UpdateHandler extends Handler {
        private WeakReference<SlideManager> managerRef = null;

        public UpdateHandler(SlideManager mgr) {
            managerRef = new WeakReference<>(mgr);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (managerRef != null) {
                SlideManager mgr = managerRef.get();
                if (mgr != null) {
                    if (msg.what == 10086) {
                        int index = msg.arg1;
                        Iterator<PlaybackListener> i = mgr.listeners.iterator();
                        while (i.hasNext()) {
                            (i.next()).update(index);
                        }
                    }
                }
            }
        }
    }

    private MediaRegistry mediaRegistry = new MediaRegistry();
    private ArrayList<PlaybackListener> listeners = new ArrayList<>();

    public SlideManager(SlideShow slideSource) {
        this.slideSource = slideSource;
        updatePageSize();
        this.slideSource.addListener(new SlideShowListener() {
            @Override
            public void onClosed() {

            }

            @Override
            public void onIndexChanged(int index) {
                // The index change becomes a message rather than a direct call, so listeners get
                // update(index) from the handler's message queue.
                Message message = new Message();
                message.what = 10086;
                message.arg1 = index;
                updateHandler.sendMessage(message);
            }

            @Override
            public void onLoaded(SlideShow current, boolean clear) {

            }
        });
        mediaRegistry.listeners.add(new MediaRegistry.RegistryListener() {
            @Override
            public void onPlayerChanged(Gate player, boolean visible) {
                for (Iterator<PlaybackListener> i = listeners.iterator(); i.hasNext();) {
                    PlaybackListener listener = i.next();
                    listener.onItemChanged(player, visible);
                }
            }

            @Override
            public void onPlayerError(Gate player) {
                for (Iterator<PlaybackListener> i = listeners.iterator(); i.hasNext();) {
                    PlaybackListener listener = i.next();
                    listener.onItemRemoved(player);
                }
            }
        });
    }

    /**
     * Both flag methods change only the 0x400 bit of the shared flags; pages bound afterwards see
     * the new value through bindPage and loadShapes.
     */
    public static void setFlagBit(int bit) {
        SlideManager.flags |= 0x400;
    }

    public static void clearFlagBit(int bit) {
        SlideManager.flags &= (~0x400);
    }

    /**
     * A page whose snapshot is missing or still deferred is created as a placeholder and filled
     * later by loadSlide. Example: with 5 slides, index 5 throws with the message index:5,
     * count:5.
     */
    @Override
    public AnimationSource createSlide(int index) {
        if (index < 0 || index >= slideSource.getSlideCount()) {
            throw new IllegalArgumentException(String.format("index:%d, count:%d", index, slideSource.getSlideCount()));
        }
        PageSnapshot slideData = slideSource.getSlide(index);
        if (slideData != null && !slideData.deferred)
            return new SlidePage(index, slideData, this);
        return new SlidePage(index, this);
    }

    /**
     * Each registered item is asked to stop if it is out of range for index, and the items that
     * stopped are dropped through the iterator so the map is not changed under it. Returns true
     * when at least one was removed, so the caller knows to repaint.
     */
    @Override
    public boolean releaseMediaOutOfRange(int index) {
        Iterator<Map.Entry<Integer, MediaItem>> i = mediaRegistry.players.entrySet().iterator();
        boolean repaint = false;
        while (i.hasNext()) {
            if (i.next().getValue().stopIfOutOfRange(index)) {
                repaint = true;
                i.remove();
            }
        }
        return repaint;
    }

    /**
     * SlidePage.bindSlide acts only while the page is a placeholder, so a second call for the same
     * page rebuilds nothing.
     */
    @Override
    public void loadSlide(int index, AnimationSource slide) {
        PageSnapshot slideData = slideSource.getSlide(index);
        if (slideData != null)
            slide.bindSlide(slideData);
    }

    public final void addListener(PlaybackListener listener) {
        this.listeners.add(listener);
    }

    public final AnimationContext getDefaultTransition() {
        return this.defaultTransition;
    }

    /**
     * Draws uniformly on each call, so consecutive page changes may play different transitions.
     */
    public final AnimationContext getRandomGlobalTransition() {
        if (globalTransitions == null || globalTransitions.isEmpty()) return null;

        Random random = new Random();
        int randomIndex = random.nextInt(globalTransitions.size());
        return globalTransitions.get(randomIndex);
    }

    public final MediaRegistry getAnimationQueue() {
        return this.mediaRegistry;
    }

    @Override
    public final void updatePageSize() {
        if (slideSource != null) {
            this.pageWidth = DisplayUtils.getInstance().scaleX(slideSource.getSlideWidth());
            this.pageHeight = DisplayUtils.getInstance().scaleY(slideSource.getSlideHeight());
        }
    }

    @Override
    public final void requestRefresh() {
        Iterator<PlaybackListener> itr = listeners.iterator();
        while (itr.hasNext()) {
            itr.next().onRefreshRequested();
        }
    }

    /**
     * Players are stopped before the map is cleared, so none keeps running after losing its
     * registry entry.
     */
    @Override
    public final void stopAllMedia() {
        MediaRegistry registry = this.mediaRegistry;
        registry.stopAll();
        registry.players.clear();
    }

    @Override
    public int getCount() {
        return slideSource.getSlideCount();
    }

    @Override
    public float getHeight() {
        return pageHeight;
    }

    @Override
    public float getWidth() {
        return pageWidth;
    }

    public final void setDefaultTransition(AnimationContext defaultTransition) {
        this.defaultTransition = defaultTransition;
    }

    public final void setGlobalTransition(ArrayList<AnimationContext> globalTransitions) {
        this.globalTransitions = globalTransitions;
    }

    /**
     * update is delivered through UpdateHandler's message queue; the other three methods are
     * called directly by the registry listener or by requestRefresh.
     */
    public interface PlaybackListener {
        void onItemRemoved(Gate player);

        void onItemChanged(Gate player, boolean visible);

        void onRefreshRequested();

        void update(int index);
    }
}
