/*
 * A titled entry with an id whose toString returns the Russian title under the exact "ru_RU"
 * locale and the English title otherwise.
 */
package branenix.keynps;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class stringsAdapter implements Serializable {
	private static final long serialVersionUID = -2134248062134643686L;
	public String ruTitle;
	public String enTitle;
	public String originalTitle;
	public int id;
	
	public stringsAdapter(String ru_title, String en_title,
			String original_title, int _id) {
		super();
		ruTitle = ru_title;
		enTitle = en_title;
		originalTitle = original_title;
		id = _id;
	}
	
	/**
	 * The JSON form sets no originalTitle, leaving it null.
	 */
	public stringsAdapter(JSONObject obj) {
		super();
		try {
			ruTitle = obj.getString("ruTitle");
			enTitle = obj.getString("enTitle");
			id = obj.getInt("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return Locale.getDefault().toString().equals("ru_RU") ? ruTitle : enTitle;
	}
}
