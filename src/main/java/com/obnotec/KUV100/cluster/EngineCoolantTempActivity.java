/*
 * Shows the engine coolant temperature screen and passes the variant from its starting intent on
 * to the coolant gauge screen, while the call text opens the contact screen. Results from either
 * child are copied to this screen's own caller, and a result of 2222 closes this screen as well.
 */
package com.obnotec.KUV100.cluster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.activities.ContactActivity;

@SuppressWarnings("unused")
public class EngineCoolantTempActivity extends Activity {
	private TextView show = null;
	private TextView call =null;
	String cus_var;
	private static int requestCode = 0;
	@Override
	          protected void onCreate(Bundle savedInstanceState) {
				 super.onCreate(savedInstanceState);
				 setContentView(R.layout.cluster_d_enginecoolanttemp);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
		
				ImageView btnBack = (ImageView) findViewById(R.id.buttons);
				btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					EngineCoolantTempActivity.this.finish();
					
					}
					
					});
				// Without extras, cus_var stays null; with extras but no Variant key, getString
				// also returns null, and that null is what gets sent as CUSVAR.
				if(getIntent().getExtras() != null) {
					cus_var = getIntent().getExtras().getString("Variant"); }
				show = (TextView) findViewById(R.id.button1);
				 show.setOnClickListener(new OnClickListener() {
				 public void onClick(View v) {
				 Intent intent = new Intent(EngineCoolantTempActivity.this,CoolantTempGuageShowActivity.class);
				   Bundle b= new Bundle();
				   b.putString("CUSVAR", cus_var);
				  intent.putExtras(b);
				  startActivityForResult(intent,requestCode);
				
				}
				});
				call = (TextView) findViewById(R.id.call);
			    call.setOnClickListener(new OnClickListener() {
			         @Override
			          public void onClick(View arg0) {
			        	 Intent intent = new Intent(EngineCoolantTempActivity.this,ContactActivity.class);
						   startActivityForResult(intent,requestCode);
				   }
					});
				 
				}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.tuv300menu, menu);
        return true;
		}
		
	
	
	/**
	 * Every request code takes the default branch. A cancelled child leaves this screen open, 2222
	 * finishes it after setResult(2222) so the same code reaches its caller, and any other code is
	 * only passed up.
	 */
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		  setResult(resCode); 
		  switch (reqCode) {
		  default:
		    if (resCode == RESULT_CANCELED)
		        return;
		    else if (resCode == 2222)
		        finish();
		    break;
		  }
		}
	}
