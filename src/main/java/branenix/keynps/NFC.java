/*
 * Holds one NFC map object parsed from JSON with its title, location, state, type, group, region
 * and country, plus a power figure with a units string. getLatLng builds a new Maps LatLng on each
 * call.
 */
package branenix.keynps;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class NFC {
	
	public String ruTitle;
	public String enTitle;
	public double lat;
	public double lng;
	public int stateId;
	public int nfcTypeId;
	public int countryId;
	public int regionId;
	public double power = 0;
	public String powerUnits;
	public int nfcGroupId;
	
	public NFC(JSONObject obj) {
		try {
			// Both title fields come from the single "title" key, so they are always equal.
			ruTitle = obj.getString("title");
			enTitle = obj.getString("title");
			
			stateId = obj.getInt("stateId");
			countryId = obj.getInt("countryId");
			regionId = obj.getInt("regionId");
			
			power = obj.getDouble("power");
			lat = obj.getDouble("lat");
			lng = obj.getDouble("lng");
			nfcTypeId = obj.getInt("nfcType");
			powerUnits = obj.getString("powerUnits");
 			nfcGroupId = obj.getInt("nfcGroup");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public LatLng getLatLng() {
		return new LatLng(lat, lng);
	}
	
	public String getTitle() {
		return knpsUtil.ruEnSelector(ruTitle, enTitle);
	}
}
