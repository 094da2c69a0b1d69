/*
 * Drives an ExpiryCache of string keys and values through puts, gets, removals and size checks,
 * printing each call's result in order.
 */
import org.altevo.cache.utils.CacheAware;
import org.altevo.cache.utils.ExpiryCache;

public class ExpiryCacheExample {

    public static void main(String[] args) {
        ExpiryCache<String, String> cache = new ExpiryCache<>(60000);

        System.out.println("put(name, abc) -> " + cache.put("name", "abc"));
        System.out.println("put(city, Oslo) -> " + cache.put("city", "Oslo"));
        // Repeats an existing key, so this output and the get below show how a duplicate put is
        // handled.
        System.out.println("put(name, xyz) -> " + cache.put("name", "xyz"));
        System.out.println("get(name) -> " + cache.get("name"));

        System.out.println("put(old, gone, -1) -> " + cache.put("old", "gone", -1));
        System.out.println("get(old) -> " + cache.get("old"));

        System.out.println("remove(city) -> " + cache.remove("city"));
        System.out.println("contains(city) -> " + cache.contains("city"));
        System.out.println("contains(name) -> " + cache.contains("name"));

        // Re-adds the key so the sizes printed around removeExpired can be compared.
        cache.put("old", "gone", -1);
        System.out.println("size() -> " + cache.size());
        cache.removeExpired();
        System.out.println("removeExpired(); size() -> " + cache.size());

        // Called on the class, not on cache; the size printed next shows its effect here.
        CacheAware.clearAll();
        System.out.println("CacheAware.clearAll(); size() -> " + cache.size());
    }
}
