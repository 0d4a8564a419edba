/*
 * Displays the low engine temperature screen in full screen and handles three taps: the back image
 * closes it, the call text opens the contact screen, and the show text opens the coolant gauge
 * screen. Both child screens are started for a result with code 0, but this class does not
 * override onActivityResult, so what they return is not acted on here.
 */
package com.obnotec.KUV100.cluster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.activities.ContactActivity;

@SuppressWarnings("unused")
public class Cluster_info_temp_low extends Activity {
	TextView show  = null;
	TextView call = null;
	private static int requestCode = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.cluster_engine_temp_low);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		ImageView btnBack = (ImageView) findViewById(R.id.buttons);
		btnBack.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		Cluster_info_temp_low.this.finish();
					
			}
			
			});
		show = (TextView) findViewById(R.id.button1);
		call = (TextView) findViewById(R.id.call);
	    call.setOnClickListener(new OnClickListener() {
	         @Override
	          public void onClick(View arg0) {
	        	 Intent intent = new Intent(Cluster_info_temp_low.this,ContactActivity.class);
				   startActivityForResult(intent,requestCode);
		   }
			});
	
		show.setOnClickListener(new OnClickListener() {
		public void onClick(View arg0) {
	   Intent intent = new Intent(Cluster_info_temp_low.this,CoolantTempGuageShowActivity.class);
			// The bundle is empty, so CoolantTempGuageShowActivity gets no extras from this
			// screen.
			Bundle b= new Bundle();
		 intent.putExtras(b);
	     startActivityForResult(intent,requestCode);
		  
		}
		});
		
		
	}
	
	
	}
