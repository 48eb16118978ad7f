package com.google.android.gms.maps.model;

/**
 * Stand-in for play-services-maps' VisibleRegion (not served).
 */
public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
