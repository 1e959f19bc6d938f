/*
 * Builds a serializable country record from one JSON object, holding an id, English and Russian
 * titles, a centre point and a north-east/south-west corner pair. It also supplies a comparator
 * that orders countries by the title matching the default locale.
 */
package branenix.keynps;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Country implements Serializable {
	private static final long serialVersionUID = -6156048148461714257L;
	public int id;
	public String enTitle;
	public String ruTitle;
	public latLngContainer latLng;
	public latLngContainer neLatLng;
	public latLngContainer swLatLng;

	public Country(JSONObject obj) {
		super();
		try {
			id = obj.getInt("id");
			enTitle = obj.getString("enTitle");
			ruTitle = obj.getString("ruTitle");
			latLng = new latLngContainer(obj.getDouble("lat"), obj.getDouble("lng"));
			neLatLng = new latLngContainer(obj.getDouble("neLat"), obj.getDouble("neLng"));
			swLatLng = new latLngContainer(obj.getDouble("swLat"), obj.getDouble("swLng"));
		} catch (JSONException e) {
			// A missing or mistyped key stops parsing here, so the fields after it stay null or 0
			// while the object is still created.
			e.printStackTrace();
		}
	}

	public String getTitle() {
		return knpsUtil.ruEnSelector(ruTitle, enTitle);
	}
	
	private static Comparator<Country> RuCountryComparator = new Comparator<Country>() {
		public int compare(Country g1, Country g2) {
			return g1.ruTitle.compareTo(g2.ruTitle);
		}
	};
	private static Comparator<Country> EnCountryComparator = new Comparator<Country>() {
		public int compare(Country g1, Country g2) {
			return g1.enTitle.compareTo(g2.enTitle);
		}
	};
	
	/**
	 * The locale string must equal "ru_RU" exactly to sort by ruTitle; any other, such as "ru_BY"
	 * or "en_US", sorts by enTitle.
	 */
	public static Comparator<Country> getComparator() {
		return Locale.getDefault().toString().equals("ru_RU") ? RuCountryComparator : EnCountryComparator;
	}
}
