/*
 * A HashMap from a key to a list; addToList creates a key's list on first use and then appends, so
 * duplicate values are kept.
 */
package com.dranelio.ios.iphonex.apple.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A map from a key to a list of values.
 */
public class MultiHashMap<K, V> extends HashMap<K, ArrayList<V>> {

    public void addToList(K key, V value) {
        ArrayList<V> list = get(key);
        if (list == null) {
            list = new ArrayList<>();
            put(key, list);
        }
        list.add(value);
    }
}
