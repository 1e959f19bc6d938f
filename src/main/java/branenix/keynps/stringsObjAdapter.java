/*
 * A titled entry like stringsAdapter that also carries an arbitrary payload object; toString
 * returns ruTitle under the exact "ru_RU" locale and enTitle otherwise.
 */
package branenix.keynps;

import java.util.Locale;

public class stringsObjAdapter {
	public String ruTitle;
	public String enTitle;
	public String originalTitle;
	public int id;
	public Object obj;
	
	public stringsObjAdapter(String ru_title, String en_title,
			String original_title, int _id, Object _obj) {
		super();
		ruTitle = ru_title;
		enTitle = en_title;
		originalTitle = original_title;
		id = _id;
		obj = _obj;
	}

	@Override
	public String toString() {
		return Locale.getDefault().toString().equals("ru_RU") ? ruTitle : enTitle;
	}
}
