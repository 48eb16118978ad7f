package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's MapBuilder (not served): builds the fields of a hit.
 */
public class MapBuilder {

    private final Map<String, String> campos = new HashMap<String, String>();

    public static MapBuilder createAppView() {
        MapBuilder builder = new MapBuilder();
        builder.campos.put("&t", "appview");
        return builder;
    }

    public Map<String, String> build() {
        return campos;
    }
}
