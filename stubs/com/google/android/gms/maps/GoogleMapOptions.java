/* Stand-in for the Google Maps Android API (see README): only what the app calls, drawing nothing. */
package com.google.android.gms.maps;

public class GoogleMapOptions {
	public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
		return this;
	}

	public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
		return this;
	}

	public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
		return this;
	}
}
