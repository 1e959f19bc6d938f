package branenix.keynps;

import java.text.DecimalFormat;
import java.util.Locale;

public class knpsUtil {

	/**
	 * Returns ru only when the default locale is exactly "ru_RU", as stringsAdapter does.
	 */
	public static String ruEnSelector(String ru, String en) {
		return Locale.getDefault().toString().equals("ru_RU") ? ru : en;
	}

	public static String customFormat(String pattern, int value) {
		return new DecimalFormat(pattern).format(value);
	}
}
