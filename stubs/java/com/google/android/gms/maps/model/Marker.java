package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for play-services-maps' Marker (not served): a position kept in its map's list until
 * removed.
 */
public final class Marker {

    private final List<Marker> map;
    private LatLng position;

    public Marker(List<Marker> map, LatLng position) {
        this.map = map;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void remove() {
        map.remove(this);
    }
}
