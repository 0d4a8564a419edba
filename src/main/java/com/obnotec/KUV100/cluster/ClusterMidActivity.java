/*
 * Shows a full-screen cluster detail screen. Its buttons open a coolant-gauge screen, the contact
 * screen, or close this screen, and a popup menu jumps to registration or the dashboard. onCreate
 * keeps the incoming "Variant" extra in cur_var, and the gauge button forwards it as "CUSVAR".
 * onActivityResult passes any child's result code up to this screen's caller and closes this
 * screen on 2222, so a child can close both screens at once.
 */
package com.obnotec.KUV100.cluster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.activities.ContactActivity;
import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.structure.U215RegistrationActivity;

public class ClusterMidActivity extends Activity {
	ImageView fuel,engine,yellow_zero,gear_image;
	TextView call_one;
	ImageView call_two,call_three;
	private static int requestCode = 0;
	
	
	TextView show;
	String cur_var;
	LinearLayout bottom,devider;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_cluster_mid);
		
		// Sets the fullscreen window flag, so the status bar is hidden while this screen shows.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
       ImageView btnBack = (ImageView) findViewById(R.id.buttons);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				
				ClusterMidActivity.this.finish();
				
			}
		});
		
		
		
		
		Bundle extras = new Bundle ();
		if (! getIntent().equals(null)) {
			
			// cur_var is null if the launching intent has no "Variant" extra, and that null is
			// then forwarded as "CUSVAR".
			String cus_variant = getIntent().getStringExtra ("Variant");
			 cur_var = cus_variant;
			Log.i ("Variant ", "?sssss" + cus_variant);
			
		}
		call_one = (TextView) findViewById(R.id.call);
		
		gear_image = (ImageView) findViewById(R.id.main_image);
		engine = (ImageView) findViewById(R.id.temp);
		fuel = (ImageView) findViewById(R.id.fuel);
		yellow_zero = (ImageView) findViewById(R.id.imageView1);
		
		show = (TextView) findViewById(R.id.button1);
		
		String variant = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getString("VariantSelectedItem", "T4");
		
		show.setOnClickListener ( new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent( ClusterMidActivity.this, CoolantTempGuageShowActivity.class );
				Bundle in = new Bundle();
				in.putString("CUSVAR", cur_var );
				i.putExtras(in);
				startActivityForResult ( i ,requestCode );
			}
		});
		
		call_one.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				Intent intent = new Intent(ClusterMidActivity.this, ContactActivity.class);
				startActivity(intent);
			}
		});
		
		bottom = (LinearLayout)findViewById(R.id.bottom_lay);
		
		bottom.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sets four image views from drawable resource ids. The views are looked up in onCreate, so
	 * this method must not be called before onCreate has run.
	 */
	private void displayImg (int engi,int fuels,int gear,int batter){
	
		engine.setImageResource(engi);
	
		fuel.setImageResource(fuels);
	
		gear_image.setImageResource(gear);
		
		yellow_zero.setImageResource(batter);
		
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is set before any finish(), so the child's code reaches this activity's own
		// caller.
		setResult(resultCode);	
		
		if(resultCode == 2222){
			this.finish();
		}
		
		
	}
	
	
		/**
		 * Builds a popup from the tuv300menu resource, anchored at v. item3 and item5 each start
		 * their screen and then finish this one, so any result from those screens is not delivered
		 * here. Returning true marks every item click as handled.
		 */
		public void showPopup(View v) {
			    PopupMenu popup = new PopupMenu(this, v);
				 MenuInflater inflater = popup.getMenuInflater();
					inflater.inflate(R.menu.tuv300menu,popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						
						public boolean onMenuItemClick(MenuItem item) {
							
							switch(item.getItemId()){
							case R.id.item3:
								
								Intent intent=new Intent(ClusterMidActivity.this, U215RegistrationActivity.class);
								startActivityForResult(intent,requestCode);
								finish();
								
								break;
								
							case R.id.item5:
								
								Intent intent1 =new Intent(ClusterMidActivity.this, Dashboard.class);
								startActivityForResult(intent1,requestCode);
								finish();
								
								break;
								
							}
							
							return true;
						}
					});
				popup.show();
		}	
}
