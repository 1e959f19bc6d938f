/*
 * Stand-in for the Google Maps Android API (see README): only what the app calls, drawing nothing.
 * It keeps the markers it is given and the last camera move, and prints each to standard output.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	public CameraUpdate camera;
	private final UiSettings uiSettings = new UiSettings();

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void clear() {
		markers.clear();
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
		System.out.println("marker: " + options.getTitle() + " at " + options.getPosition() + ": " + options.getSnippet().replace("\r\n", ", "));
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
		System.out.println("camera: " + update);
	}
}
