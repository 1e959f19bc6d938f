/*
 * Parses one reactor from JSON and derives the plant title that DataStore uses to group reactors
 * into plants.
 */
package branenix.keynps;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Reactor implements Serializable {
	private static final long serialVersionUID = -9001392888901143048L;
	
	public latLngContainer latLng;
	public int power;
	public int stateId;
	public int countryId;
	public int regionId;
	public String ruTitle;
	public String enTitle;
	public String nppTitle;
	public String reactorType;

	public Reactor(JSONObject obj) {
		super();
		try {
			latLng = new latLngContainer(obj.getDouble("lat"), obj.getDouble("lng"));
			ruTitle = obj.getString("title");
			enTitle = obj.getString("title");
			stateId = obj.getInt("stateId");
			power = obj.getInt("power");
			reactorType = obj.getString("reactorType");
			regionId = obj.getInt("regionId");
			// nppTitle is cut from enTitle, so the titles must be read first. For example,
			// "Alpha-12" drops "-12" and "Alpha 2 (B)" drops " 2 (B)", both giving "Alpha".
			countryId = obj.getInt("countryId");
			// Strip the trailing unit designation to get the plant name
			nppTitle = enTitle.replaceFirst("(-\\d+|\\s+[-\\w\\d]{0,3}|-\\w)\\s*(\\([^()]+\\))?\\s*$", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
