/*
 * Shows the full-screen check-engine lamp screen with a back image that closes it. The call view
 * opens ContactActivity and button1 opens EngineMalfunctionActivity. Both launch for a result and
 * leave this screen open, so Back returns here. The options menu and the popup from showPopup
 * share one menu resource: item5 opens Dashboard and item3 opens U215RegistrationActivity, each
 * replacing this screen. A returning screen's code is copied to this screen's result, and a code
 * of 2222 closes it.
 */
package com.obnotec.KUV100.cluster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.activities.ContactActivity;
import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.structure.U215RegistrationActivity;

public class CheckEngineActivity extends Activity {

	/**
	 * Every launch from this screen uses 0, so onActivityResult only reacts to the result code.
	 */
	private static int requestCode = 0;
	// variables globally used
	private TextView call = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cluster_w_checkenginelamp);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	               WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		
		ImageView btnBack = (ImageView) findViewById(R.id.buttons);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Kept as a field, but it is only used here to attach the click handler.
		call = (TextView) findViewById(R.id.call);
		call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			Intent intent = new Intent(CheckEngineActivity.this, ContactActivity.class);
			// Unlike the menu items, this launch keeps the screen open. Returning from
			// ContactActivity lands back here, and a 2222 result closes this screen through
			// onActivityResult.
			startActivityForResult(intent, requestCode);
			}
		});
		
		TextView malfunction = (TextView) findViewById(R.id.button1);
		malfunction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent intent = new Intent(CheckEngineActivity.this, EngineMalfunctionActivity.class);		
				// Same pattern as the call view: this screen stays beneath
				// EngineMalfunctionActivity, and a 2222 result from that screen closes it as well.
				startActivityForResult(intent, requestCode);
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tuv300menu, menu);
		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item5: {
			Intent intent = new Intent(CheckEngineActivity.this, Dashboard.class);
			startActivityForResult(intent, requestCode);
			// Finishing right after the start takes this screen off the back stack, so Back from
			// Dashboard does not come back here.
			finish();
		}
			break;
		case R.id.item3: {
			Intent intent = new Intent(CheckEngineActivity.this,
					U215RegistrationActivity.class);
			startActivityForResult(intent, requestCode);
			finish();
		}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		// The child's code becomes this screen's result before the check, so the 2222 code carries
		// on to this screen's caller once it finishes.
		setResult(resCode);
		if (resCode != RESULT_CANCELED) {
			if (resCode == 2222) {
				finish();
			}
		}
	}

	/**
	 * Builds the options menu again as a popup anchored to v, with the same item5 and item3
	 * handling.
	 */
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.tuv300menu, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.item5: {
					Intent intent = new Intent(CheckEngineActivity.this, Dashboard.class);
					startActivityForResult(intent, requestCode);
					finish();
				}
					break;
				case R.id.item3: {
					Intent intent = new Intent(CheckEngineActivity.this,
							U215RegistrationActivity.class);
					startActivityForResult(intent, requestCode);
					finish();
				}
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
