// Stand-in for Braze's event properties: an ordered key/value map.
package com.braze.models.outgoing;

import java.util.LinkedHashMap;
import java.util.Map;

public class BrazeProperties {
    private final Map<String, Object> mProperties = new LinkedHashMap<>();

    public BrazeProperties addProperty(String key, Object value) {
        // Any key and value are stored unchecked, unlike Braze's class, which validates them.
        mProperties.put(key, value);
        return this;
    }

    public Map<String, Object> getProperties() {
        return mProperties;
    }

    @Override
    public String toString() {
        return mProperties.toString();
    }
}
