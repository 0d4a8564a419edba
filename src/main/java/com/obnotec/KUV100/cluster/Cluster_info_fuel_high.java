/*
 * Shows the high fuel level cluster screen in full screen; its only control is the back image,
 * which closes the activity and returns to whichever screen started it.
 */
package com.obnotec.KUV100.cluster;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obnotec.KUV100.R;

public class Cluster_info_fuel_high extends Activity {
      
	private static int requestCode = 0;
	
	@Override
	          protected void onCreate(Bundle savedInstanceState) {
				 super.onCreate(savedInstanceState);
				 setContentView(R.layout.cluster_high_fuel_level);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);					
		
				ImageView btnBack = (ImageView) findViewById(R.id.buttons);
				// Finishing removes this screen from the back stack; no result is set, so a caller
				// waiting for one receives RESULT_CANCELED.
				btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
				Cluster_info_fuel_high.this.finish();
					}
					
					});
				}}
