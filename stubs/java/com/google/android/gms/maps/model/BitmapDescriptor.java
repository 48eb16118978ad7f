package com.google.android.gms.maps.model;

/**
 * Stand-in for play-services-maps' BitmapDescriptor (not served): a marker's icon, unused here.
 */
public final class BitmapDescriptor {
}
