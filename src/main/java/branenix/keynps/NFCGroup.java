/*
 * Parses an NFC group from JSON, including its nested list of NFC types, and supplies a comparator
 * that orders groups by the title matching the default locale.
 */
package branenix.keynps;

import android.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NFCGroup {
	
	public String ruTitle;
	public String enTitle;
	public int id;
	public ArrayList<NFCType> types = new ArrayList<NFCType>();
	
	public NFCGroup(JSONObject obj) {
		try {
			Log.d("meetMe", obj.toString());
			id = obj.getInt("id");
			ruTitle = obj.getString("ruTitle");
			enTitle = obj.getString("enTitle");
			JSONArray arr = obj.getJSONArray("types");
			// A type entry with missing keys is still added, since NFCType catches its own error.
			// A failure reading the array itself stops here and keeps the types added so far.
			for (int i = 0; i < arr.length(); i++) {
				types.add(new NFCType(arr.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private static Comparator<NFCGroup> RuGroupComparator = new Comparator<NFCGroup>() {
		public int compare(NFCGroup g1, NFCGroup g2) {
			return g1.ruTitle.compareTo(g2.ruTitle);
		}
	};
	private static Comparator<NFCGroup> EnGroupComparator = new Comparator<NFCGroup>() {
		public int compare(NFCGroup g1, NFCGroup g2) {
			return g1.enTitle.compareTo(g2.enTitle);
		}
	};
	
	public static Comparator<NFCGroup> getComparator() {
		return Locale.getDefault().toString().equals("ru_RU") ? RuGroupComparator : EnGroupComparator;
	}
}
