// Stand-in for the WelneFen ad SDK's ad manager (the ad service is not rebuilt): its store keeps
// each reported action in memory (readable through reported()) instead of sending it to the ad server.
package com.welnefen.ads.cache;

import com.welnefen.ads.core.STInstance;
import com.welnefen.ads.types.ActionType;

import java.util.ArrayList;
import java.util.List;

public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final Store store = new Store();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public Store getStore() {
        return store;
    }

    public static final class Store {
        private final List<String> reported = new ArrayList<>();

        public synchronized void reportAction(STInstance instance, ActionType action) {
            reported.add(action + ":" + instance.pkgname);
        }

        /** The actions reported so far, as "ACTION:package", oldest first. */
        public synchronized List<String> reported() {
            return new ArrayList<>(reported);
        }
    }
}
