/*
 * Keeps a string-to-string map, keyed by each QueryParams key's toString, behind the instance lock
 * so trackers can fill it from several threads. Setters return the cache so calls can be chained.
 * setInt, setLong and setIfAbsent write only when the key is missing, and snapshot hands out a
 * separate copy of the map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.ixvito.sdk.QueryParams;

/** 线程安全的键值缓存，支持创建快照 */
public class ParamCache {

    private final HashMap<String, String> values = new HashMap<>(14);

    public ParamCache() {
    }

    /**
     * Copies the source's entries into this cache's own map, so later writes to either cache do
     * not show up in the other.
     */
    public ParamCache(ParamCache source) {
        this.values.putAll(source.values);
    }

    protected synchronized ParamCache setRaw(String key, String value) {
        // A null value deletes the key. The length test passes for every string, so an empty
        // string is stored as a normal value.
        if (value == null) {
            values.remove(key);
        } else if (value.length() >= 0) {
            values.put(key, value);
        }
        return this;
    }

    public synchronized ParamCache set(QueryParams key, String value) {
        setRaw(key.toString(), value);
        return this;
    }

    public synchronized boolean contains(QueryParams key) {
        return values.containsKey(key.toString());
    }

    public synchronized ParamCache setInt(QueryParams key, int value) {
        return setIfAbsent(key, String.valueOf(value));
    }

    public synchronized ParamCache setLong(QueryParams key, long value) {
        return setIfAbsent(key, String.valueOf(value));
    }

    public synchronized ParamCache setIfAbsent(QueryParams key, String value) {
        // An existing key keeps its value, so the first write wins: setInt(k, 1) followed by
        // setInt(k, 2) leaves "1".
        if (!contains(key))
            set(key, value);
        return this;
    }

    /** 返回当前内容的一份副本 */
    public synchronized Map<String, String> snapshot() {
        return new HashMap<>(values);
    }

    public synchronized String get(QueryParams key) {
        return values.get(key.toString());
    }
}
