/*
 * Shows the engine coolant high-temperature page and wires three taps. The back image finishes the
 * page. The "call" text opens ContactActivity, and the "show" text opens
 * CoolantTempGuageShowActivity. Both are started with startActivityForResult and request code 0,
 * but no onActivityResult is defined here, so their results are not read.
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

public class cluster_info_high_temp extends Activity {

	TextView show = null;
	TextView call = null;
	/**
	 * Static and never reassigned, so both launches send 0 and cannot be told apart by request
	 * code.
	 */
	private static int requestCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_engine_tempreature);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ImageView btnBack = (ImageView) findViewById(R.id.buttons);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// These lookups must come after setContentView, or findViewById returns null and the
		// listener calls below fail.
		show = (TextView) findViewById(R.id.button1);
		call = (TextView) findViewById(R.id.call);

		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(cluster_info_high_temp.this, ContactActivity.class);
				startActivityForResult(intent, requestCode);
			}
		});

		// -----------------------Coolant Temperature Gauge Show------------------------------------------//
		show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(cluster_info_high_temp.this, CoolantTempGuageShowActivity.class);
				Bundle b = new Bundle();
				// The Bundle is empty, so this adds no extras to the coolant gauge screen's
				// Intent.
				intent.putExtras(b);
				startActivityForResult(intent, requestCode);
			}
		});

	}

}
