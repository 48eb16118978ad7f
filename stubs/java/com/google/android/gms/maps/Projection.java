package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for play-services-maps' Projection (not served): the region a camera shows on a view of
 * the given size, with 256 pixels for the whole world at zoom 0.
 */
public class Projection {

    private final VisibleRegion visibleRegion;

    Projection(CameraPosition camera, int width, int height) {
        double degreesPerPixel = 360 / (256 * Math.pow(2, camera.zoom));
        // Sizes under 256 px count as 256, and latitude scales linearly instead of by the real
        // Mercator projection.
        double halfWidth = Math.max(width, 256) * degreesPerPixel / 2;
        double halfHeight = Math.max(height, 256) * degreesPerPixel / 2;
        LatLng target = camera.target;
        visibleRegion = new VisibleRegion(new LatLngBounds(
                new LatLng(target.latitude - halfHeight, target.longitude - halfWidth),
                new LatLng(target.latitude + halfHeight, target.longitude + halfWidth)));
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
