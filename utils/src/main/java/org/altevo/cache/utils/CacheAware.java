/*
 * Keeps a registry of every constructed cache so that one static call can clear all of them.
 */
package org.altevo.cache.utils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class CacheAware {

    /**
     * A copy-on-write set lets clearAll iterate while other threads register new caches, without a
     * ConcurrentModificationException.
     */
    private static final Set<CacheAware> caches = new CopyOnWriteArraySet<>();

    public CacheAware() {
        caches.add(this);
    }

    protected abstract void clear();

    public static void clearAll() {
        for (CacheAware cache : caches) {
            cache.clear();
        }
    }
}
