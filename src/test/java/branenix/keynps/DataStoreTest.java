/*
 * Checks DataStore's selection, grouping, power and parcel rules against the sample catalogue
 * file, with a fresh store loaded before each test and the default locale put back after it. The
 * helpers turn plant and NFC lists into comma-joined titles, so one string checks both membership
 * and order. reactor builds one Reactor from a minimal JSON object. Tests that switch
 * Locale.getDefault depend on the @After step so that no other test inherits Russian.
 */
package branenix.keynps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on, over the sample catalogue. */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
	/**
	 * JUnit 4 builds a new instance of the class for each test, so every test starts from its own
	 * store.
	 */
	DataStore store = new DataStore();
	/**
	 * Captured when the instance is built, before any test changes it, so restoreLocale restores
	 * the default the test began with.
	 */
	Locale locale = Locale.getDefault();

	@Before
	public void load() throws Exception {
		// loadData fills regions, countries, reactors, plants and NFC data, and already sets
		// totalPower, which the power test reads without recalculating.
		store.loadData(new JSONObject(MainActivityTest.read(MainActivityTest.CATALOGUE)));
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * Keeps list order, so an expected string like "Beta, Epsilon" also pins the order the store
	 * returns.
	 */
	static String plants(List<npp> npps) {
		List<String> titles = new ArrayList<String>();
		for (npp anpp : npps) titles.add(anpp.title);
		return String.join(", ", titles);
	}

	static String objects(List<NFC> nfcs) {
		List<String> titles = new ArrayList<String>();
		for (NFC nfc : nfcs) titles.add(nfc.getTitle());
		return String.join(", ", titles);
	}

	/**
	 * Only title, state and power vary; position, type and ids are fixed because the tests that
	 * use it look only at nppTitle and the snippet.
	 */
	static Reactor reactor(String title, int stateId, int power) throws Exception {
		return new Reactor(new JSONObject().put("lat", 1).put("lng", 2).put("title", title).put("stateId", stateId)
				.put("power", power).put("reactorType", "PWR").put("regionId", 1).put("countryId", 1));
	}

	@Test
	public void regionAndCountryFitWhenAPlantOrObjectLiesInBoth() {
		// The arguments are a region id and a country id; a 0 on either side stands for "all" and
		// fits in both cases tested.
		assertTrue(store.checkRegionSelection(1, 2));
		assertFalse(store.checkRegionSelection(2, 1));
		assertTrue(store.checkRegionSelection(3, 4));
		assertTrue(store.checkRegionSelection(0, 1));
		assertTrue(store.checkRegionSelection(3, 0));
		assertTrue(store.checkCountrySelection(2, 3));
		assertFalse(store.checkCountrySelection(3, 3));
	}

	@Test
	public void plantsNeedOneReactorOfTypeAndStateWithinRegionAndCountry() {
		// Each assignment narrows the previous result until it is reset: PWR leaves Beta and
		// Epsilon, and adding state 2 leaves only Beta.
		store.selectedReactorType = "PWR";
		assertEquals("Beta, Epsilon", plants(store.getNpps()));
		store.selectedState = 2;
		assertEquals("Beta", plants(store.getNpps()));
		store.selectedReactorType = "All";
		store.selectedState = 3;
		assertEquals("Gamma", plants(store.getNpps()));
		store.selectedState = 0;
		store.selectedRegionId = 1;
		assertEquals("Alpha, Beta", plants(store.getNpps()));
		store.selectedCountryId = 1;
		assertEquals("Alpha", plants(store.getNpps()));
		store.selectedRegionId = 0;
		store.selectedCountryId = 3;
		assertEquals("Gamma, Delta, Epsilon", plants(store.getNpps()));
	}

	@Test
	public void nfcObjectsMatchGroupStateRegionAndCountry() {
		store.selectedNFCGroupId = 1;
		assertEquals("Aldor Mine, Dalmia Mine", objects(store.getNFCObjects()));
		store.selectedNFCState = 2;
		assertEquals("Dalmia Mine", objects(store.getNFCObjects()));
		// The chained assignment clears both the group and the state filters before the region
		// filter is tried.
		store.selectedNFCGroupId = store.selectedNFCState = 0;
		store.selectedRegionId = 1;
		assertEquals("Aldor Mine, Borvia Enrichment", objects(store.getNFCObjects()));
		store.selectedCountryId = 2;
		assertEquals("Borvia Enrichment", objects(store.getNFCObjects()));
	}

	@Test
	public void powerCountsOperatingUnitsWithinRegionAndCountry() {
		// 3600 is the sum of the operating plants' power checked below: 2000 + 900 + 700.
		assertEquals(3600, store.totalPower);
		store.selectedRegionId = 2;
		// Changing a selection field does not update totalPower by itself, so recalculatePower has
		// to run before each check.
		store.recalculatePower();
		assertEquals(700, store.totalPower);
		store.selectedRegionId = 0;
		store.selectedCountryId = 2;
		store.recalculatePower();
		assertEquals(900, store.totalPower);
	}

	@Test
	public void unitsGroupIntoPlantsByTheNameLeftOfTheirUnitPart() throws Exception {
		// The unit part after a hyphen, a space or a bracket is cut in every form, while "Novo
		// Alpha-3" keeps both words of the name.
		for (String title : new String[] {"Alpha-2 (X)", "Alpha B", "Alpha-12", "Alpha-B", "Alpha 3 (VVER-440)"})
			assertEquals(title, "Alpha", reactor(title, 1, 0).nppTitle);
		assertEquals("Novo Alpha", reactor("Novo Alpha-3", 1, 0).nppTitle);
		Map<String, Integer> units = new TreeMap<String, Integer>();
		// TreeMap orders plants by title, so the expected string does not depend on the order of
		// store.npps.
		for (npp anpp : store.npps) units.put(anpp.title, anpp.reactors.size());
		assertEquals("{Alpha=2, Beta=3, Delta=1, Epsilon=1, Gamma=2}", units.toString());
	}

	@Test
	public void aPlantHasTheCommonStateOfItsUnitsAndThePowerOfOperatingOnes() {
		// Pairs of {commonState, power} in plant order Alpha to Epsilon; Beta, with operating
		// units and one matching state 2 above, gets -1 and only its operating units' 900 MW.
		int[][] stateAndPower = {{1, 2000}, {-1, 900}, {3, 0}, {4, 0}, {1, 700}};
		for (int i = 0; i < stateAndPower.length; i++) {
			assertEquals(stateAndPower[i][0], store.npps.get(i).commonState);
			assertEquals(stateAndPower[i][1], store.npps.get(i).power);
		}
	}

	@Test
	public void parcelCarriesCatalogueAndSelectionsAndRebuildsPlants() {
		store.selectedReactorType = "VVER";
		store.selectedState = 1;
		store.path = "nfcs";
		store.selectedNFCGroupId = 2;
		store.selectedNFCState = 1;
		store.selectedRegionId = 1;
		store.selectedCountryId = 2;
		// After writing, the position is rewound to 0; without that, createFromParcel would start
		// reading at the end of the data.
		Parcel parcel = Parcel.obtain();
		store.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		DataStore copy = DataStore.CREATOR.createFromParcel(parcel);
		assertEquals("Western Reach", copy.regions.get(1).enTitle);
		assertEquals(55.0, copy.countries.get(0).neLatLng.lat, 0);
		assertEquals(9, copy.reactors.size());
		assertEquals("VVER 1 nfcs 2 1 1 2", copy.selectedReactorType + " " + copy.selectedState + " " + copy.path + " "
				+ copy.selectedNFCGroupId + " " + copy.selectedNFCState + " " + copy.selectedRegionId + " " + copy.selectedCountryId);
		// The plants are not read from the parcel but rebuilt from its reactors, so all five come
		// back unfiltered with Beta's 900 MW.
		assertEquals("Alpha, Beta, Gamma, Delta, Epsilon", plants(copy.npps));
		assertEquals(900, copy.npps.get(1).power);
		assertEquals(store.reactorTypes, copy.reactorTypes);
		assertEquals(0, copy.nfcs.size());
	}

	@Test
	public void snippetCountsUnitsAndPowerInBothLanguages() throws Exception {
		// updateInfo adds to power, so power is zeroed before each call; with three 100 MW units
		// the snippet reads 300MW.
		npp plant = new npp("P", new latLngContainer(0, 0), 1, 1);
		String[] english = new String[6], russian = new String[6];
		for (int units = 1; units <= 5; units++) {
			plant.reactors.add(reactor("P-" + units, 1, 100));
			plant.power = 0;
			plant.updateInfo();
			english[units] = plant.getSnippet();
			// getSnippet checks the locale when it is called, so the same plant gives both
			// languages; the Russian unit word changes form for 1, 3 and 5.
			Locale.setDefault(new Locale("ru", "RU"));
			russian[units] = plant.getSnippet();
			Locale.setDefault(Locale.US);
		}
		assertEquals("1 unit\r\nPower: 100MW", english[1]);
		assertEquals("3 units\r\nPower: 300MW", english[3]);
		assertEquals("1 блок\r\nМощность: 100МВт", russian[1]);
		assertEquals("3 блока\r\nМощность: 300МВт", russian[3]);
		assertEquals("5 блоков\r\nМощность: 500МВт", russian[5]);
		// With zero power, the second snippet line becomes the no-electricity text in place of the
		// power figure.
		plant.power = 0;
		assertEquals("5 units\r\nDo not produce electricity", plant.getSnippet());
		Locale.setDefault(new Locale("ru", "RU"));
		assertEquals("5 блоков\r\nНе производит электричества", plant.getSnippet());
	}

	@Test
	public void comparatorsSortByRussianTitlesOnlyUnderRuRU() {
		// Plain "ru" is not "ru_RU", so the comparators still sort by English titles; only ru_RU
		// switches them to the Russian order.
		Locale.setDefault(new Locale("ru"));
		assertEquals("1 3 2 1 2 3 4 2 3 1", ids());
		Locale.setDefault(new Locale("ru", "RU"));
		assertEquals("1 2 3 1 3 2 4 1 2 3", ids());
	}

	/** Sorts regions, countries and NFC groups by their comparators and lists their ids. */
	String ids() {
		// Sorts the store's own lists in place; the @Before of the next test loads a new store.
		Collections.sort(store.regions, Region.getComparator());
		Collections.sort(store.countries, Country.getComparator());
		Collections.sort(store.NFCGroups, NFCGroup.getComparator());
		StringBuilder ids = new StringBuilder();
		for (Region region : store.regions) ids.append(region.id + " ");
		for (Country country : store.countries) ids.append(country.id + " ");
		for (NFCGroup group : store.NFCGroups) ids.append(group.id + " ");
		return ids.toString().trim();
	}
}
