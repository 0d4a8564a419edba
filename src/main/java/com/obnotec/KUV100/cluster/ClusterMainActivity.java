/*
 * Shows the vehicle instrument-cluster screen as a grid of tappable indicator views, and opens a
 * detail screen for whichever one is tapped. onCreate reads the chosen variant and fuel type from
 * the "PREFERENCE" shared preferences. setClusterClick then greys out and disables the indicators
 * that the variant or fuel lacks, makeClickListener attaches the one shared clickListener, and
 * focusOnView scrolls the horizontal strip. The order matters: attaching an OnClickListener makes
 * an Android view clickable again, so a view that gets a listener in makeClickListener becomes
 * tappable even if setClusterClick disabled it. clickListener maps each view id to a target
 * activity and adds the extras some of those targets read.
 */
package com.obnotec.KUV100.cluster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.database.DataBaseHelper;

public class ClusterMainActivity extends Activity {
	/**
	 * Passed to every startActivityForResult call below. This class does not override
	 * onActivityResult, so results that come back are not read here.
	 */
	private static int requestCode = 0;

	Cursor cursor;
	ScrollView view;

	Context context = this;
	/**
	 * Sent as the "Variant" extra to several detail screens. It starts as an empty string and this
	 * class does not reassign it.
	 */
	private String cus_var = "";
	private DataBaseHelper myDbHelper = null;
	/**
	 * Filled in onCreate before setClusterClick and makeClickListener read it. The empty initial
	 * value only matters before that point.
	 */
	private String variantSelectedItem = "";
	private String fuelTypeSelected = "";

	ImageView btnBack = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cluster_new);

		// read the selected variant and fuel type from preferences
		variantSelectedItem = getSharedPreferences("PREFERENCE", MODE_PRIVATE)
				.getString("VariantSelectedItem", "K2");
		 
		// With the "Petrol" default, only a stored value equal to "Diesel" (in any letter case)
		// unlocks the diesel-only indicators.
		fuelTypeSelected = getSharedPreferences("PREFERENCE", MODE_PRIVATE)
				.getString("VariantFuelType", "Petrol");

		setClusterClick();
		makeClickListener();
		focusOnView();

	}

	/**
	 * Scrolls the horizontal strip a seventh of its own width to the right. For example, a strip
	 * 1400 px wide scrolls to x = 200.
	 */
	private final void focusOnView() {
		// Posted to the view rather than run now because the scroll view has not been laid out
		// during onCreate, and getWidth() would return 0 until its first layout.
		findViewById(R.id.horizantalScroll).post(new Runnable() {

			@Override
			public void run() {
				findViewById(R.id.horizantalScroll).scrollTo(
						(findViewById(R.id.horizantalScroll).getWidth()) / 7, 0);
			}
		});
	}

	/**
	 * Sets up the three diesel-related indicators, then the title, then the per-variant disabling.
	 * The variant branches run after the fuel branch, so they win. For example, with Diesel and
	 * K2, c_eco is first made transparent, clickable and given a listener. The K2 branch then
	 * makes it dark and unclickable again. Its listener stays attached, but a non-clickable view
	 * does not get taps.
	 */
	private void setClusterClick() {

		btnBack = (ImageView) findViewById(R.id.buttons);
		btnBack.setOnClickListener(clickListener);

		// Default state: pre-heater and eco are dark and unclickable. Water-in-fuel is only
		// darkened here.
		findViewById(R.id.c_engine_pre_heater).setClickable(false);
		
		
		// disable the all clicks as default mode
		findViewById(R.id.c_engine_pre_heater).setBackgroundColor(
				Color.parseColor("#221f20")); 

		findViewById(R.id.c_water_in_fuel).setBackgroundColor(
				Color.parseColor("#221f20"));

		findViewById(R.id.c_eco).setBackgroundColor(
				Color.parseColor("#221f20"));
		findViewById(R.id.c_eco).setClickable(false);
		
		// if diesel is selected : user will get some extra features
		if (fuelTypeSelected.equalsIgnoreCase("Diesel")) {

			findViewById(R.id.c_engine_pre_heater).setClickable(true);
			findViewById(R.id.c_engine_pre_heater).setBackgroundColor(
					Color.parseColor("#00ffffff"));

			findViewById(R.id.c_water_in_fuel).setClickable(true);
			 
			findViewById(R.id.c_water_in_fuel).setBackgroundColor(
					Color.parseColor("#00ffffff"));
			
			findViewById(R.id.c_water_in_fuel).setOnClickListener(clickListener);

			findViewById(R.id.c_eco).setClickable(true);
			findViewById(R.id.c_eco).setBackgroundColor(
					Color.parseColor("#00ffffff"));
			findViewById(R.id.c_eco).setOnClickListener(clickListener);
			
			findViewById(R.id.c_engine_pre_heater).setOnClickListener(
					clickListener);			
		}

		// Builds a title such as "KUV100 - K4+". An empty variant leaves the title as the layout
		// defines it.
		if (!variantSelectedItem.equalsIgnoreCase("")) {
			((TextView) findViewById(R.id.imageView)).setText("KUV100" + " - "
					+ variantSelectedItem);
			((TextView) findViewById(R.id.imageView)).setTextColor(getResources().getColor(R.color.white));
			((TextView) findViewById(R.id.imageView)).setTypeface(null, Typeface.BOLD);
		}
		// disable the microdots on the basis of variant
		if (variantSelectedItem.equalsIgnoreCase("K2")) {

			findViewById(R.id.c_rearfog).setClickable(false);
			findViewById(R.id.c_airbag).setClickable(false);// no airbag
															// dots at will be
															// display
			findViewById(R.id.c_frontfog).setClickable(false);

			findViewById(R.id.c_driver_seat_belt).setClickable(false);
			findViewById(R.id.c_dooropen).setClickable(false);
			findViewById(R.id.c_startstop).setClickable(false);
			findViewById(R.id.c_eco).setClickable(false);

			// background color

			findViewById(R.id.c_eco).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_rearfog).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_driver_seat_belt).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_dooropen).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_frontfog).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_startstop).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_airbag).setBackgroundColor(
					Color.parseColor("#221f20"));

		}

		else if (variantSelectedItem.equalsIgnoreCase("K2+")) {
			findViewById(R.id.c_frontfog).setClickable(false);
			findViewById(R.id.c_startstop).setClickable(false);

			findViewById(R.id.c_engineimmobilizer).setClickable(false);
			findViewById(R.id.c_eco).setClickable(false);
			findViewById(R.id.c_rearfog).setClickable(false);
			// background color
			findViewById(R.id.c_eco).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_rearfog).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_engineimmobilizer).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_frontfog).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_startstop).setBackgroundColor(
					Color.parseColor("#221f20"));

		} else if (variantSelectedItem.equalsIgnoreCase("K4")) {
			findViewById(R.id.c_frontfog).setClickable(false);

			findViewById(R.id.c_engineimmobilizer).setClickable(false);
			findViewById(R.id.c_eco).setClickable(false);
			findViewById(R.id.c_rearfog).setClickable(false);
			findViewById(R.id.c_airbag).setClickable(false);
			findViewById(R.id.c_startstop).setClickable(false);

			// background color
			findViewById(R.id.c_eco).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_startstop).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_airbag).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_rearfog).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_engineimmobilizer).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_frontfog).setBackgroundColor(
					Color.parseColor("#221f20"));

		} else if (variantSelectedItem.equalsIgnoreCase("K4+")) {
			findViewById(R.id.c_frontfog).setClickable(false);
			findViewById(R.id.c_startstop).setClickable(false);

			findViewById(R.id.c_engineimmobilizer).setClickable(false);
			findViewById(R.id.c_eco).setClickable(false);
			findViewById(R.id.c_rearfog).setClickable(false);

			// background color
			findViewById(R.id.c_eco).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_rearfog).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_engineimmobilizer).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_frontfog).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_startstop).setBackgroundColor(
					Color.parseColor("#221f20"));

		} else if (variantSelectedItem.equalsIgnoreCase("K6")) {
			findViewById(R.id.c_frontfog).setClickable(false);

			findViewById(R.id.c_engineimmobilizer).setClickable(false);
			findViewById(R.id.c_rearfog).setClickable(false);
			findViewById(R.id.c_airbag).setClickable(false);
			findViewById(R.id.c_startstop).setClickable(false);

			// background color
			findViewById(R.id.c_engineimmobilizer).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_startstop).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_airbag).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_rearfog).setBackgroundColor(
					Color.parseColor("#221f20"));

			findViewById(R.id.c_frontfog).setBackgroundColor(
					Color.parseColor("#221f20"));

		} else if (variantSelectedItem.equalsIgnoreCase("K6+")) {
			findViewById(R.id.c_frontfog).setClickable(false);
			findViewById(R.id.c_engineimmobilizer).setClickable(false);
			findViewById(R.id.c_rearfog).setClickable(false);
			findViewById(R.id.c_startstop).setClickable(false);
			// background color
			findViewById(R.id.c_engineimmobilizer).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_startstop).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_rearfog).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_frontfog).setBackgroundColor(
					Color.parseColor("#221f20"));
		} else if (variantSelectedItem.equalsIgnoreCase("K8")) {

			findViewById(R.id.c_engineimmobilizer).setClickable(false);
			// K8 makes the rear-fog view clickable here, and makeClickListener's K8 branch also
			// gives it the listener.
			findViewById(R.id.c_rearfog).setClickable(true);
			
			// background color
			findViewById(R.id.c_engineimmobilizer).setBackgroundColor(
					Color.parseColor("#221f20"));

		} else if (variantSelectedItem.equalsIgnoreCase("K8+")) {

			findViewById(R.id.c_startstop).setClickable(false);
			findViewById(R.id.c_engineimmobilizer).setClickable(false);
			
			// background color
			findViewById(R.id.c_engineimmobilizer).setBackgroundColor(
					Color.parseColor("#221f20"));
			findViewById(R.id.c_startstop).setBackgroundColor(
					Color.parseColor("#221f20"));

		}

	}


	/**
	 * Attaches clickListener first to the indicators specific to the current variant, then to
	 * those every variant gets. Because setOnClickListener also sets the view clickable, any view
	 * listed here is tappable whatever setClusterClick did. Views that were disabled earlier and
	 * are not listed here stay untappable. This method reads variantSelectedItem, so it must run
	 * after onCreate has loaded it.
	 */
	public void makeClickListener() {
		// K2 adds only the engine-immobilizer view. K2's other disabled indicators get no listener
		// and stay inert.
		if (variantSelectedItem.equalsIgnoreCase("K2")) {
			findViewById(R.id.c_engineimmobilizer).setOnClickListener(
					clickListener);

		} else if (variantSelectedItem.equalsIgnoreCase("K2+")) {
			findViewById(R.id.c_airbag).setOnClickListener(clickListener);
			findViewById(R.id.c_dooropen).setOnClickListener(clickListener);

			findViewById(R.id.c_abs).setOnClickListener(clickListener);
			findViewById(R.id.c_driver_seat_belt).setOnClickListener(
					clickListener);

		} else if (variantSelectedItem.equalsIgnoreCase("K4")) {
			findViewById(R.id.c_dooropen).setOnClickListener(clickListener);

			findViewById(R.id.c_abs).setOnClickListener(clickListener);
			findViewById(R.id.c_driver_seat_belt).setOnClickListener(
					clickListener);

		} else if (variantSelectedItem.equalsIgnoreCase("K4+")) {

			findViewById(R.id.c_driver_seat_belt).setOnClickListener(
					clickListener);
			findViewById(R.id.c_dooropen).setOnClickListener(clickListener);
			findViewById(R.id.c_abs).setOnClickListener(clickListener);
			findViewById(R.id.c_airbag).setOnClickListener(clickListener);

		} else if (variantSelectedItem.equalsIgnoreCase("K6")) {

			findViewById(R.id.c_driver_seat_belt).setOnClickListener(
					clickListener);
			findViewById(R.id.c_dooropen).setOnClickListener(clickListener);
			findViewById(R.id.c_abs).setOnClickListener(clickListener);

		} else if (variantSelectedItem.equalsIgnoreCase("K6+")) {

			findViewById(R.id.c_driver_seat_belt).setOnClickListener(
					clickListener);
			findViewById(R.id.c_abs).setOnClickListener(clickListener);
			findViewById(R.id.c_dooropen).setOnClickListener(clickListener);
			findViewById(R.id.c_airbag).setOnClickListener(clickListener);

		} else if (variantSelectedItem.equalsIgnoreCase("K8")) {

			findViewById(R.id.c_startstop).setOnClickListener(clickListener);
			findViewById(R.id.c_frontfog).setOnClickListener(clickListener);
			findViewById(R.id.c_driver_seat_belt).setOnClickListener(
					clickListener);
			findViewById(R.id.c_abs).setOnClickListener(clickListener);
			findViewById(R.id.c_dooropen).setOnClickListener(clickListener);
			findViewById(R.id.c_airbag).setOnClickListener(clickListener);
			findViewById(R.id.c_rearfog).setOnClickListener(clickListener);

		} else if (variantSelectedItem.equalsIgnoreCase("K8+")) {

			findViewById(R.id.c_frontfog).setOnClickListener(clickListener);

			findViewById(R.id.c_driver_seat_belt).setOnClickListener(
					clickListener);
			findViewById(R.id.c_abs).setOnClickListener(clickListener);
			findViewById(R.id.c_dooropen).setOnClickListener(clickListener);
			findViewById(R.id.c_airbag).setOnClickListener(clickListener);

		}

		// These indicators and the seven meters get the listener for every variant, including
		// unrecognised variant strings.
		findViewById(R.id.c_left).setOnClickListener(clickListener);
		findViewById(R.id.c_low_engine_oil).setOnClickListener(clickListener);
		findViewById(R.id.c_highbeam).setOnClickListener(clickListener);
		findViewById(R.id.c_batterycharger).setOnClickListener(clickListener);
		findViewById(R.id.c_right).setOnClickListener(clickListener);
		findViewById(R.id.c_parking).setOnClickListener(clickListener);
		findViewById(R.id.c_odb).setOnClickListener(clickListener);
		findViewById(R.id.c_enginelamp).setOnClickListener(clickListener);
		findViewById(R.id.c_engine_temp).setOnClickListener(clickListener);
		findViewById(R.id.c_low_fuel).setOnClickListener(clickListener);

		findViewById(R.id.c_eps).setOnClickListener(clickListener);

		findViewById(R.id.meter1).setOnClickListener(clickListener);
		findViewById(R.id.meter2).setOnClickListener(clickListener);
		findViewById(R.id.meter3).setOnClickListener(clickListener);
		findViewById(R.id.meter4).setOnClickListener(clickListener);
		findViewById(R.id.meter5).setOnClickListener(clickListener);
		findViewById(R.id.meter6).setOnClickListener(clickListener);
		findViewById(R.id.meter7).setOnClickListener(clickListener);
		findViewById(R.id.c_parking_lamp).setOnClickListener(clickListener);

		// Registered for every variant, so c_abs is tappable whichever branch ran above.
		findViewById(R.id.c_abs).setOnClickListener(clickListener);
	}

	/**
	 * A field initializer, so it is assigned before onCreate runs, and is already non-null when
	 * setClusterClick and makeClickListener register it.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			// Every id given this listener has a case below, so intent is set before the launch at
			// the end. The back button is the only case that returns instead of launching.
			switch (v.getId()) {

			// ABSActivity and clusterStyle1 get the tapped view's id as the "id" extra. This lets
			// one clusterStyle1 screen serve many indicators and tell them apart by that id.
			case R.id.c_abs:
				intent = new Intent(ClusterMainActivity.this,
						ABSActivity.class);
				intent.putExtra("id", v.getId());
				break;

			// All seven meters open DigitalMeter with no extras, so that screen gets nothing in
			// the intent saying which meter was tapped.
			case R.id.meter4:
				intent = new Intent(ClusterMainActivity.this,
						DigitalMeter.class);

				break;
			case R.id.meter5:
				intent = new Intent(ClusterMainActivity.this,
						DigitalMeter.class);
				break;
			case R.id.meter1:
				intent = new Intent(ClusterMainActivity.this,
						DigitalMeter.class);
				break;
			case R.id.meter2:
				intent = new Intent(ClusterMainActivity.this,
						DigitalMeter.class);
				break;
			case R.id.meter3:
				intent = new Intent(ClusterMainActivity.this,
						DigitalMeter.class);
				break;
			case R.id.meter6:
				intent = new Intent(ClusterMainActivity.this,
						DigitalMeter.class);
				break;
			case R.id.meter7:
				intent = new Intent(ClusterMainActivity.this,
						DigitalMeter.class);

				break;

			case R.id.c_eco:
				intent = new Intent(ClusterMainActivity.this,
						clusterStyle1.class);
				intent.putExtra("id", v.getId());
				break;

			case R.id.c_low_engine_oil:

				// Passes cus_var under "Variant" for the target screen to read.
				intent = new Intent(ClusterMainActivity.this,
						LowEngineOilActivity.class);
				intent.putExtra("Variant", cus_var);
				break;
			case R.id.c_driver_seat_belt:
				intent = new Intent(ClusterMainActivity.this,
						clusterStyle1.class);
				intent.putExtra("id", v.getId());
				break;
			case R.id.c_rearfog:
				intent = new Intent(ClusterMainActivity.this,
						RearFogLampActivity.class);
				break;
			case R.id.c_batterycharger:
				intent = new Intent(ClusterMainActivity.this,
						BatteryChargingActivity.class);
				break;
			case R.id.c_airbag:
				intent = new Intent(ClusterMainActivity.this,
						clusterStyle1.class);
				intent.putExtra("id", v.getId());

				break;
			case R.id.c_engine_temp:
				intent = new Intent(ClusterMainActivity.this,
						EngineCoolantTempActivity.class);
				intent.putExtra("Variant", cus_var);
				break;
			case R.id.c_parking_lamp:
				intent = new Intent(ClusterMainActivity.this,
						clusterStyle1.class);
				intent.putExtra("id", v.getId());
				break;
			case R.id.c_parking:
				intent = new Intent(ClusterMainActivity.this,
						ParkingBrakeActivity.class);
				intent.putExtra("Variant", cus_var);
				break;
			case R.id.c_frontfog:

				intent = new Intent(ClusterMainActivity.this,
						clusterStyle1.class);
				intent.putExtra("id", v.getId());
				break;
			case R.id.c_low_fuel:
				intent = new Intent(ClusterMainActivity.this,
						clusterStyle1.class);
				intent.putExtra("id", v.getId());
				break;
			case R.id.c_enginelamp:
				intent = new Intent(ClusterMainActivity.this,
						CheckEngineActivity.class);
				break;
			case R.id.c_left:

				intent = new Intent(ClusterMainActivity.this,
						clusterStyle1.class);
				intent.putExtra("id", v.getId());
				break;
			case R.id.c_highbeam:
				intent = new Intent(ClusterMainActivity.this,
						clusterStyle1.class);
				intent.putExtra("id", v.getId());
				break;
			case R.id.c_startstop:
				intent = new Intent(ClusterMainActivity.this,
						clusterStyle1.class);
				intent.putExtra("id", v.getId());
				break;
			case R.id.c_right:

				intent = new Intent(ClusterMainActivity.this,
						clusterStyle1.class);
				intent.putExtra("id", v.getId());
				break;
			case R.id.c_dooropen:

				intent = new Intent(ClusterMainActivity.this,
						clusterStyle1.class);
				intent.putExtra("id", v.getId());

				break;
			case R.id.c_water_in_fuel:
				intent = new Intent(ClusterMainActivity.this,
						WaterInFuelActivity.class);
				intent.putExtra("Variant", cus_var);
				break;
			case R.id.c_engineimmobilizer:
				intent = new Intent(ClusterMainActivity.this,
						EngineImmActivity.class);
				break;
			case R.id.c_eps:
				intent = new Intent(ClusterMainActivity.this,
						clusterStyle1.class);
				intent.putExtra("id", v.getId());

				break;
			case R.id.c_odb:
				intent = new Intent(ClusterMainActivity.this, OBDActivity.class);
				break;
			case R.id.c_engine_pre_heater:
				intent = new Intent(ClusterMainActivity.this,
						clusterStyle1.class);
				intent.putExtra("id", v.getId());

				break;
			// Returns right after finish() because intent is still null here and must not reach
			// startActivityForResult.
			case R.id.buttons:
				finish();
				return;
			}

			// Launches the chosen screen with requestCode, which is always 0.
			startActivityForResult(intent, requestCode);
		}
	};
}
