/*
 * Shows the parking brake warning screen and routes the user onward: one text view opens
 * EBDActivity and another opens ParkingBrakeShowActivity. The variant read from the launching
 * intent in onCreate is kept in cur_var, so the show listener can forward it later under a
 * different extra key. The options menu and the popup menu lead to the registration screen or the
 * dashboard, and close this screen. Result codes from any child are copied to this screen's
 * result, and 2222 also closes it, so a close request travels back up the chain.
 */
package com.obnotec.KUV100.cluster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.structure.U215RegistrationActivity;

public class ParkingBrakeActivity extends Activity {

	private TextView lighton = null;

	private TextView show = null;

	String cur_var;
	/**
	 * Shared request code for every child launch; its value is not checked when results come back.
	 */
	private static int requestCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_d_parkingbreak);

		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		final ImageView btnBack = (ImageView) findViewById(R.id.buttons);

		// The back image only finishes this screen, which returns whatever setResult last stored,
		// or RESULT_CANCELED if it was never called.
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ParkingBrakeActivity.this.finish();

			}
		});

		Bundle b = new Bundle();
		if (getIntent().equals(null)) {

		} else {
			Intent intent = getIntent();

			// Read under the key Variant but forwarded below under CUSVAR; if the extra is
			// missing, cur_var stays null and that null is forwarded.
			cur_var = intent.getStringExtra("Variant");

			Log.i("Variant in parking ", "" + "\u043f\u0457\u0405sssss" + cur_var);

		}

		lighton = (TextView) findViewById(R.id.lighton);
		show = (TextView) findViewById(R.id.button1);

		lighton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent1 = new Intent(ParkingBrakeActivity.this,
						EBDActivity.class);

				// Launched for a result, so a 2222 code from the EBD screen reaches
				// onActivityResult and closes this screen too.
				startActivityForResult(intent1, requestCode);

			}
		});

		show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent1 = new Intent(ParkingBrakeActivity.this,
						ParkingBrakeShowActivity.class);

				Bundle b = new Bundle();
				// cur_var is read when the tap happens, so it carries the value set in onCreate.
				b.putString("CUSVAR", cur_var);

				intent1.putExtras(b);

				startActivityForResult(intent1, requestCode);

			}
		});

	}

	

	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.tuv300menu, menu);

		return true;

	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {

		// Same routing as showPopup: start the chosen screen, then finish this one so it leaves
		// the back stack.
		case R.id.item3:

			Intent intent3 = new Intent(ParkingBrakeActivity.this,
					U215RegistrationActivity.class);
			startActivityForResult(intent3, requestCode);
			finish();
			break;

		case R.id.item5:

			Intent intent4 = new Intent(ParkingBrakeActivity.this,
					Dashboard.class);
			startActivityForResult(intent4, requestCode);
			finish();
			break;

		default:

			break;

		}

		// Returns true even for items not matched above, marking every selection as handled.
		return true;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Copies the child's code into this screen's own result, so finishing here hands it on.
		// Example: ParkingBrakeShowActivity returns 2222, this screen sets 2222 and finishes, and
		// its own caller gets 2222.
		setResult(resultCode);

		// A cancelled result keeps this screen open; any other code except 2222 is only stored as
		// the result.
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
		// Anchors the popup to v and inflates the same menu as the options menu, with identical
		// handling for each item.
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.tuv300menu, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				switch (item.getItemId()) {

				case R.id.item3:

					Intent intent3 = new Intent(ParkingBrakeActivity.this,
							U215RegistrationActivity.class);
					startActivityForResult(intent3, requestCode);
					finish();
					break;

				case R.id.item5:

					Intent intent4 = new Intent(ParkingBrakeActivity.this,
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
