/*
 * Builds the map view in onCreateView and registers one marker per shop row from a string array
 * with a ClusterManager. It centres the camera on the mean position of the shops. The
 * ClusterManager listens to camera changes and marker clicks, so clusters regroup as the zoom
 * changes. MapView needs the fragment's lifecycle calls forwarded to it; onCreate and onResume are
 * forwarded.
 */
package com.velbevel.frutapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;
import com.velbevel.frutapp.R;
import com.velbevel.frutapp.bean.Fruteria;
import com.velbevel.frutapp.utils.MyClusterRenderer;

/**
 * Map of the shops, clustered when they stand close together.
 */
public class FragmentMapFruterias extends Fragment {

    /**
     * Zoom level for the first view of the shops.
     */
    private static final float ZOOM = 12;

    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mapView = (MapView) inflater.inflate(R.layout.fragment_map_fruterias, container, false);
        // Forwarded before getMap, because MapView needs onCreate before it is used.
        mapView.onCreate(savedInstanceState);
        GoogleMap map = mapView.getMap();

        ClusterManager<Fruteria> clusterManager = new ClusterManager<Fruteria>(getActivity(), map);
        clusterManager.setRenderer(new MyClusterRenderer(getActivity(), map, clusterManager));
        // Each camera move triggers reclustering for the new zoom.
        map.setOnCameraChangeListener(clusterManager);
        map.setOnMarkerClickListener(clusterManager);

        // Each row: name;latitude;longitude. The camera centres on their average.
        double lat = 0;
        double lng = 0;
        String[] fruterias = getResources().getStringArray(R.array.fruterias);
        for (String fruteria : fruterias) {
            // campos[0], the name, is skipped. Each row needs at least three fields with numeric
            // coordinates, or parsing throws.
            String[] campos = fruteria.split(";");
            LatLng posicion = new LatLng(Double.parseDouble(campos[1]), Double.parseDouble(campos[2]));
            clusterManager.addItem(new Fruteria(posicion));
            lat += posicion.latitude;
            lng += posicion.longitude;
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(lat / fruterias.length, lng / fruterias.length), ZOOM));
        // Runs the first clustering over all the items added above.
        clusterManager.cluster();
        return mapView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
