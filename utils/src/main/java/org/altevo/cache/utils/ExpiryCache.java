/*
 * Keeps key-value entries that lapse a set number of milliseconds after being stored, holding each
 * value with its deadline in a concurrent map. Expired entries are dropped lazily when get or
 * contains finds them, and removeExpired sweeps every key through get. Results from put, get and
 * remove treat expired values as absent.
 */
package org.altevo.cache.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExpiryCache<K, V> extends CacheAware {

    private class ExpiryBean<T> {
        private final T value;
        private final long expireAt;

        /**
         * A 500 ms bean made at time 1000 has expireAt 1500 and still counts as live at exactly
         * 1500.
         */
        private ExpiryBean(T value, int millis) {
            this.value = value;
            this.expireAt = System.currentTimeMillis() + millis;
        }

    }

    private final Map<K, ExpiryBean<V>> cache = new ConcurrentHashMap<>();
    private final int millis;

    public ExpiryCache(int millis) {
        this.millis = millis;
    }

    public V put(K key, V value) {
        return put(key, value, millis);
    }

    public V put(K key, V value, int millis) {
        if (key == null) {
            return null;
        }

        ExpiryBean<V> bean = cache.put(key, new ExpiryBean<>(value, millis));
        // Overwriting an expired entry returns null, not its stale value.
        return bean != null && bean.expireAt >= System.currentTimeMillis() ? bean.value : null;
    }

    public int size() {
        return cache.size();
    }

    public void removeExpired() {
        // ConcurrentHashMap's key set tolerates get removing entries during this loop.
        for (K key : cache.keySet()) {
            get(key);
        }
    }

    public V get(K key) {
        if (key == null) {
            return null;
        }

        ExpiryBean<V> bean = cache.get(key);
        if (bean != null && bean.expireAt >= System.currentTimeMillis()) {
            return bean.value;
        }

        // Removes only if the key still maps to this bean, so a newer put from another thread
        // survives.
        cache.remove(key, bean);
        return null;
    }

    public V remove(K key) {
        if (key == null) {
            return null;
        }

        ExpiryBean<V> bean = cache.remove(key);
        return bean != null && bean.expireAt >= System.currentTimeMillis() ? bean.value : null;
    }

    public boolean contains(K key) {
        if (key == null) {
            return false;
        }

        ExpiryBean<V> bean = cache.get(key);
        // Dropping the expired entry first makes containsKey report false for it.
        if (bean != null && bean.expireAt < System.currentTimeMillis()) {
            cache.remove(key, bean);
        }

        return cache.containsKey(key);
    }

    @Override
    public void clear() {
        // clearAll on another thread may reach this cache while it is still being constructed,
        // before its map is set; it holds nothing to clear yet.
        if (cache != null) {
            cache.clear();
        }
    }

}
