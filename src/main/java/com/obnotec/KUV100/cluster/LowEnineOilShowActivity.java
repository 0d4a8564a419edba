/*
 * Shows the low engine oil pressure screen, with an image chosen by the fuel type saved in shared
 * preferences. Tapping that image opens a dialog with a follow-up picture for checking the engine
 * oil level. onCreate reads the fuel type once into fuelTypeSelected, and the image listener
 * reuses it, so both pictures always follow the same petrol or diesel choice. The options menu and
 * the popup menu share one menu resource, and both go to the registration screen or the dashboard
 * and close this screen. Result codes from child screens are passed up to this screen's caller,
 * and a code of 2222 also closes it.
 */
package com.obnotec.KUV100.cluster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.structure.U215RegistrationActivity;

public class LowEnineOilShowActivity extends Activity {
	private ImageView imageView = null;
	String fuelTypeSelected;
	String cur_var;
	/**
	 * One request code is used for every launch from this screen, and onActivityResult never
	 * checks it, so results from any child are handled alike.
	 */
	private static int requestCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_show_lowengineoill);

		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		final ImageView btnBack = (ImageView) findViewById(R.id.buttons);

		if (getIntent().equals(null)) {

		} else {

			Intent intent = getIntent();
			// Holds the variant passed under the CUSVAR extra; getStringExtra gives null when that
			// extra is absent.
			cur_var = intent.getStringExtra("CUSVAR");

		}

		SharedPreferences settings = getSharedPreferences("PREFERENCE",
				Context.MODE_PRIVATE);
		// Falls back to Petrol when no fuel type has been stored, so a fresh install shows the
		// petrol pictures.
		fuelTypeSelected = settings.getString("VariantFuelType", "Petrol");

		imageView = (ImageView) findViewById(R.id.imageView1);

		// pick the image matching the selected fuel type
		if (fuelTypeSelected.equalsIgnoreCase("Petrol")) {
			// equalsIgnoreCase means a stored PETROL or petrol also matches; any other stored
			// value, such as Diesel, takes the diesel branch.
			imageView.setImageResource(R.drawable.low_engine_oil_pressure_petrol);
		} else {
			imageView.setImageResource(R.drawable.low_engine_oil_pressure_diesel);
		}

		imageView.setOnClickListener(new ImageTestListener("dipstick"));

	}

	
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.tuv300menu, menu);

		return true;

	}

	/**
	 * Click listener for the main image: each tap builds a fresh ImageView and dialog, so nothing
	 * carries over between taps.
	 */
	class ImageTestListener implements OnClickListener {

		String str = null;

		ImageTestListener(String str) {
			this.str = str;
		}

		public void onClick(View arg0) {

			ImageView card = new ImageView(LowEnineOilShowActivity.this);
			// Sizes are in pixels: the picture view asks for at least 500 wide by 800 high inside
			// the dialog.
			card.setMinimumWidth(500);
			card.setMinimumHeight(800);

			// Uses the fuel type read in onCreate, so a change to the preference while this screen
			// is open is not seen until it is recreated.
			if (fuelTypeSelected.equalsIgnoreCase("Petrol")) {
				card.setImageResource(R.drawable.low_engine_oil_pressure_petrol_next);
			} else {
				card.setImageResource(R.drawable.low_engine_oil_pressure_diesel_next);
			}

			AlertDialog.Builder info = new AlertDialog.Builder(
					LowEnineOilShowActivity.this);
			info.setTitle("Checking Engine Oil Level");
			// The empty listener adds no action; an AlertDialog button dismisses the dialog by
			// default, so OK just closes it.
			info.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {

				}
			});

			info.setView(card);
			info.create();

			info.show();
		}

	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {

		// Each item starts the target screen and then finishes this one, so leaving that screen
		// does not return here.
		case R.id.item3:

			Intent intent3 = new Intent(LowEnineOilShowActivity.this,
					U215RegistrationActivity.class);
			startActivityForResult(intent3, requestCode);
			finish();
			break;

		case R.id.item5:

			Intent intent4 = new Intent(LowEnineOilShowActivity.this,
					Dashboard.class);
			startActivityForResult(intent4, requestCode);
			finish();
			break;

		default:

			break;

		}

		// Returns true for every item, including unmatched ones, so every selection counts as
		// handled.
		return true;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Copies the child's code into this screen's own result before any finish, so the caller
		// receives the same code. Example: a child returns 2222, this screen sets 2222 and
		// finishes, and its caller's onActivityResult sees 2222.
		setResult(resultCode);

		// A cancelled result, which a child gives when it closes without setting one, keeps this
		// screen open; any other code except 2222 is only recorded.
		if (resultCode == RESULT_CANCELED)

		{

		} else {

			// a child screen asked the whole chain to close
			if (resultCode == 2222) {

				finish();
			}

		}

	}

	
	public void showPopup(View v) {
		// Anchors the popup to the view v and fills it from the same menu resource as the options
		// menu, so both offer the same items and route them identically.
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.tuv300menu, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				switch (item.getItemId()) {

				case R.id.item3:

					Intent intent3 = new Intent(LowEnineOilShowActivity.this,
							U215RegistrationActivity.class);
					startActivityForResult(intent3, requestCode);
					finish();
					break;

				case R.id.item5:

					Intent intent4 = new Intent(LowEnineOilShowActivity.this,
							Dashboard.class);
					startActivityForResult(intent4, requestCode);
					finish();
					break;

				default:

					break;

				}

				return true;
			}
		});

		popup.show();
	}
}
