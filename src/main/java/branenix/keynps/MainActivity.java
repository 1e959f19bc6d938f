/*
 * Runs a single-screen map of plant locations with filter overlays. onCreate does one of three
 * things: it starts a background fetch behind a splash fragment, it relinks a fetch handed over
 * across a configuration change, or it restores the shared static dataStore from saved state.
 * HttpGetter downloads a JSON document only when no stored update date exists or that date falls
 * before today's midnight. It caches the document and the date in private files, or falls back to
 * the cached document, then swaps the splash for the map, header and footer fragments. Toggle
 * buttons keep one named overlay (region, filter or about) on the back stack, and the apply
 * handlers copy spinner choices into dataStore and redraw the markers.
 */
package branenix.keynps;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {
	/**
	 * Shared by the activity, every nested fragment and the fetch task through static access. When
	 * savedInstanceState carries a parceled copy, onCreate replaces this object with it.
	 */
	public static  DataStore dataStore=new DataStore();
	/**
	 * Private file holding the last successfully downloaded JSON; loadLocations reads it back when
	 * a download fails or on a restore without a parceled store.
	 */
	private  String locationsFile="locations.json";
	/**
	 * Private file holding the last update date, written by SaveSettings as a full English-locale
	 * date and parsed back by LoadSettings with the same format.
	 */
	private String settingsFile="settings.json";
	/**
	 * Pending fetch, or null once its results were applied. It is handed to the next activity
	 * instance through onRetainCustomNonConfigurationInstance, so a rotation relinks the running
	 * download instead of starting a new one.
	 */
	private HttpGetter requestTask;
	/**
	 * Splash fragment placed in filterContainer while the fetch runs. The fetch's apply step
	 * removes it and shows the map, header and footer only when this field is non-null, then
	 * clears it.
	 */
	private UpdatesFragment updFragment;
	/**
	 * Set by doInBackground once the fetch step has run, even when the download failed. It is
	 * saved in the bundle, and while it is true doInBackground skips both the date check and the
	 * download.
	 */
	private boolean isDataRecived=false;
	/**
	 * Refreshed from R.id.container by updateMap and onSelectRegion before each use, so a stale
	 * value here does not affect them.
	 */
	private MapFragment mMapFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		// The activity's own action bar is hidden; the fragments placed in R.id.header take its
		// place.
		actionBar.hide();
		setContentView(R.layout.activity_main);		
		
		//get background task (requestTask)
		requestTask=(HttpGetter) getLastCustomNonConfigurationInstance();
		// Keeps the three overlay toggles in step with the back stack. With an empty stack all are
		// unchecked. Otherwise the top entry's name checks its button and unchecks the others, as a
		// pop and the next add may reach this listener once. The names must match those given to
		// addToBackStack.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
		    @Override
		    public void onBackStackChanged() {
		        ToggleButton regionFilterButton=(ToggleButton) findViewById(R.id.regionButton);
		        ToggleButton filterButton=(ToggleButton) findViewById(R.id.filterButton);
		        ToggleButton aboutButton=(ToggleButton) findViewById(R.id.aboutButton);
		        Log.d("meetMe",(""+getSupportFragmentManager().getBackStackEntryCount())+" "+filterButton.isChecked());
		        int count=getSupportFragmentManager().getBackStackEntryCount();
		        if (count==0 && filterButton.isChecked()) 
		    		filterButton.setChecked(false);
		        if (count==0 && aboutButton.isChecked()) 
		    		aboutButton.setChecked(false);
		        if (count==0 && regionFilterButton.isChecked())
		    		regionFilterButton.setChecked(false);
		        
		        if (getSupportFragmentManager().getBackStackEntryCount()>0)
		        {
		        	BackStackEntry ent=getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1);
		        	filterButton.setChecked(ent.getName().equals("filter"));
		        	aboutButton.setChecked(ent.getName().equals("about"));
		        	regionFilterButton.setChecked(ent.getName().equals("region"));
		        }
		    }
		});
		
		// If there is no background task, then restore state or start the update
		if (requestTask==null) {
		   // Reached when no fetch was handed over: on a first launch, on a rebuild after the
		   // fetch had finished and cleared requestTask, or on a restore after the process was
		   // recreated.
		   Log.d("meetMe","requestTask==null");   
           if (savedInstanceState != null) {
   		   //just restore
           FragmentManager fragmentManager = getSupportFragmentManager();
           // super.onCreate has already restored the saved fragments, so only the header is
           // replaced here with the full version, because no fetch is running.
           fragmentManager
           .beginTransaction()
           .replace(R.id.header, PrimaryActionBarFragment.newInstance(9))
           .commit();
           //action bar
           if (savedInstanceState.containsKey("isDataRecived"))
        	   isDataRecived=savedInstanceState.getBoolean("isDataRecived");
           // The parceled store replaces the static one, so the loaded lists and every filter
           // choice come back from the bundle instead of from the cached file.
           if (savedInstanceState.containsKey("dataStore")) {
        	   dataStore=savedInstanceState.getParcelable("dataStore");
        	   //show recievied data
    		   TextView txtTotalPower=(TextView) findViewById(R.id.txtTotalPower);
               // Writes the raw number, without the ###,### grouping that the footer and
               // onSelectRegion apply.
               if (txtTotalPower!=null) txtTotalPower.setText(dataStore.totalPower+" "+getString(R.string.mw));
           }
    	   else {
    		   Log.d("meetMe","lll");
    		   if (isDataRecived) {
    			   // Rebuilds dataStore from the cached locations file when the saved flag says a
    			   // fetch had already finished.
    			   loadLocations();
    			   //stop updates 
    	           FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
    	           trans.remove(updFragment).commit(); updFragment=null;
    	           //show recievied data
        		   TextView txtTotalPower=(TextView) findViewById(R.id.txtTotalPower);
                   if (txtTotalPower!=null) txtTotalPower.setText(dataStore.totalPower+" "+getString(R.string.mw));
    		   }
    	   }
           
           
           
           }
           else {
    	      //fresh start
        	  //empty action bar
        	  FragmentManager fragmentManager = getSupportFragmentManager();
              // Fresh start: the empty header stays until the fetch's apply step swaps in the full
              // header.
              fragmentManager
              .beginTransaction()
              .replace(R.id.header, EmptyActionBarFragment.newInstance(9))
              .commit();
              //start updates 
        	  updFragment =UpdatesFragment.newInstance(1);
              // The splash shares filterContainer with the overlay fragments, so it sits under
              // them in the same slot.
              getSupportFragmentManager().beginTransaction().replace(R.id.filterContainer, updFragment).commit();      	   
        	  // isDataRecived starts false in a new instance, so on a fresh start this branch
        	  // launches the fetch.
        	  if (!isDataRecived) {//if data has not been recieved
        		  Log.d("meetMe","Data is empty");
        		  requestTask=new HttpGetter();
        		  // link comes before execute so that onPostExecute finds an activity unless
        		  // onStop unlinks it first.
        		  requestTask.link(this);
        		  requestTask.execute();//start update task
        	  }      	          	  
    	   }
		} else {
 		   //empty action bar
 		  FragmentManager fragmentManager = getSupportFragmentManager();
          // A fetch survived a configuration change. The empty header is put back, and the splash
          // is taken as the last fragment that the manager restored.
          fragmentManager
          .beginTransaction()
          .replace(R.id.header, EmptyActionBarFragment.newInstance(9))
          .commit();
          //find the running updates fragment
          updFragment=(UpdatesFragment) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size()-1);
 		   if (updFragment==null) Log.d("meetMe","requestTask become null");   
 		   Log.d("meetMe","requestTask!=null");
 		   // Linking must follow the updFragment lookup. If the fetch finished while unlinked,
 		   // link applies the result at once and needs updFragment to remove the splash and show
 		   // the map.
 		   requestTask.link(this);
		}
	}

	/**
	 * Adds the region overlay over filterContainer with a fade. It names the back-stack entry
	 * region, which is the name the back-stack listener and the button handlers compare against.
	 */
	public void showRegionFilter() {
	    // Create and show the region filter.
		Fragment newFragment = RegionFilterFragment.newInstance(1);        
        getSupportFragmentManager().beginTransaction()
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        .add(R.id.filterContainer, newFragment)
        .addToBackStack("region")
        .commit();		
	}
	
	
	/**
	 * The toggle has already flipped when this runs. A different overlay on top is popped first,
	 * then a checked toggle adds the region overlay and an unchecked one pops it. Example: with
	 * filter open, tapping region pops filter and adds region, leaving one entry on the stack.
	 */
	public void onRegionFilterButtonClick(View view) {
		ToggleButton regionFilterButton=(ToggleButton) findViewById(R.id.regionButton);
		
        if (getSupportFragmentManager().getBackStackEntryCount()>0)
        {
        	BackStackEntry ent=getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1);
        	if (ent.getName().equals("about") || ent.getName().equals("filter")) getSupportFragmentManager().popBackStack();        	
        }
		
		if (regionFilterButton.isChecked()) {		    
			showRegionFilter();		
		}
		else {
			getSupportFragmentManager().popBackStack();
		}
	}
	
	
	/**
	 * Chooses the overlay by dataStore.path: the NPP filter for npps and the NFC filter for any
	 * other value. Both are stored under the entry name filter.
	 */
	public void showFilter() {
	    // Create and show the filter.
		Fragment newFragment;
		if (dataStore.path.equals("npps")) newFragment = NPPFilterFragment.newInstance(1);
		else newFragment=NFCFilterFragment.newInstance(1);
        getSupportFragmentManager().beginTransaction()
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        .add(R.id.filterContainer, newFragment)
        .addToBackStack("filter")
        .commit();		
	}
	/**
	 * Follows the same one-overlay rule as the region handler, closing an about or region overlay
	 * before adding or popping the filter.
	 */
	public void onFilterButtonClick(View view) {
		ToggleButton filterButton=(ToggleButton) findViewById(R.id.filterButton);		
        if (getSupportFragmentManager().getBackStackEntryCount()>0)
        {
    		BackStackEntry ent=getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1);
        	if (ent.getName().equals("about") || ent.getName().equals("region")) getSupportFragmentManager().popBackStack();        	
        }		
			
		if (filterButton.isChecked()) {		    
			showFilter();			
		}
		else {
			getSupportFragmentManager().popBackStack();
		}	
	}
	/**
	 * Works as one half of a radio pair: pressing the already checked npp toggle checks it again,
	 * so one section stays selected. Choosing npps unchecks the other toggle, swaps an open filter
	 * overlay for the NPP variant and redraws the markers.
	 */
	public void nppSectionClicked(View view) {
		ToggleButton nppSectionButton=(ToggleButton) findViewById(R.id.nppSectionButton);
		ToggleButton nfcSectionButton=(ToggleButton) findViewById(R.id.nfcSectionButton);
		if (nppSectionButton.isChecked()) {
			nfcSectionButton.setChecked(false);
			dataStore.path="npps";
	        if (getSupportFragmentManager().getBackStackEntryCount()>0)
	        {
	    		BackStackEntry ent=getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1);
	        	if (ent.getName().equals("filter")) {
	   				// The open filter is popped and added again rather than refreshed, because
	   				// each filter fragment fills its spinners from a different part of dataStore
	   				// in onStart.
	   				getSupportFragmentManager().popBackStack();
	    	   		Fragment newFragment = NPPFilterFragment.newInstance(1);
	                getSupportFragmentManager().beginTransaction()
	                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
	                .add(R.id.filterContainer, newFragment)
	                .addToBackStack("filter")
	                .commit();		
	    	   }
	        }	
			// Redraws the markers for the new path and refreshes both button backgrounds, since
			// the filter-on rule depends on the path.
			updateMap();
		}
		else {
			nppSectionButton.setChecked(true);
		}
	}
	/**
	 * Counterpart of nppSectionClicked that sets path to nfcs, puts the NFC variant in place of an
	 * open filter overlay and redraws the map.
	 */
	public void nfcSectionClicked(View view) {
		ToggleButton nppSectionButton=(ToggleButton) findViewById(R.id.nppSectionButton);
		ToggleButton nfcSectionButton=(ToggleButton) findViewById(R.id.nfcSectionButton);
		if (nppSectionButton.isChecked()) {
			nppSectionButton.setChecked(false);
			dataStore.path="nfcs";	        
	        if (getSupportFragmentManager().getBackStackEntryCount()>0)
	        {
	    		BackStackEntry ent=getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1);
	        	if (ent.getName().equals("filter")) {
	   				getSupportFragmentManager().popBackStack();
	    	   		Fragment newFragment = NFCFilterFragment.newInstance(1);
	                getSupportFragmentManager().beginTransaction()
	                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
	                .add(R.id.filterContainer, newFragment)
	                .addToBackStack("filter")
	                .commit();		
	    	   }
	        }	
			updateMap();
		}
		else {
			nfcSectionButton.setChecked(true);
		}
	}
	
	/**
	 * Set to true by the region spinner listeners while they run, and cleared when they end.
	 * While a flag is set, the other spinner's listener does not correct its partner.
	 */
	static boolean protectRegion=false;
	/**
	 * Counterpart flag, set while the country spinner listener runs.
	 */
	static boolean protectCountry=false;
	
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		HttpGetter returnObj=null;
		if (requestTask!=null) {Log.d("meetMe","unlinking...");
			requestTask.unLink();
			returnObj=requestTask;
		}
		return returnObj;
	}

	/**
	 * Adds the about overlay with a fade under the entry name about.
	 */
	public void showAboutInfo() {
	    // Create and show the about info.
		Fragment newFragment = AboutFragment.newInstance(10);        
        getSupportFragmentManager().beginTransaction()
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        .add(R.id.filterContainer, newFragment)
        .addToBackStack("about")
        .commit();		
	}
	
	/**
	 * Toggle handler for the about overlay: it closes a filter or region overlay first, then adds
	 * or pops by the same rule as the other overlay buttons.
	 */
	public void showAbout(View view) {
		ToggleButton aboutButton=(ToggleButton) findViewById(R.id.aboutButton);
        if (getSupportFragmentManager().getBackStackEntryCount()>0)
        {
        	BackStackEntry ent=getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1);
        	if (ent.getName().equals("filter") || ent.getName().equals("region")) getSupportFragmentManager().popBackStack();        	
        }
		
		if (aboutButton.isChecked()) {		    
			showAboutInfo();		
		}
		else {
			getSupportFragmentManager().popBackStack();
		}
	}
	
	//show map fragment
	private void showMap(ActionBarActivity activity) {
          // Adds a new map fragment to R.id.container through the given activity's fragment
          // manager, because the task may now be linked to a newer activity instance than the one
          // that created it.
          mMapFragment = MapFragment.newInstance(2);
          activity.getSupportFragmentManager().beginTransaction()
                  .add(R.id.container, mMapFragment).commit();
	}

	/**
	 * Links a running fetch again after onStop unlinked it, so a finish that waited for it runs
	 * now that fragment transactions are allowed again.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (requestTask!=null) requestTask.link(this);
	}

	@Override
	public void onStop() {
		// Unlinking makes onPostExecute defer its fragment commits, which would throw if run after
		// state has been saved; onStart relinks the task and runs the deferred step.
		if (requestTask!=null) {Log.d("meetMe","unlinking...");
		requestTask.unLink();
		}
		super.onStop();	
	}
	
	/**
	 * Leaves dataStore untouched when the file is missing, because readFile then returns null, or
	 * when its content is not valid JSON; in both cases only a stack trace is printed.
	 */
	private void loadLocations() {
		JSONObject Locations;
		String content=readFile(locationsFile);
		if (content!=null) {
			try {
				Locations = new JSONObject(content);
		        processData(Locations);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Single entry point for filling dataStore from a locations document, used for both downloaded
	 * and cached JSON.
	 */
	private void processData(JSONObject Locations) {
		dataStore.loadData(Locations);
		
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both keys are written on every save, so the containsKey checks in onCreate find them
		// after any save made here.
		outState.putBoolean("isDataRecived", isDataRecived);
		outState.putParcelable("dataStore", dataStore);
		Log.d("meetMe",isDataRecived+"");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads the flag again after onCreate has run, with false as the default when the key is
		// absent.
		isDataRecived=savedInstanceState.getBoolean("isDataRecived");
		Log.d("meetMe",isDataRecived+"");
		
	}

	/**
	 * Shows the filter button as on whenever the current section has a non-default choice. For
	 * npps that means a state other than 0 or a reactor type other than All; for nfcs, a group or
	 * state other than 0. Example: npps with selectedState 2 and type All gives filter_on.
	 */
	public void updateFilterButtonState() {
		//set view for filter button - on/off
		ToggleButton filterButton=(ToggleButton) findViewById(R.id.filterButton);
		if (dataStore.path.equals("npps")) filterButton.setBackgroundResource(dataStore.selectedState==0 && dataStore.selectedReactorType.equals("All") ? R.drawable.filter_off : R.drawable.filter_on);
		if (dataStore.path.equals("nfcs")) filterButton.setBackgroundResource((dataStore.selectedNFCGroupId==0 && dataStore.selectedNFCState==0) ? R.drawable.filter_off : R.drawable.filter_on);
	}

	/**
	 * The region button shows as on when either the region id or the country id is non-zero.
	 */
	public void updateRegionFilterButtonState() {
		//set view for region-pick button - on/off
		ToggleButton regionFilterButton=(ToggleButton) findViewById(R.id.regionButton);
		regionFilterButton.setBackgroundResource((dataStore.selectedRegionId==0 && dataStore.selectedCountryId==0) ? R.drawable.region_off : R.drawable.region_on);
	}

	/**
	 * Looks the map fragment up by container id on each call. Before the fetch has added the map,
	 * the call does nothing, and that includes not refreshing the buttons.
	 */
	public void updateMap() {
		mMapFragment=(MapFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		if (mMapFragment!=null) {
			mMapFragment.showLocations();
			updateFilterButtonState();
			updateRegionFilterButtonState();
		}
	}

	/**
	 * Applies the region overlay: it stores both spinner ids, zooms the map, recomputes and shows
	 * the total power, then pops the overlay. When a region and a country are both chosen, the
	 * country's bounds are applied last. Example: region 3 with country 0 zooms to the region;
	 * both 0 resets to the world view.
	 */
	public void onSelectRegion(View view) {
		Spinner spinnerRegion=(Spinner) findViewById(R.id.spinnerRegion);
		Spinner spinnerCountry=(Spinner) findViewById(R.id.spinnerCountry);
		stringsObjAdapter selRI=(stringsObjAdapter) spinnerRegion.getSelectedItem();
		stringsObjAdapter selCI=(stringsObjAdapter) spinnerCountry.getSelectedItem();
		dataStore.selectedRegionId=selRI.id;
		dataStore.selectedCountryId=selCI.id;
		mMapFragment=(MapFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		if (mMapFragment!=null) {
			//zoom to the selected region and/or country
			if (dataStore.selectedRegionId!=0) {
				Region region=(Region) selRI.obj;
				mMapFragment.fitToBounds(region.swLatLng.getLatLng(), region.neLatLng.getLatLng());
			}
			if (dataStore.selectedCountryId!=0) {
				Country country=(Country) selCI.obj;
				mMapFragment.fitToBounds(country.swLatLng.getLatLng(), country.neLatLng.getLatLng());
			}
			if (dataStore.selectedRegionId==0 && dataStore.selectedCountryId==0) mMapFragment.resetBounds();
		}
		// The total is recomputed from the new region and country before the text is refreshed.
		dataStore.recalculatePower();
		//show recalculated power
		TextView txtTotalPower=(TextView) findViewById(R.id.txtTotalPower);
		// customFormat groups thousands here, unlike the raw number written after a fetch.
		if (txtTotalPower!=null) txtTotalPower.setText(knpsUtil.customFormat("###,###",dataStore.totalPower)+" "+getString(R.string.mw));
		updateMap();
		getSupportFragmentManager().popBackStack();
		Log.d("meetMe","region changed, I think...");
	}

	/**
	 * Stores the reactor type by originalTitle, the key the NPP filter built its entries from, and
	 * the state by the item's id. updateMap then redraws with these choices, and the overlay is
	 * popped.
	 */
	public void onApplyNPPFilter(View view) {
		Spinner spinnerReactorType=(Spinner) findViewById(R.id.spinnerType);
		Spinner spinnerReactorState=(Spinner) findViewById(R.id.spinnerState);
		stringsAdapter selRT=(stringsAdapter) spinnerReactorType.getSelectedItem();
		stringsAdapter selRS=(stringsAdapter) spinnerReactorState.getSelectedItem();
		dataStore.selectedReactorType=selRT.originalTitle;
		dataStore.selectedState=selRS.id;
		updateMap();
		getSupportFragmentManager().popBackStack();
		Log.d("meetMe","show map...");
	}

	/**
	 * Stores the group and state ids from the selected items; 0, the value of the leading all
	 * entry, turns the filter button off when both are 0.
	 */
	public void onApplyNFCFilter(View view) {
		Spinner spinnerNFCType=(Spinner) findViewById(R.id.spinnerNFCType);
		Spinner spinnerNFCState=(Spinner) findViewById(R.id.spinnerNFCState);
		stringsAdapter selNT=(stringsAdapter) spinnerNFCType.getSelectedItem();
		stringsAdapter selNS=(stringsAdapter) spinnerNFCState.getSelectedItem();
		dataStore.selectedNFCGroupId=selNT.id;
		dataStore.selectedNFCState=selNS.id;
		updateMap();
		getSupportFragmentManager().popBackStack();
		Log.d("meetMe","show map...");
	}

	/**
	 * Fetches the locations document in doInBackground and applies it on the main thread. activity
	 * is null between unLink and link; a finish that lands in that gap sets doOnLink, and link
	 * later runs the same apply steps. As an inner class, it reads and writes isDataRecived of the
	 * activity instance that created it.
	 */
	class HttpGetter extends AsyncTask<String, Void, Void> {
		MainActivity activity;
		/**
		 * Parsed download; set only on the path that also sets success to true.
		 */
		private JSONObject locations;
		/**
		 * True only after a 200 response whose body parsed as JSON. Every other outcome leads the
		 * apply step to load the cached file instead.
		 */
		private boolean success=false;
	    /**
	     * Set when onPostExecute found no linked activity, and cleared when link runs the deferred
	     * work.
	     */
	    boolean doOnLink=false;
	    @Override
		protected Void doInBackground(String... urls) {
	    	boolean update=false;
	    	if (!isDataRecived) {
	    		Log.d("meetMe","Oyyyy...."+isDataRecived);
	    		if (LoadSettings()) {//смотрим дату последнего обновления и текущую дату
	    		// Today's midnight. Example: a stored date of yesterday lies before it, so update
	    		// becomes true; a stored date of today, parsed as that day's midnight, is not
	    		// before it, so no download happens.
	    		Calendar cal=Calendar.getInstance();
	    		cal.set(Calendar.HOUR_OF_DAY, 0);
	    		cal.set(Calendar.MINUTE, 0);	    		
	    		cal.set(Calendar.SECOND, 0);
	    		cal.set(Calendar.MILLISECOND, 0);
	    		
	    		if (cal.after(dataStore.updated)) update=true;	    		
	    		}
	    		else update=true;
	    	}
	    	
	    	if (update) {
			// The endpoint comes from the keynps.api system property, with a built-in default when
			// the property is not set.
			HttpGet httpGet = new HttpGet(System.getProperty("keynps.api", "http://api.example/api.php"));
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				HttpResponse response = httpClient.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				// Only a 200 status is read; any other status leaves success false.
				if(statusLine.getStatusCode() == HttpStatus.SC_OK){
					String resp=EntityUtils.toString(response.getEntity());			    
					locations = new JSONObject(resp);
					success=true;
				}
				else{
					Log.d("meetMe","Failed to download file");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	}
	    	// Set even when the download failed. The fallback to the cached file happens in the
	    	// apply step, and the saved flag stops a restored activity from fetching again.
	    	isDataRecived=true;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {		
			// A null activity means the activity is stopped or between instances, so the apply
			// step waits for link.
			if (activity==null) {Log.d("meetMe","Will be done on link");
			  doOnLink=true;
			}
			else {	   
				if (success) {
				  // The raw download is cached first, then parsed into dataStore, and the date is
				  // saved last, so LoadSettings reads today's date on the next launch only after a
				  // successful download.
				  writeFile(locationsFile,locations.toString());
				  processData(locations);
				  dataStore.setDateUpdated(Calendar.getInstance());
				  SaveSettings();
				}
				else{
				   // After a failed download the last cached document is loaded; if none exists,
				   // dataStore keeps its current content.
				   loadLocations();
				   Log.d("meemMe","Данные не получены - работвем автономно");
				}
		  		//stop updates and start map 
		  	    if (activity.updFragment!=null) 
		  	    { Log.d("meetMe","Removing...");
		  	    // Removes the splash, then commits the map, the full header and the footer as
		  	    // separate transactions. Clearing updFragment keeps this swap from running twice
		  	    // for the same activity.
		  	    activity.getSupportFragmentManager().beginTransaction().remove(activity.updFragment).commit();   activity.updFragment=null;
  	    	    showMap(activity);
  	            activity.getSupportFragmentManager().beginTransaction().replace(R.id.header, PrimaryActionBarFragment.newInstance(9)).commit();
  	            activity.getSupportFragmentManager().beginTransaction().replace(R.id.footer, FooterFragment.newInstance(7)).commit();
		  	    } else Log.d("meetMe","updFragment is null...");
		  	
		  	   Log.d("meetMe","Setting...");   
		  	   //show recievied data
		  	   TextView txtTotalPower=(TextView) activity.findViewById(R.id.txtTotalPower);
              if (txtTotalPower!=null) txtTotalPower.setText(dataStore.totalPower+" "+activity.getString(R.string.mw));
		  		// Clearing the activity's reference ends the hand-over:
		  		// onRetainCustomNonConfigurationInstance returns null, and onStart and onStop no
		  		// longer touch this task.
		  		activity.requestTask=null;
			}
	   }

		/**
		 * Attaches the given activity. If onPostExecute ran while no activity was linked, the same
		 * apply steps run here, once, on the calling thread.
		 */
		void link(MainActivity act)
		{
			activity = act;
			if (doOnLink)
			{ doOnLink=false;
			  if (success) {
					  writeFile(locationsFile,locations.toString());
					  processData(locations);
					  dataStore.setDateUpdated(Calendar.getInstance());
					  SaveSettings();
					}
				else{
					   loadLocations();
					   Log.d("meemMe","Данные не получены - работвем автономно");
					}
					//stop updates and start map 
				if (activity.updFragment!=null) {
			    activity.getSupportFragmentManager().beginTransaction().remove(activity.updFragment).commit();   activity.updFragment=null;
			    showMap(activity);
			    activity.getSupportFragmentManager().beginTransaction().replace(R.id.header, PrimaryActionBarFragment.newInstance(9)).commit();
			    activity.getSupportFragmentManager().beginTransaction().replace(R.id.footer, FooterFragment.newInstance(7)).commit();
				}
				 
				   //show recievied data
               TextView txtTotalPower=(TextView) activity.findViewById(R.id.txtTotalPower);
               if (txtTotalPower!=null) txtTotalPower.setText(dataStore.totalPower+" "+activity.getString(R.string.mw));
					//and mark as "null"
			    activity.requestTask=null;
			}
		}
		void unLink()
		{
			// Called from onStop and from onRetainCustomNonConfigurationInstance, so that a
			// detached task holds no activity.
			activity = null;
	   }
   }

   /**
    * Full header holding the section, filter, region and about buttons. Its onStart reads
    * dataStore to set the filter and region backgrounds and to check the section toggle that
    * matches path, so the buttons are right after a restore or a swap.
    */
   public static class PrimaryActionBarFragment extends Fragment {

		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Returns a new instance of this fragment for the given section
		 * number.
		 */
		public static PrimaryActionBarFragment newInstance(int sectionNumber) {
			PrimaryActionBarFragment fragment = new PrimaryActionBarFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}	   	
	   	
		@Override
		public void onStart() {
			super.onStart();
        	//set viw for filter button - on/off
        	ToggleButton filterButton=(ToggleButton) getActivity().findViewById(R.id.filterButton);                   	
        	// Uses the same on/off rule as updateFilterButtonState in the activity.
        	if (dataStore.path.equals("npps")) filterButton.setBackgroundResource(dataStore.selectedState==0 && dataStore.selectedReactorType.equals("All") ? R.drawable.filter_off : R.drawable.filter_on);
       		if (dataStore.path.equals("nfcs")) filterButton.setBackgroundResource((dataStore.selectedNFCGroupId==0 && dataStore.selectedNFCState==0) ? R.drawable.filter_off : R.drawable.filter_on);
       		//set view for region-pick button - on/off
       		ToggleButton regionFilterButton=(ToggleButton) getActivity().findViewById(R.id.regionButton);
       		regionFilterButton.setBackgroundResource((dataStore.selectedRegionId==0 && dataStore.selectedCountryId==0) ? R.drawable.region_off : R.drawable.region_on);		
       		//set view for section buttons - npps/nfcs
       		ToggleButton nppSectionButton=(ToggleButton) getActivity().findViewById(R.id.nppSectionButton);
       		nppSectionButton.setChecked(dataStore.path.equals("npps"));
       		ToggleButton nfcSectionButton=(ToggleButton) getActivity().findViewById(R.id.nfcSectionButton);
       		nfcSectionButton.setChecked(dataStore.path.equals("nfcs"));
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.new_action_bar, container,false);
			return rootView;
		}
	}

   /**
    * Header shown while the fetch runs; it only inflates its layout.
    */
   public static class EmptyActionBarFragment extends Fragment {

		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Returns a new instance of this fragment for the given section
		 * number.
		 */
		public static EmptyActionBarFragment newInstance(int sectionNumber) {
			EmptyActionBarFragment fragment = new EmptyActionBarFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}	   	
	   	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.start_action_bar, container,
				false);
		return rootView;
	}
   }


	/**
	 * Footer whose onStart writes the grouped total power from dataStore into txtTotalPower, which
	 * it finds through the activity.
	 */
	public static class FooterFragment extends Fragment {

		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Returns a new instance of this fragment for the given section
		 * number.
		 */
		public static FooterFragment newInstance(int sectionNumber) {
			FooterFragment fragment = new FooterFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}	
	
		
	@Override
	public void onStart() {
		   //show recievied data
		   TextView txtTotalPower=(TextView) getActivity().findViewById(R.id.txtTotalPower);
        if (txtTotalPower!=null) txtTotalPower.setText(knpsUtil.customFormat("###,###",dataStore.totalPower)+" "+getString(R.string.mw));
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.footer, container,
				false);
		return rootView;
	}
}
   
/**
 * Fills the region and country spinners from dataStore in onStart, each with an all entry at
 * position 0, so list index i sits at spinner position i plus 1. The two listeners keep the pair
 * consistent: picking a region moves the country to the first matching one, and picking a country
 * moves the region the same way.
 */
public static class RegionFilterFragment extends Fragment {

	   private static final String ARG_SECTION_NUMBER = "section_number";

	   /**
	    * Returns a new instance of this fragment for the given section
	    * number.
	    */
	   public static RegionFilterFragment newInstance(int sectionNumber) {
	     RegionFilterFragment fragment = new RegionFilterFragment();
	       Bundle args = new Bundle();
	       args.putInt(ARG_SECTION_NUMBER, sectionNumber);
	       fragment.setArguments(args);
	       return fragment;
	   }
	   @Override
	   public void onStart() {
		  //fill region types
		   Spinner spinnerRegion=(Spinner) getActivity().findViewById(R.id.spinnerRegion);
		   List<stringsObjAdapter> Regions=new ArrayList<stringsObjAdapter>();
		   Regions.add(new stringsObjAdapter("Все регионы","All regions","All",0,null));
		   // Sorts dataStore's own list in place. The listeners below index dataStore.regions with
		   // the same plus-1 offset, so the list order and the spinner order must stay the same.
		   Collections.sort(dataStore.regions,Region.getComparator());
		   int selection=0;
		   for (int i=0;i<dataStore.regions.size();i++) {
			 Region region=dataStore.regions.get(i);
			 Regions.add(new stringsObjAdapter(region.ruTitle,region.enTitle,region.enTitle,region.id,region));
			 //select if region is selected
			 if (dataStore.selectedRegionId==region.id) selection=i+1;
		   }
		   ArrayAdapter<stringsObjAdapter> regionsAdapter = new ArrayAdapter<stringsObjAdapter>(getActivity(), R.layout.selector_item, Regions);
		   regionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   spinnerRegion.setAdapter(regionsAdapter);
		   // Example: when the selected region id is found at list index 2, selection is 3. With
		   // no match, selection stays 0, the all entry.
		   spinnerRegion.setSelection(selection);
		   //fill country types
		   Spinner spinnerCountry=(Spinner) getActivity().findViewById(R.id.spinnerCountry);
		   List<stringsObjAdapter> Countries=new ArrayList<stringsObjAdapter>();
		   Countries.add(new stringsObjAdapter("Все страны","All countries","All",0,null));
		   Collections.sort(dataStore.countries, Country.getComparator());
		   int countrySelection=0;
		   for (int i=0;i<dataStore.countries.size();i++) {
			 Country country=dataStore.countries.get(i);
			 Countries.add(new stringsObjAdapter(country.ruTitle,country.enTitle,country.enTitle,country.id,country));			 
			 //select if country is selected
			 if (dataStore.selectedCountryId==country.id) countrySelection=i+1;
		   }
		   ArrayAdapter<stringsObjAdapter> countriesAdapter = new ArrayAdapter<stringsObjAdapter>(getActivity(), R.layout.selector_item, Countries);
		   countriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   spinnerCountry.setAdapter(countriesAdapter);
		   spinnerCountry.setSelection(countrySelection);
		   
		   spinnerRegion.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			      protectRegion=true;
			      Spinner spinnerRegion=(Spinner) getActivity().findViewById(R.id.spinnerRegion);
			      Spinner spinnerCountry=(Spinner) getActivity().findViewById(R.id.spinnerCountry);
				  stringsObjAdapter selRI= (stringsObjAdapter) spinnerRegion.getSelectedItem();
				  stringsObjAdapter selCI= (stringsObjAdapter) spinnerCountry.getSelectedItem();
				  //select an appropriate country
				  if (!protectCountry)
				  if (!dataStore.checkRegionSelection(selRI.id, selCI.id))
				  {
					// When the pair does not pass checkRegionSelection, the first country in
					// sorted order that passes with the chosen region is selected. If none passes,
					// the country spinner is left as it is.
					for (int i=0;i<dataStore.countries.size();i++) {
						 Country tcountry=dataStore.countries.get(i);
						 if (dataStore.checkRegionSelection(selRI.id, tcountry.id) ) 
							   {
							   spinnerCountry.setSelection(i+1);
							   break;
							   }			 
				       }
				  }
				  protectRegion=false;
				  
				}
				public void onNothingSelected(AdapterView<?> parent) {
				}			
			});
			    spinnerCountry.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					protectCountry=true;
					Spinner spinnerCountry=(Spinner) getActivity().findViewById(R.id.spinnerCountry);
					Spinner spinnerRegion=(Spinner) getActivity().findViewById(R.id.spinnerRegion);
					stringsObjAdapter selCI= (stringsObjAdapter) spinnerCountry.getSelectedItem();
					stringsObjAdapter selRI= (stringsObjAdapter) spinnerRegion.getSelectedItem();
					//select an appropriate region
					if (!protectRegion)
					if (!dataStore.checkCountrySelection(selRI.id, selCI.id))
					{
					  // Mirror of the region listener: the first region in sorted order that
					  // passes checkCountrySelection with the chosen country is selected, at
					  // position i plus 1.
					  for (int i=0;i<dataStore.regions.size();i++) {
				       Region tregion=dataStore.regions.get(i);
				       if (dataStore.checkCountrySelection(tregion.id, selCI.id))
				         {
					       spinnerRegion.setSelection(i+1);
					       break;
				         }			 
				      }	
					}
					protectCountry=false;
				}
				public void onNothingSelected(AdapterView<?> parent) {
				}
		        });
			   
			   
		   
		super.onStart();
	   }

	   @Override
	   public View onCreateView(LayoutInflater inflater, ViewGroup container,
			    Bundle savedInstanceState) {
		  View rootView = inflater.inflate(R.layout.region_filter, container, false);
		  return rootView;
	   }
	  
	}
 
   
/**
 * NFC filter overlay. The group spinner lists the sorted groups after an all entry at position 0
 * and preselects the stored group id; the state spinner lists dataStore.nfcStates after its own
 * all entry.
 */
public static class NFCFilterFragment extends Fragment {

	   private static final String ARG_SECTION_NUMBER = "section_number";

	   /**
	    * Returns a new instance of this fragment for the given section
	    * number.
	    */
	   public static NFCFilterFragment newInstance(int sectionNumber) {
	     NFCFilterFragment fragment = new NFCFilterFragment();
	       Bundle args = new Bundle();
	       args.putInt(ARG_SECTION_NUMBER, sectionNumber);
	       fragment.setArguments(args);
	       return fragment;
	   }
	   @Override
	   public void onStart() {
		  //fill nfc types
		   Spinner spinnerNFCType=(Spinner) getActivity().findViewById(R.id.spinnerNFCType);		 		   		   
		   List<stringsAdapter> NFCTypes=new ArrayList<stringsAdapter>();
		   NFCTypes.add(new stringsAdapter("Все","Any","All",0));
		   Collections.sort(dataStore.NFCGroups,NFCGroup.getComparator());
		   int selection =0;
		   for (int i=0;i<dataStore.NFCGroups.size();i++) {
			 NFCGroup nfcGroup=dataStore.NFCGroups.get(i);
			 NFCTypes.add(new stringsAdapter(nfcGroup.ruTitle,nfcGroup.enTitle,nfcGroup.enTitle,nfcGroup.id));
			 //select if nfc type is selected
			 if (dataStore.selectedNFCGroupId==nfcGroup.id)  selection =i+1;
		   }
		   ArrayAdapter<stringsAdapter> adapter = new ArrayAdapter<stringsAdapter>(getActivity(), R.layout.selector_item, NFCTypes);		   
		   adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   spinnerNFCType.setAdapter(adapter);
		   spinnerNFCType.setSelection(selection);
		  //fill nfc states
		   Spinner spinnerNFCState=(Spinner) getActivity().findViewById(R.id.spinnerNFCState);
		   List<stringsAdapter> nfcStates=new ArrayList<stringsAdapter>();
		   nfcStates.add(new stringsAdapter("Все","Any","All",0));
		   nfcStates.addAll(dataStore.nfcStates);
		   ArrayAdapter<stringsAdapter> statesAdapter = new ArrayAdapter<stringsAdapter>(getActivity(),
                   R.layout.selector_item, nfcStates);
		  statesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  spinnerNFCState.setAdapter(statesAdapter);
		  // The stored state is used directly as the spinner position, so state values here are
		  // positions in this list, with 0 for the all entry.
		  spinnerNFCState.setSelection(dataStore.selectedNFCState);  
		super.onStart();
	   }

	   @Override
	   public View onCreateView(LayoutInflater inflater, ViewGroup container,
			    Bundle savedInstanceState) {
		  View rootView = inflater.inflate(R.layout.nfc_filter, container, false);
		  return rootView;
	   }
	  
	}   
   
   
   /**
    * NPP filter overlay. Reactor types are the sorted keys of dataStore.reactorTypes after an all
    * entry; the all entry gets dataStore.reactors.size() as its number and each type gets its map
    * value. The stored type is preselected by key.
    */
   public static class NPPFilterFragment extends Fragment {

	   private static final String ARG_SECTION_NUMBER = "section_number";

	   /**
	    * Returns a new instance of this fragment for the given section
	    * number.
	    */
	   public static NPPFilterFragment newInstance(int sectionNumber) {
	     NPPFilterFragment fragment = new NPPFilterFragment();
	       Bundle args = new Bundle();
	       args.putInt(ARG_SECTION_NUMBER, sectionNumber);
	       fragment.setArguments(args);
	       return fragment;
	   }
	   @Override
	   public void onStart() {
		  //fill reactor types
		   Spinner spinnerReactorType=(Spinner) getActivity().findViewById(R.id.spinnerType);
		   List<stringsAdapter> reactorTypes=new ArrayList<stringsAdapter>();
		   Object[] typeKeys = dataStore.reactorTypes.keySet().toArray(); 
		   reactorTypes.add(new stringsAdapter("Все","Any","All",dataStore.reactors.size()));
		   Arrays.sort(typeKeys);
		   int selection =0;
		   for (int i=0;i<typeKeys.length;i++) {
			 String rt=(String) typeKeys[i];
			 // Key X gets its own title pair while keeping X as originalTitle, which is the value
			 // onApplyNPPFilter stores.
			 if (rt.equals("X")) reactorTypes.add(new stringsAdapter("Другие","Other",rt,dataStore.reactorTypes.get(rt)));
			 else reactorTypes.add(new stringsAdapter(rt,rt,rt,dataStore.reactorTypes.get(rt)));
			 
			 //select if reactor is selected
			 if (dataStore.selectedReactorType.equals(rt)) selection=i+1;
		   }
		   ArrayAdapter<stringsAdapter> adapter = new ArrayAdapter<stringsAdapter>(getActivity(), R.layout.selector_item, reactorTypes);
		   adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   spinnerReactorType.setAdapter(adapter);
		   spinnerReactorType.setSelection(selection);
		   
		  //fill reactor states
		   Spinner spinnerState=(Spinner) getActivity().findViewById(R.id.spinnerState);		 		   		   
		   List<stringsAdapter> reactorStates=new ArrayList<stringsAdapter>();
		   // As in the NFC filter, the stored state serves as the position in a list whose
		   // position 0 is the all entry.
		   selection = dataStore.selectedState;
		   reactorStates.add(new stringsAdapter("Все","Any","All",0));
		   reactorStates.addAll(dataStore.nppStates);
		   ArrayAdapter<stringsAdapter> statesAdapter = new ArrayAdapter<stringsAdapter>(getActivity(),
                   R.layout.selector_item, reactorStates);
		  statesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  spinnerState.setAdapter(statesAdapter);
		  spinnerState.setSelection(selection);        
		  
		super.onStart();
	   }

	   @Override
	   public View onCreateView(LayoutInflater inflater, ViewGroup container,
			    Bundle savedInstanceState) {
		  View rootView = inflater.inflate(R.layout.npp_filter, container, false);
		  Log.d("meetMe","1");
		  return rootView;
	   }
	  
	}
   
   /**
    * Static about overlay; it only inflates its layout.
    */
   public static class AboutFragment extends Fragment {

	   private static final String ARG_SECTION_NUMBER = "section_number";

	   /**
	    * Returns a new instance of this fragment for the given section
	    * number.
	    */
	   public static AboutFragment newInstance(int sectionNumber) {
		   AboutFragment fragment = new AboutFragment();
	       Bundle args = new Bundle();
	       args.putInt(ARG_SECTION_NUMBER, sectionNumber);
	       fragment.setArguments(args);
	       return fragment;
	   }
	   	
	   @Override
	   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 		      
		  View rootView = inflater.inflate(R.layout.about_app,
				    container, false);  
		  return rootView;
	   }
	  
	}

   
   /**
    * Splash shown during the fetch; its onStart starts the splash animation on splash_chart.
    */
   public static class UpdatesFragment extends Fragment {

	   private static final String ARG_SECTION_NUMBER = "section_number";

	   /**
	    * Returns a new instance of this fragment for the given section
	    * number.
	    */
	   public static UpdatesFragment newInstance(int sectionNumber) {
		   UpdatesFragment fragment = new UpdatesFragment();
	       Bundle args = new Bundle();
	       args.putInt(ARG_SECTION_NUMBER, sectionNumber);
	       fragment.setArguments(args);
	       return fragment;
	   }
			   
	@Override
	public void onStart() {
    //setup animation   
    ImageView image = (ImageView) getActivity().findViewById(R.id.splash_chart);
    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.splash_animation);
    image.startAnimation(animation);
	super.onStart();
    }
	   @Override
	   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 		      
		  View rootView = inflater.inflate(R.layout.check_for_updates,
				    container, false);  
		  return rootView;
	   }
	  
	} 
   
   /**
    * Hosts a SupportMapFragment as a child and polls for its GoogleMap every 500 ms, because
    * getMap can return null until the map is ready. Once the map is found it disables the map
    * toolbar and draws the markers. The constructor creates a Handler, so the fragment must be
    * built on a thread with a Looper, such as the main thread.
    */
   static public class MapFragment extends Fragment {
	   private static final String ARG_SECTION_NUMBER = "section_number";
	   SupportMapFragment mMapFragment;
       GoogleMap mapObj;
       
	   public static MapFragment newInstance(int sectionNumber) {
		   MapFragment fragment = new MapFragment();
	       Bundle args = new Bundle();
	       args.putInt(ARG_SECTION_NUMBER, sectionNumber);
	       fragment.setArguments(args);
	       return fragment;
	   }
	   
	   Handler handler;
	   public MapFragment() {
		super();
		this.handler = new Handler();
	   }
	   
	   public void resetBounds() {
		   //zoom out
		    // Zoom 0 centred on 0,0 shows the whole world.
		    CameraUpdate upd=CameraUpdateFactory.newLatLngZoom(new LatLng(0,0), 0);
		    //applay zoom-out, make animation
		   if (mapObj!=null) mapObj.animateCamera(upd);
	   }
	   public void fitToBounds(LatLng sw, LatLng ne){
		//define bounds 
		   LatLngBounds bounds = new LatLngBounds(sw,ne);
		   //define bounds
		   // 3 px padding. The map must already be laid out, and sw must lie south of ne, or the
		   // Maps API throws.
		   CameraUpdate upd = CameraUpdateFactory.newLatLngBounds(bounds, 3);
		   //applay zoom
		   if (mapObj!=null) mapObj.animateCamera(upd);
	   }
	   
	@Override
	   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 		      
		  View rootView = inflater.inflate(R.layout.map,
				    container, false);  
		  mMapFragment=SupportMapFragment.newInstance(new GoogleMapOptions()
		  .rotateGesturesEnabled(false)		  
		  .zoomControlsEnabled(true)
		  .tiltGesturesEnabled(false));
		  // The child is committed asynchronously, so getMap cannot be called right away; the
		  // polling below waits for it.
		  getChildFragmentManager().beginTransaction().replace(R.id.map_base,mMapFragment).commit();
		  //create handler postDelayed,in 500ms - call show locations - again every 500ms until the map is ready
		  handler.postDelayed(new Runnable() {
			  // Stops once mapObj is set, or when the fragment is no longer added, so a removed
			  // fragment does not keep rescheduling itself.
			  public void run() {
				  //get access to GoogleMap		
				  if (mapObj==null)
				  {mapObj =  mMapFragment.getMap();		        
			        if (mapObj!=null) {//if map is ready then disable map toolbar and call show locations
		   		       //disble map toolbar
		   	           UiSettings uiSettings = mapObj.getUiSettings();		   
		   		       uiSettings.setMapToolbarEnabled(false);
		   		       showLocations();
			        }
			        else if (isAdded()) handler.postDelayed(this, 500);
		        }
		      }
		    }, 500);   		 
		  return rootView;
	   }	    
	   
	   
	   @Override
	   public void onSaveInstanceState(Bundle outState) {		   
		   // The child map fragment receives the same bundle before the parent saves its own
		   // state.
		   mMapFragment.onSaveInstanceState(outState);
		   super.onSaveInstanceState(outState);
	   }
	   
       /**
        * Does nothing until mapObj is ready. It clears all markers and redraws from dataStore's
        * filtered list for the current path. npps get an icon by commonState from 1 to 4 and the
        * plain icon for any other value; every nfc shares one icon. Example: an nfc with power 0
        * gets an empty snippet.
        */
       public void showLocations() {
	     if (mapObj!=null) {
           if (dataStore.path.equals("npps")) {
	            ArrayList<npp> npps = dataStore.getNpps();
            	mapObj.clear();
				// The icons are decoded once per call, not once per marker.
				BitmapDescriptor bmNone=BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.map_npp));
				BitmapDescriptor bmO=BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.npp_in_operation));
				BitmapDescriptor bmUC=BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.npp_under_construction));
				BitmapDescriptor bmPS=BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.npp_permanent_shutdown));
				BitmapDescriptor bmLTS=BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.npp_long_term_shutdown));
                for (npp anpp:npps ) {
		        BitmapDescriptor bm=bmNone;
		        switch (anpp.commonState) {
		        case 1: bm=bmO;break;
		        case 2: bm=bmUC;break;
		        case 3: bm=bmPS;break;
		        case 4: bm=bmLTS;break;
		        }
		        String snippet=anpp.getSnippet();
		        mapObj.addMarker(new MarkerOptions()
				.position(anpp.latLng)
				.title(anpp.title)
				.snippet(snippet)
				.icon(bm));
		      }
		    }
                if (dataStore.path.equals("nfcs")) {
			    ArrayList<NFC> nfcs = dataStore.getNFCObjects();
				BitmapDescriptor nfcNone=BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.nfc_object));
            	mapObj.clear();
            	for(NFC nfc:nfcs) {
		        String snippet="";
                if (nfc.power>0) snippet=nfc.power+" "+nfc.powerUnits; 
		        mapObj.addMarker(new MarkerOptions()
				.position(nfc.getLatLng())
				.title(nfc.getTitle())
				.snippet(snippet)
				.icon(nfcNone));	
		        }
		     }
	      }
	   }
	  
	}

   /**
    * Returns true only when the settings file exists and parses; it then sets dataStore's update
    * date. A missing or unparsable file returns false, which makes doInBackground download.
    */
   private boolean LoadSettings() {
	   boolean loaded=false;
	   String dateStr=readFile(settingsFile);
	   if (dateStr!=null) {
		   // Must match the format used by SaveSettings; a mismatch makes parse throw, and every
		   // start then downloads again.
		   DateFormat date = DateFormat.getDateInstance(DateFormat.FULL, Locale.ENGLISH);
		   Calendar cal=Calendar.getInstance();  
		   try {
			Date parsedDate = date.parse(dateStr);
			cal.setTime(parsedDate);
			dataStore.setDateUpdated(cal);
			loaded=true;
			
		} catch (ParseException e) {			
			e.printStackTrace();
		} 
	   }
	   return loaded;
   }
   
   
   /**
    * Stores the date part only, so it reads back as midnight of that day, which the comparison in
    * doInBackground treats as current for the rest of that day.
    */
   private void SaveSettings() {
	   DateFormat date = DateFormat.getDateInstance(DateFormat.FULL, Locale.ENGLISH);	   
	   writeFile(settingsFile,date.format(dataStore.updated.getTime()));
   }
   
   
   /**
    * Opens the app-private file with MODE_PRIVATE, which replaces any earlier content. A failure
    * only prints the stack trace.
    */
   private void writeFile(String filename, String data) {  
	    try {  
	        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(openFileOutput(filename, MODE_PRIVATE)));  	        
	            bw.write(data);  
	            bw.close();  
	            Log.d("meetMe", "Файл записан");  	        
	    } catch (FileNotFoundException e) {  
	    	e.printStackTrace();
	    } catch (IOException e) {  
	    	e.printStackTrace();
	    }	    
	}
   
   /**
    * Joins lines with their line breaks dropped. Returns null when the file is missing or
    * unreadable and an empty string for an empty file; callers treat null as no cached data.
    */
   private String readFile(String filename) {
    	
    	try {  
	        InputStreamReader isr = new InputStreamReader(openFileInput(filename));  
	        BufferedReader br = new BufferedReader(isr);  
	        String buffer = ""; 
            
	        String line; 
	        while ((line = br.readLine()) != null)  
	            buffer += line;
	        br.close();
	        return buffer;
	    } catch (FileNotFoundException e) {  
	    	e.printStackTrace();
	    } catch (IOException e) {  
	    	e.printStackTrace();
	    } 
	    return null;
    }
   
   /**
    * Click handler that only writes a log line.
    */
   public void stopClick(View view) {
	   Log.d("meetMe", "Stop");
   }	   
}
