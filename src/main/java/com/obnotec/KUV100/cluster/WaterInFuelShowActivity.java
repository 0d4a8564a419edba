/*
 * Shows the water-in-fuel detail screen: a fixed engine image that, when tapped, opens a dialog
 * about draining water from the fuel filter. No shared preference is read here, so the same
 * pictures appear for every fuel type. The registration and dashboard menu items finish this
 * screen. A child's result is passed up as this screen's own result, and 2222 also closes it.
 */
package com.obnotec.KUV100.cluster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class WaterInFuelShowActivity extends Activity {

	private ImageView imageView = null;

	String cur_var;
	/**
	 * One request code for every child launch; onActivityResult does not check it.
	 */
	private static int requestCode = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_show_waterinfuel);

		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		imageView = (ImageView) findViewById(R.id.imageView1);

		// Fixed image: no fuel-type lookup is made on this screen.
		imageView.setImageResource(R.drawable.engine_info);

		imageView.setOnClickListener(new ImageTestListener("fuelfilter"));

	}

	

	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.tuv300menu, menu);

		return true;

	}

	/**
	 * Each tap builds a fresh picture view and dialog, so no state is kept between taps.
	 */
	class ImageTestListener implements OnClickListener {

		String str = null;

		ImageTestListener(String str) {
			this.str = str;
		}

		public void onClick(View v) {

			ImageView card = new ImageView(WaterInFuelShowActivity.this);
			// The picture asks for at least 500 by 800 pixels inside the dialog.
			card.setMinimumWidth(500);
			card.setMinimumHeight(800);

			card.setImageResource(R.drawable.water_in_fuel_w);

			AlertDialog.Builder info = new AlertDialog.Builder(
					WaterInFuelShowActivity.this);
			info.setTitle("Draining water from fuel Filter");
			// With no action attached, OK only dismisses the dialog.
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

		// Starts the chosen screen, then finishes this one so leaving that screen does not return
		// here.
		case R.id.item3:

			Intent intent3 = new Intent(WaterInFuelShowActivity.this,
					U215RegistrationActivity.class);
			startActivityForResult(intent3, requestCode);
			finish();
			break;

		case R.id.item5:

			Intent intent4 = new Intent(WaterInFuelShowActivity.this,
					Dashboard.class);
			startActivityForResult(intent4, requestCode);
			finish();
			break;

		default:

			break;

		}

		// Returns true for every item, including unmatched ones.
		return true;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Copies the child's code into this screen's result, so a 2222 from below is handed on to
		// the caller when this screen finishes.
		setResult(resultCode);

		// A cancelled result keeps this screen open; other codes except 2222 are only recorded.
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
		// items identically.
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.tuv300menu, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				switch (item.getItemId()) {

				case R.id.item3:

					Intent intent3 = new Intent(WaterInFuelShowActivity.this,
							U215RegistrationActivity.class);
					startActivityForResult(intent3, requestCode);
					finish();
					break;

				case R.id.item5:

					Intent intent4 = new Intent(WaterInFuelShowActivity.this,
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
