/*
 * Orders map entries by their REntry values through REntry's own compareTo, ignoring the string
 * keys.
 */
package org.velreren.android.video.cache;

import java.util.Comparator;
import java.util.Map;

class MapSorter implements Comparator<Map.Entry<String, REntry>> {

    @Override
    public int compare(Map.Entry<String, REntry> lhs,
            Map.Entry<String, REntry> rhs) {
        return lhs.getValue().compareTo(rhs.getValue());
    }

}
