/*
 * Represents one plant built from the reactors that share its title, with a map position, a shared
 * state, the summed power of its running reactors and a two-line marker snippet.
 */
package branenix.keynps;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class npp {
	public String title;
	public LatLng latLng;
	public ArrayList<Reactor> reactors;
	public int regionId;
	public int countryId;
	public int commonState = -1;
	public int power = 0;
	
	public npp(String nppTitle, latLngContainer nppLatLng, int nppRegionId, int nppCountryId) {
		super();
		title = nppTitle;
		latLng = new LatLng(nppLatLng.lat, nppLatLng.lng);
		regionId = nppRegionId;
		countryId = nppCountryId;
		reactors = new ArrayList<Reactor>();
	}
	
	/**
	 * The first line gives the reactor count with a Russian or English unit word. The second gives
	 * the power in MW, or a no-electricity notice when power is 0; for example, 3 reactors and
	 * 2000 give "3 units" and "Power: 2000MW".
	 */
	public String getSnippet() {
		String toRet = String.valueOf(reactors.size())
				+ knpsUtil.ruEnSelector(reactors.size() == 1 ? " блок" : (reactors.size() > 4 ? " блоков" : " блока"), (reactors.size() > 1 ? " units" : " unit"));
		return toRet + "\r\n" + (power > 0 ? (knpsUtil.ruEnSelector("Мощность: ", "Power: ") + power + knpsUtil.ruEnSelector("МВт", "MW")) : knpsUtil.ruEnSelector("Не производит электричества", "Do not produce electricity"));
	}

	/**
	 * Needs at least one reactor. commonState becomes the stateId every reactor shares, or -1 if
	 * any differ, and power is added to rather than reset; for example, states 1, 1, 2 with powers
	 * 1000, 1000, 900 give -1 and 2000 on the first call.
	 */
	public void updateInfo() {
		int cs = reactors.get(0).stateId;
		for (Reactor reactor : reactors) {
			if (reactor.stateId != cs)
				cs = -1;
			if (reactor.stateId == 1) {
				power += reactor.power;
			}
		}
		commonState = cs;
	}
}
