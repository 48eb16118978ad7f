/*
 * Wraps a map position so the clustering library can place and group it; the shop's name is not
 * kept.
 */
package com.velbevel.frutapp.bean;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A shop on the map.
 */
public class Fruteria implements ClusterItem {

    private final LatLng posicion;

    public Fruteria(LatLng posicion) {
        this.posicion = posicion;
    }

    @Override
    public LatLng getPosition() {
        return posicion;
    }
}
