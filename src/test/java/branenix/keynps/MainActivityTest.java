/*
 * Drives MainActivity under Robolectric against a local CatalogueServer serving the sample
 * catalogue, whose url goes into the "keynps.api" system property. Each test resets the static
 * dataStore and protect flags, launches the activity, runs the main looper until the map fragment
 * is attached, then clicks header toggles, sets spinners and applies overlays. It reads the
 * results from the GoogleMap that records markers and the last camera move, and from the footer,
 * the back stack and the button states. The fetch can be held on a paused executor to look at the
 * splash, and the splash, home and rotation cases pause, stop or recreate the activity around it.
 * The helpers are static, so DataStoreTest and Start use them as well.
 */
package branenix.keynps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

import example.api.CatalogueServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The jobs, through MainActivity as the program joins it, against the catalogue stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The path is relative to the working directory; DataStoreTest reads the same file.
	 */
	static final File CATALOGUE = new File("stubs/catalogue.json");
	/**
	 * The five plant titles in catalogue order, as the map shows them when nothing is filtered.
	 */
	static final String PLANTS = "Alpha, Beta, Gamma, Delta, Epsilon";
	CatalogueServer server;
	/** Holds the fetch back until a test runs it, so the splash can be seen. */
	PausedExecutorService fetch = new PausedExecutorService();

	/**
	 * Static fields survive from one test to the next in the same JVM, so they are reset here, and
	 * the server url is set before any launch in the test.
	 */
	@Before
	public void setUp() throws Exception {
		// A new process: the static store and flags start afresh.
		MainActivity.dataStore = new DataStore();
		MainActivity.protectRegion = MainActivity.protectCountry = false;
		server = new CatalogueServer(CATALOGUE);
		System.setProperty("keynps.api", server.url());
	}

	/**
	 * Stops the server so the next test can start its own; shutdownNow drops any fetch that a test
	 * never ran.
	 */
	@After
	public void tearDown() {
		server.stop();
		fetch.shutdownNow();
	}

	static void idle() {
		// Runs only the tasks already due on the main looper and does not move the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Fragment fragment(MainActivity activity, int id) {
		return activity.getSupportFragmentManager().findFragmentById(id);
	}

	/** Runs the main looper until the splash gave way to the map. */
	static void awaitMap(MainActivity activity) throws InterruptedException {
		// At most 3000 tries of 10 ms, about 30 s; the sleep gives the fetch thread time, and idle
		// runs whatever it posted back to the main thread.
		for (int i = 0; i < 3000 && fragment(activity, R.id.container) == null; i++) {
			Thread.sleep(10);
			idle();
		}
	}

	/** Then runs it past the map's first draw. */
	static GoogleMap showMap(MainActivity activity) throws InterruptedException {
		awaitMap(activity);
		// Moves the looper clock 500 ms, so that delayed posts up to the map's first draw run
		// before mapObj is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return ((MainActivity.MapFragment) fragment(activity, R.id.container)).mapObj;
	}

	static MainActivity launch() {
		// setup runs create, start, resume and visible; the fetch goes to the normal AsyncTask
		// executor and is not held.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	ActivityController<MainActivity> launchOnSplash() {
		// Sends AsyncTask background work to the paused executor, so the fetch waits until the
		// test calls fetch.runAll().
		ShadowPausedAsyncTask.overrideExecutor(fetch);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static void click(MainActivity activity, int id) {
		// The idle lets the fragment transactions the click queued commit before the test looks at
		// them.
		activity.findViewById(id).performClick();
		idle();
	}

	static void choose(MainActivity activity, int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		// The selection listener runs through the looper, and 100 ms of clock lets it, and the
		// region and country spinners correcting each other, finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Clicks the last view of the open overlay: its apply or stop button. */
	static void apply(MainActivity activity) {
		ViewGroup overlay = (ViewGroup) fragment(activity, R.id.filterContainer).getView();
		// Relies on the button being the overlay's last child; apply and the splash's stop button
		// are both placed there.
		overlay.getChildAt(overlay.getChildCount() - 1).performClick();
		idle();
	}

	static List<String> items(MainActivity activity, int spinner) {
		Spinner view = (Spinner) activity.findViewById(spinner);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < view.getCount(); i++) items.add(view.getItemAtPosition(i).toString());
		return items;
	}

	static String name(int resource) {
		// Compares resource entry names such as "npp_in_operation" in place of generated ids.
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(resource);
	}

	/** Each marker as "title: icon, snippet". */
	static List<String> markers(GoogleMap map) {
		List<String> markers = new ArrayList<String>();
		for (MarkerOptions marker : map.markers)
			markers.add(marker.getTitle() + ": " + name(shadowOf(marker.getIcon().bitmap).getCreatedFromResId()) + ", " + marker.getSnippet());
		return markers;
	}

	static String titles(GoogleMap map) {
		List<String> titles = new ArrayList<String>();
		for (MarkerOptions marker : map.markers) titles.add(marker.getTitle());
		return String.join(", ", titles);
	}

	static String footer(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.txtTotalPower)).getText().toString();
	}

	static String background(MainActivity activity, int id) {
		// The same shadow lookup, on the button's background drawable.
		return name(shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId());
	}

	static boolean checked(MainActivity activity, int id) {
		return ((ToggleButton) activity.findViewById(id)).isChecked();
	}

	static String backStack(MainActivity activity) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < activity.getSupportFragmentManager().getBackStackEntryCount(); i++)
			names.add(activity.getSupportFragmentManager().getBackStackEntryAt(i).getName());
		return String.join(", ", names);
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	static void write(String file, String text) throws Exception {
		// Mode 0 is MODE_PRIVATE: the file is replaced in the app's files directory, the same
		// place getFileStreamPath reads.
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(file, 0);
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.close();
	}

	static String day(int daysFromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, daysFromToday);
		// day(0) is today and day(-1) yesterday, in the full English form that settings.json is
		// checked against.
		return DateFormat.getDateInstance(DateFormat.FULL, Locale.ENGLISH).format(day.getTime());
	}

	@Test
	public void freshStartFetchesCachesAndShowsPlants() throws Exception {
		// The fetch is held, so the splash header and the updates overlay are still showing.
		MainActivity activity = launchOnSplash().get();
		assertTrue(fragment(activity, R.id.header) instanceof MainActivity.EmptyActionBarFragment);
		assertTrue(fragment(activity, R.id.filterContainer) instanceof MainActivity.UpdatesFragment);
		// runAll runs the held fetch on the test thread; showMap then lets its result reach the
		// main thread.
		fetch.runAll();
		GoogleMap map = showMap(activity);
		// A fresh fetch caches the whole catalogue, all 9 reactors, and records today in
		// settings.json.
		assertEquals(9, new JSONObject(read(activity.getFileStreamPath("locations.json"))).getJSONArray("reactors").length());
		assertEquals(day(0), read(activity.getFileStreamPath("settings.json")));
		assertTrue(fragment(activity, R.id.header) instanceof MainActivity.PrimaryActionBarFragment);
		assertNull(fragment(activity, R.id.filterContainer));
		// The icon follows each plant's state; Beta, whose units have no common state, gets
		// map_npp.
		assertEquals(Arrays.asList("Alpha: npp_in_operation, 2 units\r\nPower: 2000MW",
				"Beta: map_npp, 3 units\r\nPower: 900MW",
				"Gamma: npp_permanent_shutdown, 2 units\r\nDo not produce electricity",
				"Delta: npp_long_term_shutdown, 1 unit\r\nDo not produce electricity",
				"Epsilon: npp_in_operation, 1 unit\r\nPower: 700MW"), markers(map));
		// The footer groups digits by locale and adds " MW".
		assertEquals("3,600 MW", footer(activity));
	}

	@Test
	public void cachedStartUsesLocationsJsonThenFallsBackWhenServerIsDown() throws Exception {
		// A catalogue holding only the first two reactors, Alpha's units, so a map showing just
		// Alpha proves the file was used.
		JSONObject alphaOnly = new JSONObject(read(CATALOGUE));
		JSONArray reactors = alphaOnly.getJSONArray("reactors");
		alphaOnly.put("reactors", new JSONArray().put(reactors.get(0)).put(reactors.get(1)));
		write("locations.json", alphaOnly.toString());
		write("settings.json", day(0));
		// Fetched today: the file, though the server holds more.
		assertEquals("Alpha", titles(showMap(launch())));
		// With the server down and settings dated yesterday, the app falls back to the file, and
		// settings.json keeps yesterday because nothing new was fetched.
		server.stop();
		write("settings.json", day(-1));
		// A new store, so the relaunch does not reuse the catalogue the earlier launch left in the
		// static field.
		MainActivity.dataStore = new DataStore();
		MainActivity activity = launch();
		assertEquals("Alpha", titles(showMap(activity)));
		assertEquals("2,000 MW", footer(activity));
		assertEquals(day(-1), read(activity.getFileStreamPath("settings.json")));
		// Neither the server nor the file.
		activity.deleteFile("locations.json");
		MainActivity.dataStore = new DataStore();
		activity = launch();
		// With no server and no file, the map stays empty and the total is "0 MW".
		assertEquals("", titles(showMap(activity)));
		assertEquals("0 MW", footer(activity));
	}

	@Test
	public void regionButtonMovesCameraAndKeepsPlantsOfRegionAndCountry() throws Exception {
		MainActivity activity = launchOnSplash().get();
		fetch.runAll();
		// Waits only until the map fragment is attached, without the 500 ms showMap adds, so the
		// map is not yet obtained when the region is applied.
		awaitMap(activity);
		// Applied before the map is obtained: no camera move, and the map then shows the region.
		click(activity, R.id.regionButton);
		choose(activity, R.id.spinnerRegion, 1);
		apply(activity);
		GoogleMap map = showMap(activity);
		assertNull(map.camera);
		assertEquals("Alpha, Beta", titles(map));
		click(activity, R.id.regionButton);
		// The open region overlay is the only back stack entry, named "region".
		assertEquals("region", backStack(activity));
		// Both lists put the "all" entry first and sort the rest by title, so position 1 is
		// Eastern Reach and Aldoria.
		assertEquals(Arrays.asList("All regions", "Eastern Reach", "Northern Isles", "Western Reach"), items(activity, R.id.spinnerRegion));
		assertEquals(Arrays.asList("All countries", "Aldoria", "Borvia", "Cortia", "Dalmia"), items(activity, R.id.spinnerCountry));
		choose(activity, R.id.spinnerRegion, 1);
		apply(activity);
		// The camera fits the chosen region's bounds with a padding of 3.
		assertEquals("(40.0, 20.0) to (60.0, 50.0) padding 3", map.camera.toString());
		assertEquals("Alpha, Beta", titles(map));
		assertEquals("2,900 MW", footer(activity));
		// The background shows that a region is kept, while the toggle goes unchecked once the
		// overlay closes.
		assertEquals("region_on", background(activity, R.id.regionButton));
		assertEquals("", backStack(activity));
		assertFalse(checked(activity, R.id.regionButton));

		click(activity, R.id.regionButton);
		// The overlay reopens at the kept region.
		assertEquals(1, ((Spinner) activity.findViewById(R.id.spinnerRegion)).getSelectedItemPosition());
		// Position 2 is Borvia: only Beta is left, 900 MW, and the camera fits the country's
		// bounds.
		choose(activity, R.id.spinnerCountry, 2);
		apply(activity);
		assertEquals("(45.0, 36.0) to (58.0, 48.0) padding 3", map.camera.toString());
		assertEquals("Beta", titles(map));
		assertEquals("900 MW", footer(activity));

		click(activity, R.id.regionButton);
		// A region or country that doesn't fit the other picks the first one that does.
		choose(activity, R.id.spinnerRegion, 3);
		// Position 3 is Western Reach, and Cortia is the first country that fits it; choosing
		// Aldoria then moves the region to Eastern Reach.
		assertEquals("Cortia", ((Spinner) activity.findViewById(R.id.spinnerCountry)).getSelectedItem().toString());
		choose(activity, R.id.spinnerCountry, 1);
		assertEquals("Eastern Reach", ((Spinner) activity.findViewById(R.id.spinnerRegion)).getSelectedItem().toString());
		choose(activity, R.id.spinnerRegion, 0);
		choose(activity, R.id.spinnerCountry, 0);
		apply(activity);
		// With both set to "all", the camera moves to point (0, 0) at zoom 0 in place of fitting
		// bounds, and the button goes back to region_off.
		assertEquals("(0.0, 0.0) zoom 0.0", map.camera.toString());
		assertEquals(PLANTS, titles(map));
		assertEquals("3,600 MW", footer(activity));
		assertEquals("region_off", background(activity, R.id.regionButton));
	}

	@Test
	public void filterButtonKeepsPlantsOfTypeAndState() throws Exception {
		MainActivity activity = launch();
		GoogleMap map = showMap(activity);
		click(activity, R.id.filterButton);
		assertEquals("filter", backStack(activity));
		assertEquals(Arrays.asList("Any", "PWR", "RBMK", "VVER", "Other"), items(activity, R.id.spinnerType));
		assertEquals(Arrays.asList("Any", "In operation", "Under construction", "Permanent shutdown", "Long-term shutdown"), items(activity, R.id.spinnerState));
		// Position 1 is PWR and position 2 "Under construction", the same pair that leaves Beta in
		// DataStoreTest.
		choose(activity, R.id.spinnerType, 1);
		choose(activity, R.id.spinnerState, 2);
		apply(activity);
		assertEquals("Beta", titles(map));
		assertEquals("filter_on", background(activity, R.id.filterButton));
		assertEquals("", backStack(activity));
		assertFalse(checked(activity, R.id.filterButton));
	}

	@Test
	public void sectionButtonsAreARadioPairThatSwapsMarkersAndFilter() throws Exception {
		MainActivity activity = launch();
		GoogleMap map = showMap(activity);
		// The NFC section swaps the markers for the four objects, all with the nfc_object icon;
		// Cortia Fuel has an empty snippet.
		click(activity, R.id.nfcSectionButton);
		assertFalse(checked(activity, R.id.nppSectionButton));
		assertEquals(Arrays.asList("Aldor Mine: nfc_object, 1200.0 t U/year", "Borvia Enrichment: nfc_object, 3.0 million SWU/year",
				"Cortia Fuel: nfc_object, ", "Dalmia Mine: nfc_object, 300.0 t U/year"), markers(map));
		// Clicking the checked section button again leaves it checked and the markers unchanged,
		// like a radio button.
		click(activity, R.id.nfcSectionButton);
		assertTrue(checked(activity, R.id.nfcSectionButton));
		assertEquals(4, map.markers.size());

		click(activity, R.id.filterButton);
		assertTrue(fragment(activity, R.id.filterContainer) instanceof MainActivity.NFCFilterFragment);
		// Switching section while the filter overlay is open swaps the NFC filter for the plant
		// filter under the same "filter" entry.
		click(activity, R.id.nppSectionButton);
		assertTrue(fragment(activity, R.id.filterContainer) instanceof MainActivity.NPPFilterFragment);
		assertEquals("filter", backStack(activity));
		assertTrue(checked(activity, R.id.filterButton));
		assertFalse(checked(activity, R.id.nfcSectionButton));
		assertEquals(PLANTS, titles(map));
	}

	@Test
	public void nfcFilterKeepsObjectsOfGroupAndState() throws Exception {
		MainActivity activity = launch();
		GoogleMap map = showMap(activity);
		click(activity, R.id.nfcSectionButton);
		click(activity, R.id.filterButton);
		assertEquals(Arrays.asList("Any", "Enrichment", "Fuel fabrication", "Mining"), items(activity, R.id.spinnerNFCType));
		assertEquals(Arrays.asList("Any", "Operating", "Planned"), items(activity, R.id.spinnerNFCState));
		// Position 3 is Mining and position 2 Planned, leaving Dalmia Mine.
		choose(activity, R.id.spinnerNFCType, 3);
		choose(activity, R.id.spinnerNFCState, 2);
		apply(activity);
		assertEquals("Dalmia Mine", titles(map));
		assertEquals("filter_on", background(activity, R.id.filterButton));
	}

	@Test
	public void aboutButtonOpensAndClosesTheAboutOverlay() throws Exception {
		MainActivity activity = launch();
		showMap(activity);
		click(activity, R.id.aboutButton);
		assertTrue(fragment(activity, R.id.filterContainer) instanceof MainActivity.AboutFragment);
		assertEquals("about", backStack(activity));
		// A second click on the same button closes the overlay and unchecks the button.
		click(activity, R.id.aboutButton);
		assertNull(fragment(activity, R.id.filterContainer));
		assertFalse(checked(activity, R.id.aboutButton));
	}

	@Test
	public void oneOverlayAtATimeAndBackClosesIt() throws Exception {
		MainActivity activity = launch();
		showMap(activity);
		click(activity, R.id.regionButton);
		// Opening a second overlay replaces the first: one back stack entry, and only the newer
		// button checked.
		click(activity, R.id.filterButton);
		assertEquals("filter", backStack(activity));
		assertFalse(checked(activity, R.id.regionButton));
		assertTrue(checked(activity, R.id.filterButton));
		// Back pops the open overlay and unchecks its button.
		activity.onBackPressed();
		idle();
		assertEquals("", backStack(activity));
		assertNull(fragment(activity, R.id.filterContainer));
		assertFalse(checked(activity, R.id.filterButton));
	}

	@Test
	public void splashStopButtonLogsStop() throws Exception {
		// On the splash, the last view of the updates overlay is its stop button, and the last
		// message logged under the tag "meetMe" must be "Stop".
		apply(launchOnSplash().get());
		assertEquals("Stop", ShadowLog.getLogsForTag("meetMe").get(ShadowLog.getLogsForTag("meetMe").size() - 1).msg);
	}

	@Test
	public void secondLaunchInTheSameProcessShowsTheSameMarkersAndTotals() throws Exception {
		// The first launch loads the static store; the second must not add markers or power a
		// second time, and a region pick must still narrow the total.
		showMap(launch());
		MainActivity activity = launch();
		GoogleMap map = showMap(activity);
		assertEquals(PLANTS, titles(map));
		assertEquals("3,600 MW", footer(activity));
		click(activity, R.id.regionButton);
		choose(activity, R.id.spinnerRegion, 1);
		apply(activity);
		assertEquals("2,900 MW", footer(activity));
	}

	/**
	 * Exactly one MapFragment, so no way back to the map attaches a second one.
	 */
	static void assertMapShown(MainActivity activity) throws Exception {
		assertEquals(PLANTS, titles(showMap(activity)));
		assertTrue(fragment(activity, R.id.header) instanceof MainActivity.PrimaryActionBarFragment);
		assertEquals("3,600 MW", footer(activity));
		int maps = 0;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
			if (fragment instanceof MainActivity.MapFragment) maps++;
		assertEquals(1, maps);
	}

	@Test
	public void homeDuringSplashShowsTheMapOnReturn() throws Exception {
		ActivityController<MainActivity> controller = launchOnSplash();
		// The activity goes to the background on the splash and the fetch finishes while it is
		// stopped; on restart the map has to appear.
		controller.pause().stop();
		fetch.runAll();
		idle();
		assertMapShown(controller.restart().resume().get());
	}

	@Test
	public void rotationDuringSplashHandsTheFetchToTheNewActivity() throws Exception {
		// Recreated during the splash, the new activity still shows the updates overlay and
		// receives the fetch result.
		ActivityController<MainActivity> controller = launchOnSplash().recreate();
		assertTrue(fragment(controller.get(), R.id.filterContainer) instanceof MainActivity.UpdatesFragment);
		fetch.runAll();
		assertMapShown(controller.get());
		// A fetch that finishes while no activity is linked finishes on link.
		MainActivity.dataStore = new DataStore();
		controller = launchOnSplash();
		controller.pause().stop();
		fetch.runAll();
		idle();
		assertMapShown(controller.recreate().get());
	}

	@Test
	public void rotationAfterTheMapKeepsCatalogueAndSelections() throws Exception {
		// Built directly, so the fetch runs on the normal executor and is not held.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		showMap(controller.get());
		click(controller.get(), R.id.filterButton);
		choose(controller.get(), R.id.spinnerType, 1);
		apply(controller.get());
		click(controller.get(), R.id.regionButton);
		choose(controller.get(), R.id.spinnerRegion, 1);
		apply(controller.get());
		// After recreation, PWR and Eastern Reach still leave only Beta, and both buttons keep
		// their "on" backgrounds.
		MainActivity activity = controller.recreate().get();
		assertEquals("Beta", titles(showMap(activity)));
		assertTrue(fragment(activity, R.id.header) instanceof MainActivity.PrimaryActionBarFragment);
		assertEquals("filter_on", background(activity, R.id.filterButton));
		assertEquals("region_on", background(activity, R.id.regionButton));
		// The header follows the section a rotation keeps.
		click(activity, R.id.nfcSectionButton);
		activity = controller.recreate().get();
		GoogleMap map = showMap(activity);
		assertTrue(checked(activity, R.id.nfcSectionButton));
		assertFalse(checked(activity, R.id.nppSectionButton));
		click(activity, R.id.nppSectionButton);
		// The filters set before both rotations still apply when the plant section returns.
		assertEquals("Beta", titles(map));
	}

	@Test
	@Config(qualifiers = "ru-rRU")
	public void russianLocaleShowsRussianTitlesAndSnippets() throws Exception {
		MainActivity activity = launch();
		GoogleMap map = showMap(activity);
		assertEquals("2 блока\r\nМощность: 2000МВт", map.markers.get(0).getSnippet());
		assertEquals("1 блок\r\nНе производит электричества", map.markers.get(3).getSnippet());
		// Under the Russian locale the digits are grouped with a no-break space, and the unit is
		// Russian.
		assertEquals("3\u00a0600 МВт", footer(activity));
		click(activity, R.id.regionButton);
		// The lists are sorted by their Russian titles, so the order differs from the English
		// test.
		assertEquals(Arrays.asList("Все регионы", "Восточный край", "Западный край", "Северные острова"), items(activity, R.id.spinnerRegion));
		assertEquals(Arrays.asList("Все страны", "Альдория", "Астания", "Борвия", "Далмия"), items(activity, R.id.spinnerCountry));
		click(activity, R.id.nfcSectionButton);
		click(activity, R.id.filterButton);
		assertEquals(Arrays.asList("Все", "Добыча урана", "Обогащение", "Фабрикация топлива"), items(activity, R.id.spinnerNFCType));
		assertEquals(Arrays.asList("Все", "Действует", "Планируется"), items(activity, R.id.spinnerNFCState));
	}
}
