/*
 * Shows the battery charging indicator's information layout over the whole screen. Its only wired
 * control is the buttons image, whose click finishes the activity and returns to the screen that
 * started it.
 */
package com.obnotec.KUV100.cluster;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obnotec.KUV100.R;

/**
 * Full-screen info page for one cluster indicator, opened from ClusterMainActivity. The back
 * image closes it.
 */
public class BatteryChargingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_battery_charging);
		// FLAG_FULLSCREEN hides the status bar for this window while the page is open.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ImageView btnBack = (ImageView) findViewById(R.id.buttons);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
