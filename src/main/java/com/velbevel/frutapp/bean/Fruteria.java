package com.velbevel.frutapp.bean;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A shop on the map.
 */
public class Fruteria implements ClusterItem {

    private final String nombre;
    private final LatLng posicion;

    public Fruteria(String nombre, LatLng posicion) {
        this.nombre = nombre;
        this.posicion = posicion;
    }

    public String getNombre() {
        return nombre;
    }

    @Override
    public LatLng getPosition() {
        return posicion;
    }
}
