/* Stand-in for the Google Maps Android API (see README): only what the app calls, drawing nothing. */
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	public static SupportMapFragment newInstance(GoogleMapOptions options) {
		return new SupportMapFragment();
	}

	public GoogleMap getMap() {
		return map;
	}
}
