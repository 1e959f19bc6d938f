/*
 * Keeps the whole data set read from one JSON payload together with the user's current filter
 * choices. loadData fills regions, countries, the two state lists and reactors, then groups
 * reactors into plants by their derived plant title, counts reactors per type and sums running
 * power, and finally loads NFC groups and objects. getNpps, getNFCObjects and recalculatePower
 * read the selected* fields, where 0 or "All" means no filter. A parcel round trip carries only
 * regions, countries, reactors and the selections, and the parcel constructor rebuilds plants and
 * type counts from the reactors.
 */
package branenix.keynps;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStore implements Parcelable {
	public ArrayList<Region> regions = new ArrayList<Region>();
	public ArrayList<Country> countries = new ArrayList<Country>();
	public ArrayList<Reactor> reactors = new ArrayList<Reactor>();
	public ArrayList<npp> npps = new ArrayList<npp>();
	public ArrayList<NFCGroup> NFCGroups = new ArrayList<NFCGroup>();
	public ArrayList<NFC> nfcs = new ArrayList<NFC>();
	/**
	 * Maps each reactor type string to how many reactors have it; rebuilt from reactors by
	 * loadData and by the parcel constructor.
	 */
	public Map<String, Integer> reactorTypes = new HashMap<String, Integer>();
	public ArrayList<stringsAdapter> nfcStates = new ArrayList<stringsAdapter>();
	public ArrayList<stringsAdapter> nppStates = new ArrayList<stringsAdapter>();
	
	/**
	 * The string "All" turns off the type filter in getNpps, and selectedState 0 turns off the
	 * state filter.
	 */
	public String selectedReactorType = "All";
	public int selectedState = 0;
	
	public String path = "npps";
	
	/**
	 * 0 means any NFC group and any NFC state in getNFCObjects.
	 */
	public int selectedNFCGroupId = 0;
	public int selectedNFCState = 0;
	
	public Calendar updated;
	/**
	 * Sum of power over reactors with stateId 1: loadData counts every reactor, while
	 * recalculatePower counts only plants in the selected region and country.
	 */
	public int totalPower = 0;
	
	/**
	 * 0 means no region or country filter in getNpps, getNFCObjects and recalculatePower.
	 */
	public int selectedRegionId = 0;
	public int selectedCountryId = 0;
	
	/**
	 * Truncates the given Calendar to midnight in its own time zone, changing the caller's object,
	 * and keeps that same object as updated.
	 */
	public void setDateUpdated(Calendar date) {
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		updated = date;
	}

	public DataStore() {
		super();
	}

	/**
	 * Must read fields in exactly the order writeToParcel writes them. Plants and type counts are
	 * then rebuilt from reactors as in loadData, while totalPower stays 0 until recalculatePower
	 * runs.
	 */
	public DataStore(Parcel in) {
		super();
		regions = (ArrayList<Region>) in.readArrayList(Region.class.getClassLoader());
		countries = (ArrayList<Country>) in.readArrayList(Country.class.getClassLoader());
		reactors = (ArrayList<Reactor>) in.readArrayList(Reactor.class.getClassLoader());
		selectedReactorType = in.readString();
		selectedState = in.readInt();
		path = in.readString();
		selectedNFCGroupId = in.readInt();
		selectedNFCState = in.readInt();
		selectedRegionId = in.readInt();
		selectedCountryId = in.readInt();
		
		Map<String, npp> nppsByTitle = new HashMap<String, npp>();
		for (Reactor reactor : reactors) {
			if (reactorTypes.containsKey(reactor.reactorType)) {
				reactorTypes.put(reactor.reactorType, reactorTypes.get(reactor.reactorType) + 1);
			} else {
				reactorTypes.put(reactor.reactorType, 1);
			}
			
			if (nppsByTitle.containsKey(reactor.nppTitle)) {
				nppsByTitle.get(reactor.nppTitle).reactors.add(reactor);
			} else {
				npp newNpp = new npp(reactor.nppTitle, reactor.latLng, reactor.regionId, reactor.countryId);
				newNpp.reactors.add(reactor);
				nppsByTitle.put(reactor.nppTitle, newNpp);
				npps.add(newNpp);
			}
		}
		for (npp anpp : npps) {
			anpp.updateInfo();
		}
	}

	public static final Parcelable.Creator<DataStore> CREATOR = new Parcelable.Creator<DataStore>() {
		public DataStore createFromParcel(Parcel in) {
			Log.d("meetMe", "fuck!");
			return new DataStore(in);
		}

		public DataStore[] newArray(int size) {
			return new DataStore[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

    /**
     * A plant passes when it matches the selected region and country (0 skips each check) and at
     * least one of its reactors matches both the type and the state filter. For example, with type
     * "A" and state 1 selected, a plant holding one type-A reactor in state 1 passes whatever its
     * other reactors are.
     */
    public ArrayList<npp> getNpps()
    {
        ArrayList<npp> list = new ArrayList<npp>();
        for (npp npp : npps)
        {
            boolean add = true;
            if (selectedRegionId != 0 && npp.regionId != selectedRegionId) {
                add = false;
            } else if (selectedCountryId != 0 && npp.countryId != selectedCountryId) {
                add = false;
            }
            if (add) {
                boolean ok = false;
                for (Reactor reactor : npp.reactors) {
                    if ((reactor.reactorType.equals(selectedReactorType) || selectedReactorType.equals("All")) && (reactor.stateId == selectedState || selectedState == 0)) {
                        ok = true;
                        break;
                    }
                }
                if (ok)
                    list.add(npp);
            }
        }
        return list;
    }

    /**
     * Each of the four filters passes when its selected id is 0 or equals the object's own id.
     */
    public ArrayList<NFC> getNFCObjects()
    {
        ArrayList<NFC> list = new ArrayList<NFC>();
        for (NFC nfc : nfcs)
        {
            if ((nfc.nfcGroupId == selectedNFCGroupId || selectedNFCGroupId == 0) && (nfc.stateId == selectedNFCState || selectedNFCState == 0) &&
                (nfc.regionId == selectedRegionId || selectedRegionId == 0) &&
                (nfc.countryId == selectedCountryId || selectedCountryId == 0))
                list.add(nfc);
        }
        return list;
    }
	
	/**
	 * A missing top-level key throws and stops loading at that point, and lists not yet reached
	 * keep their earlier contents; the two state lists are cleared before their arrays are read.
	 * Missing keys inside one entry do not stop loading, because each element constructor catches
	 * its own error and the element is still added.
	 */
	public void loadData(JSONObject object) {
		try {
			Log.d("meetMe", "Start");
			JSONArray lregions = object.getJSONArray("regions");
			regions.clear();
			for(int i = 0; i < lregions.length(); i++)
			{
				regions.add(new Region(lregions.getJSONObject(i)));
			}
			Log.d("meetMe", "regions loaded");
			JSONArray lcountries = object.getJSONArray("countries");
			countries.clear();
			for(int i = 0; i < lcountries.length(); i++)
			{
				countries.add(new Country(lcountries.getJSONObject(i)));
			}
			nppStates.clear();
			JSONArray lnppStates = object.getJSONArray("reactorStates");
			for(int i = 0; i < lnppStates.length(); i++)
			{
				nppStates.add(new stringsAdapter(lnppStates.getJSONObject(i)));
			}
			nfcStates.clear();
			JSONArray lnfcStates = object.getJSONArray("nfcStates");
			for(int i = 0; i < lnfcStates.length(); i++)
			{
                nfcStates.add(new stringsAdapter(lnfcStates.getJSONObject(i)));
			}
			Log.d("meetMe", "countries loaded");
			JSONArray lreactors = object.getJSONArray("reactors");
			reactors.clear();
			for(int i = 0; i < lreactors.length(); i++)
			{
                reactors.add(new Reactor(lreactors.getJSONObject(i)));
			}
			Log.d("meetMe", "reactors loaded");
			// Reactors sharing a plant title form one plant; the first reactor of each title
			// supplies the plant's location, region and country.
			Map<String, npp> nppsByTitle = new HashMap<String, npp>();
			npps.clear();
			reactorTypes.clear();
			totalPower = 0;
			for (Reactor reactor : reactors) {
				// Only reactors in state 1 add to totalPower here, counted over the whole data
				// set.
				if (reactor.stateId == 1) {
					totalPower += reactor.power;
				}
				if (reactorTypes.containsKey(reactor.reactorType)) {
					reactorTypes.put(reactor.reactorType, reactorTypes.get(reactor.reactorType) + 1);
				} else {
					reactorTypes.put(reactor.reactorType, 1);
				}
				
				if (nppsByTitle.containsKey(reactor.nppTitle)) {
					nppsByTitle.get(reactor.nppTitle).reactors.add(reactor);
				} else {
					npp newNpp = new npp(reactor.nppTitle, reactor.latLng, reactor.regionId, reactor.countryId);
					newNpp.reactors.add(reactor);
					nppsByTitle.put(reactor.nppTitle, newNpp);
					npps.add(newNpp);
				}
			}
			// updateInfo adds to the plant's power without resetting it, so each newly built plant
			// is updated exactly once.
			for (npp anpp : npps) {
                anpp.updateInfo();
            }

			
			JSONArray lnfcGroups = object.getJSONArray("nfcGroups");
			NFCGroups.clear();
			for(int i = 0; i < lnfcGroups.length(); i++)
			{
                NFCGroups.add(new NFCGroup(lnfcGroups.getJSONObject(i)));
			}
			Log.d("meetMe", "NFCGroups loaded");
			JSONArray lnfc = object.getJSONArray("nfcObjects");
			nfcs.clear();
			for (int i = 0; i < lnfc.length(); i++)
			{
				nfcs.add(new NFC(lnfc.getJSONObject(i)));
			}

            Log.d("meetMe", "all loaded");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * True when the region and country fit together: either id is 0 ("All"), or some plant or NFC
	 * object lies in both.
	 */
	public boolean checkRegionSelection(int regionId, int countryId) {
		if (regionId == 0 || countryId == 0) return true;
		for (npp anpp : npps) {
			if (anpp.regionId == regionId && anpp.countryId == countryId) return true;
		}
		for (NFC nfc : nfcs) {
			if (nfc.regionId == regionId && nfc.countryId == countryId) return true;
		}
		return false;
	}

	/**
	 * The test is symmetric, so the same check serves a change of either the region or the
	 * country.
	 */
	public boolean checkCountrySelection(int regionId, int countryId) {
		return checkRegionSelection(regionId, countryId);
	}

	/**
	 * Adds the plant power set by updateInfo for plants in the selected region and country,
	 * ignoring the type and state filters. For example, plants of 1000 and 2000 in region 3 and
	 * one of 500 in region 4 give 3000 when region 3 is selected.
	 */
	public void recalculatePower() {
		totalPower = 0;
		for (npp anpp : npps) {
			if ((selectedRegionId == 0 || anpp.regionId == selectedRegionId) && (selectedCountryId == 0 || anpp.countryId == selectedCountryId)) {
				totalPower += anpp.power;
			}
		}
	}

	/**
	 * The order of writes must match the reads in the parcel constructor; NFC data, the state
	 * lists, totalPower and updated are not written.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeArray(regions.toArray());
		out.writeArray(countries.toArray());
		out.writeArray(reactors.toArray());
		out.writeString(selectedReactorType);
		out.writeInt(selectedState);
		out.writeString(path);
		out.writeInt(selectedNFCGroupId);
		out.writeInt(selectedNFCState);
		out.writeInt(selectedRegionId);
		out.writeInt(selectedCountryId);
		Log.d("meetMe", "done!");
	}
}
