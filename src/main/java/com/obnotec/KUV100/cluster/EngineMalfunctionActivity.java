/*
 * Shows the engine malfunction information layout over the whole screen, with two wired controls:
 * the buttons image finishes the activity, and the call text opens ContactActivity on top of it.
 */
package com.obnotec.KUV100.cluster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.activities.ContactActivity;

/**
 * Engine malfunction info page, opened from CheckEngineActivity and EngineImmActivity. It has a
 * back image and a call link to the contact screen.
 */
public class EngineMalfunctionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_engine_malfunction);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Finishing returns to whichever screen started this one, and no result is set.
		ImageView btnBack = (ImageView) findViewById(R.id.buttons);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		TextView call = (TextView) findViewById(R.id.call);
		call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This screen is not finished, so going back from the contact screen returns here.
				Intent intent = new Intent(EngineMalfunctionActivity.this, ContactActivity.class);
				startActivity(intent);
			}
		});
	}
}
