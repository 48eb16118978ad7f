/*
 * Renders map marker clusters through DefaultClusterRenderer and also acts as a camera change
 * listener. Its onCameraChange does nothing, so camera moves do not change how clusters render.
 */
package com.velbevel.frutapp.utils;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class MyClusterRenderer extends DefaultClusterRenderer implements
		GoogleMap.OnCameraChangeListener {

	public MyClusterRenderer(Context context, GoogleMap map,
			ClusterManager clusterManager) {
		super(context, map, clusterManager);
	}

	@Override
	public void onCameraChange(CameraPosition position) {
	}
}
