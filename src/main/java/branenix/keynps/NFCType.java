/*
 * Holds the id and the Russian and English titles of one NFC type read from JSON; a missing key
 * leaves the later fields unset.
 */
package branenix.keynps;

import org.json.JSONException;
import org.json.JSONObject;

public class NFCType {
	
	public String ruTitle;
	public String enTitle;
	public int id;
	
	public NFCType(JSONObject obj) {
		try {
			id = obj.getInt("id");
			ruTitle = obj.getString("ruTitle");
			enTitle = obj.getString("enTitle");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
