/*
 * Keeps one media item per id and forwards each registered item's play-start and error events to
 * its own listeners. register replaces an idle item that has the same id but keeps a running one.
 * With autoStart set, it also stops a ready, running item and sets forceReload on it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MediaRegistry {
    public HashMap<Integer, MediaItem> players = new HashMap<>();
    public boolean autoStart = false;
    ArrayList<RegistryListener> listeners = new ArrayList<>();

    private void attachListener(final MediaItem player) {
        player.addListener(new MediaItem.PlayerListener() {
            @Override
            public final void onPlayingChanged(boolean first) {
                for (RegistryListener listener : MediaRegistry.this.listeners) {
                    listener.onPlayerChanged(player, first);
                }
            }

            @Override
            public final void onPlaybackError() {
                for (RegistryListener listener : MediaRegistry.this.listeners) {
                    listener.onPlayerError(player);
                }
            }
        });
    }

    public final boolean register(MediaItem player) {
        int id = player.getId();
        boolean registered = false;

        // A new id gets a forwarding listener attached and is stored.
        if (!this.players.containsKey(id)) {
            attachListener(player);
            this.players.put(id, player);
            registered = true;
        } else {
            MediaItem existing = this.players.get(id);
            // Status 1 is RUNNING. An existing item that is not running is stopped and replaced.
            // The same instance registered again is simply stored again, without a second
            // listener.
            if (existing.getStatus() != 1) {
                if (existing != player) {
                    existing.stop();
                    attachListener(player);
                }
                this.players.put(id, player);
                registered = true;
            } else {
                // A running item with this id takes precedence: the new one is not stored, and the
                // autoStart step below acts on the running one instead.
                player = existing;
            }
        }

        if (this.autoStart) {
            if (player.isReady() && player.getStatus() == 1) {
                player.stop();
            }
            player.setForceReload(true);
        }

        return registered;
    }

    public final MediaItem getPlayer(int id) {
        // Returns null for an unknown id.
        return players.containsKey(Integer.valueOf(id)) ? players.get(Integer.valueOf(id)) : null;
    }

    public final void stopAll() {
        for (Map.Entry<Integer, MediaItem> entry : players.entrySet()) {
            entry.getValue().stop();
        }
    }

    public interface RegistryListener {
        void onPlayerChanged(Gate gate, boolean first);

        void onPlayerError(Gate gate);
    }
}
