package com.google.android.gms.maps;

/** Stand-in for the Google Maps Android API (see README): only what the app calls, drawing nothing. */
public class UiSettings {
	public void setMapToolbarEnabled(boolean enabled) {
	}
}
