/* Stand-in for the Google Maps Android API (see README): only what the app calls, drawing nothing. */
package com.google.android.gms.maps;

public class UiSettings {
	public void setMapToolbarEnabled(boolean enabled) {
	}
}
