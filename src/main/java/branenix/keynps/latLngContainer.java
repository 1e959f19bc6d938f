package branenix.keynps;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A position that can travel in a Parcel inside Region, Country and Reactor, which LatLng can't.
 */
public class latLngContainer implements Serializable {
	private static final long serialVersionUID = 1L;
	public double lat;
	public double lng;

	public latLngContainer(double lat, double lng) {
		super();
		this.lat = lat;
		this.lng = lng;
	}

	public LatLng getLatLng() {
		return new LatLng(lat, lng);
	}
}
