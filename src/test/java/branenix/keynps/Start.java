package branenix.keynps;

import android.widget.ToggleButton;

import example.api.CatalogueServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher would, against the stand-in catalogue server, and prints what
 * the screen shows. Not part of the test run: the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		CatalogueServer server = new CatalogueServer(new File(System.getProperty("catalogue", "stubs/catalogue.json")));
		System.setProperty("keynps.api", server.url());
		MainActivity activity = MainActivityTest.launch();
		MainActivityTest.showMap(activity);
		server.stop();
		for (int id : new int[] {R.id.nppSectionButton, R.id.nfcSectionButton, R.id.filterButton, R.id.regionButton, R.id.aboutButton}) {
			ToggleButton button = (ToggleButton) activity.findViewById(id);
			System.out.println("header: " + button.getText() + (button.isChecked() ? " (on)" : ""));
		}
		System.out.println("footer: " + MainActivityTest.footer(activity));
	}
}
