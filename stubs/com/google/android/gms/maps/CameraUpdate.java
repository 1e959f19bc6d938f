/*
 * Stand-in for the Google Maps Android API (see README): only what the app calls, drawing nothing.
 * A move either to a point at a zoom, or to fit bounds with a padding.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {
	public final LatLng target;
	public final float zoom;
	public final LatLngBounds bounds;
	public final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	@Override
	public String toString() {
		return bounds == null ? target + " zoom " + zoom : bounds.southwest + " to " + bounds.northeast + " padding " + padding;
	}
}
