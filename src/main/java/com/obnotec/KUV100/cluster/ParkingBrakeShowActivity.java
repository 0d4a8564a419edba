/*
 * Shows the parking brake detail screen, with an image chosen by the fuel type stored in shared
 * preferences. Tapping the image opens a dialog titled for low brake fluid level, showing one
 * fixed picture. Only the main image depends on fuel type, and the dialog picture is the same for
 * every variant. The registration and dashboard menu items finish this screen. A child result is
 * passed up as this screen's own result, and 2222 also closes it.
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

public class ParkingBrakeShowActivity extends Activity {
	private ImageView imageView = null;
	String fuelTypeSelected;
	String cur_var;
	/**
	 * One request code serves every child launch; onActivityResult ignores it.
	 */
	private static int requestCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_show_parkingbreak);

		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		SharedPreferences settings = getSharedPreferences("PREFERENCE",
				Context.MODE_PRIVATE);
		// With nothing stored, the default Petrol selects the petrol image below.
		fuelTypeSelected = settings.getString("VariantFuelType", "Petrol");

		imageView = (ImageView) findViewById(R.id.imageView1);

		// pick the image matching the selected fuel type
		if (fuelTypeSelected.equalsIgnoreCase("Petrol")) {
			// equalsIgnoreCase accepts any casing of Petrol; every other value, such as Diesel,
			// falls to the diesel image.
			imageView.setImageResource(R.drawable.low_engine_oil_pressure_petrol);
		} else {
			imageView.setImageResource(R.drawable.low_engine_oil_pressure_diesel);
		}

		imageView.setOnClickListener(new ImageTestListener("brakefluid"));

	}

	

	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.tuv300menu, menu);

		return true;

	}

	/**
	 * Builds a new ImageView and dialog on every tap; the picture is fixed, so fuelTypeSelected
	 * plays no part here.
	 */
	class ImageTestListener implements OnClickListener {

		String str = null;

		ImageTestListener(String str) {
			this.str = str;
		}

		public void onClick(View arg0) {

			ImageView card = new ImageView(ParkingBrakeShowActivity.this);
			// The picture asks for at least 500 by 800 pixels inside the dialog.
			card.setMinimumWidth(500);
			card.setMinimumHeight(800);
			card.setImageResource(R.drawable.park_break_engaged_next);

			AlertDialog.Builder info = new AlertDialog.Builder(
					ParkingBrakeShowActivity.this);
			info.setTitle("Low Brake Fluid Level");
			// No action is attached; OK simply dismisses the dialog, the default for AlertDialog
			// buttons.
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

		// Starts the chosen screen and then finishes this one, so it is removed from the back
		// stack.
		case R.id.item3:

			Intent intent3 = new Intent(ParkingBrakeShowActivity.this,
					U215RegistrationActivity.class);
			startActivityForResult(intent3, requestCode);
			finish();
			break;

		case R.id.item5:

			Intent intent4 = new Intent(ParkingBrakeShowActivity.this,
					Dashboard.class);
			startActivityForResult(intent4, requestCode);
			finish();
			break;

		default:

			break;

		}

		// Returns true for every item, matched or not.
		return true;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The child's code is copied to this screen's result before any finish, so a 2222 from
		// below reaches this screen's caller unchanged.
		setResult(resultCode);

		// A cancelled result leaves the screen open; codes other than 2222 are just recorded.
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
		// Anchors the popup to v and inflates the options menu's resource, so both menus route
		// items the same way.
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.tuv300menu, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				switch (item.getItemId()) {

				case R.id.item3:

					Intent intent3 = new Intent(ParkingBrakeShowActivity.this,
							U215RegistrationActivity.class);
					startActivityForResult(intent3, requestCode);
					finish();
					break;

				case R.id.item5:

					Intent intent4 = new Intent(ParkingBrakeShowActivity.this,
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
