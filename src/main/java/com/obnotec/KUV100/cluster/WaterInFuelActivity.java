/*
 * Shows the water-in-fuel warning screen with three actions. A back image closes it, a call text
 * opens ContactActivity, and a show text opens WaterInFuelShowActivity. The variant from the
 * launching intent is forwarded to the show screen under CUSVAR. The options menu and the popup
 * menu lead to the registration screen or the dashboard and close this screen. Child result codes
 * become this screen's result, and 2222 also closes it.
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
import com.obnotec.KUV100.activities.ContactActivity;
import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.structure.U215RegistrationActivity;

public class WaterInFuelActivity extends Activity {

	private TextView show = null;

	private TextView call = null;

	String cur_var;
	/**
	 * Shared request code for all child launches; results are not told apart by it.
	 */
	private static int requestCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_w_waterinfuel);

		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		final ImageView btnBack = (ImageView) findViewById(R.id.buttons);

		// Finishing here returns the last result set, or RESULT_CANCELED if no child result was
		// ever copied.
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				WaterInFuelActivity.this.finish();

			}
		});

		if (getIntent().equals(null)) {

		} else {
			Intent intent = getIntent();

			// Read under Variant; a missing extra leaves cur_var null, and the show listener
			// forwards that null.
			cur_var = intent.getStringExtra("Variant");

			Log.i("Variant ", "" + "\u041fsssss" + cur_var);
		}

		show = (TextView) findViewById(R.id.button1);
		call = (TextView) findViewById(R.id.call);

		call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(WaterInFuelActivity.this,
						ContactActivity.class);
				// Started for a result, so a 2222 returned from the contact screen would also
				// close this screen.
				startActivityForResult(intent, requestCode);

			}
		});

		show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent1 = new Intent(WaterInFuelActivity.this,
						WaterInFuelShowActivity.class);

				Bundle b = new Bundle();
				// Renames the key from Variant to CUSVAR on the way to the show screen.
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

		// Starts the chosen screen, then finishes this one so it leaves the back stack.
		case R.id.item3:

			Intent intent3 = new Intent(WaterInFuelActivity.this,
					U215RegistrationActivity.class);
			startActivityForResult(intent3, requestCode);
			finish();
			break;

		case R.id.item5:

			Intent intent4 = new Intent(WaterInFuelActivity.this,
					Dashboard.class);
			startActivityForResult(intent4, requestCode);
			finish();
			break;

		default:

			break;

		}

		// Every item, matched or not, is reported as handled.
		return true;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Copies the child's code into this screen's result. Example: the show screen returns
		// 2222, this screen sets 2222 and finishes, and its caller receives 2222.
		setResult(resultCode);

		// A cancelled result keeps this screen open; codes other than 2222 are only recorded.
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
		// Anchors the popup to v and fills it from the options menu's resource, with the same
		// routing per item.
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.tuv300menu, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				switch (item.getItemId()) {

				case R.id.item3:

					Intent intent3 = new Intent(WaterInFuelActivity.this,
							U215RegistrationActivity.class);
					startActivityForResult(intent3, requestCode);
					finish();
					break;

				case R.id.item5:

					Intent intent4 = new Intent(WaterInFuelActivity.this,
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
