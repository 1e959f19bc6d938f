package branenix.keynps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import example.api.CatalogueServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		while (activity.getSupportFragmentManager().findFragmentById(R.id.container) == null) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		server.stop();
		for (int id : new int[] {R.id.nppSectionButton, R.id.nfcSectionButton, R.id.filterButton, R.id.regionButton, R.id.aboutButton}) {
			ToggleButton button = (ToggleButton) activity.findViewById(id);
			System.out.println("header: " + button.getText() + (button.isChecked() ? " (on)" : ""));
		}
		System.out.println("footer: " + ((TextView) activity.findViewById(R.id.txtTotalPower)).getText());
	}
}
