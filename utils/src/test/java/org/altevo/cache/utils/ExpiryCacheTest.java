/*
 * Exercises a cache whose entries expire after a lifetime given to the constructor, here 1000, or
 * passed per entry. The tests cover get, put, contains, size, remove and clear, plus removeExpired
 * and the static CacheAware.clearAll that reaches every subclass instance. The expiry tests sleep
 * just past the lifetime and then check that the entry can no longer be seen.
 */
package org.altevo.cache.utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ExpiryCacheTest {

    @Test
    public void getPut() throws Exception {
        ExpiryCache<String, String> expiryCache = new ExpiryCache<>(1000);

        // Storing null under a null key must not throw, and get on a null key yields null.
        expiryCache.put(null, null);
        assertEquals(null, expiryCache.get(null));

        expiryCache.put(null, "abc");
        // A null key is never retrievable, even after storing a non-null value under it.
        assertEquals(null, expiryCache.get(null));

        // Through get alone a stored null looks the same as an absent key; nullValue uses contains
        // to tell the two apart.
        expiryCache.put("name", null);
        assertEquals(null, expiryCache.get("name"));

        expiryCache.put("name", "abc");
        assertEquals("abc", expiryCache.get("name"));
        // Sleeping 1001 puts the entry just past the 1000 lifetime.
        Thread.sleep(1001);
        assertEquals(null, expiryCache.get("name"));
    }

    @Test
    public void put() throws Exception {
        ExpiryCache<String, String> expiryCache = new ExpiryCache<>(1000);

        expiryCache.put("name", "abc");
        // put returns the value it replaced.
        assertEquals("abc", expiryCache.put("name", "xyz"));

        Thread.sleep(1001);

        // After expiry put returns null, so an expired value is never handed back as the previous
        // one.
        assertEquals(null, expiryCache.put("name", "rst"));
    }

    @Test
    public void removeExpired() throws Exception {
        ExpiryCache<String, String> expiryCache = new ExpiryCache<>(1000);

        expiryCache.put("name", "abc");
        assertEquals(1, expiryCache.size());
        assertTrue(expiryCache.contains("name"));
        Thread.sleep(1001);
        // removeExpired is called before checking size, so the count drops from 1 to 0 only
        // because expired entries are purged here.
        expiryCache.removeExpired();
        assertFalse(expiryCache.contains("name"));
        assertEquals(0, expiryCache.size());
    }

    @Test
    public void nullValue() throws Exception {
        ExpiryCache<String, String> expiryCache = new ExpiryCache<>(1000);

        expiryCache.put("name", null);
        // A null value still counts as an entry, unlike a null key.
        assertEquals(1, expiryCache.size());
        assertTrue(expiryCache.contains("name"));
        Thread.sleep(1001);
        expiryCache.removeExpired();
        assertFalse(expiryCache.contains("name"));
        assertEquals(0, expiryCache.size());
    }

    @Test
    public void clearAll() {
        ExpiryCache<String, String> expiryCache = new ExpiryCache<>(1000);

        expiryCache.put("name", "Swat");
        assertEquals("Swat", expiryCache.get("name"));
        // This static call also empties this instance.
        CacheAware.clearAll();
        assertNull(expiryCache.get("name"));
    }

    @Test
    public void putWithOwnLifetime() {
        ExpiryCache<String, String> expiryCache = new ExpiryCache<>(1000);

        // A per-entry lifetime of -1 overrides the default and makes the entry unreadable at once,
        // while the following put without a lifetime still uses the 1000 default.
        expiryCache.put("old", "abc", -1);
        expiryCache.put("name", "xyz");
        assertNull(expiryCache.get("old"));
        assertEquals("xyz", expiryCache.get("name"));
    }

    @Test
    public void remove() {
        ExpiryCache<String, String> expiryCache = new ExpiryCache<>(1000);

        expiryCache.put("name", "abc");
        assertEquals("abc", expiryCache.remove("name"));
        assertFalse(expiryCache.contains("name"));

        expiryCache.put("old", "abc", -1);
        // Removing an expired entry gives null rather than its stale value, and removing a null
        // key returns null without throwing.
        assertNull(expiryCache.remove("old"));
        assertNull(expiryCache.remove(null));
    }

    @Test
    public void clear() {
        ExpiryCache<String, String> expiryCache = new ExpiryCache<>(1000);
        ExpiryCache<String, String> other = new ExpiryCache<>(1000);

        expiryCache.put("name", "abc");
        other.put("name", "xyz");
        // clear empties only the instance it is called on, so the second cache keeps its entry.
        expiryCache.clear();
        assertEquals(0, expiryCache.size());
        assertEquals("xyz", other.get("name"));
    }

    @Test
    public void clearAllOwnSubclassesInOrder() {
        final List<String> cleared = new ArrayList<>();
        // Constructing the subclass is enough for clearAll to reach it, even though no reference
        // to the object is kept.
        new CacheAware() {
            @Override
            protected void clear() {
                cleared.add("first");
            }
        };
        new CacheAware() {
            @Override
            protected void clear() {
                cleared.add("second");
            }
        };

        CacheAware.clearAll();
        // The recorded order shows that clearAll calls clear on instances in the order they were
        // created.
        assertEquals("[first, second]", cleared.toString());
    }

}
