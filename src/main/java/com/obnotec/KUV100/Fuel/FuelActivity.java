/*
 * Serves as the fuel-records menu screen. Two text buttons start the fuel entry and efficiency
 * screens for a result, and each footer icon gets its click listener from a FooterMenu built for
 * this activity. Every result that comes back is passed on with setResult, and a result code of
 * 2222 also closes this screen, so a chain of these screens can close together. When a call
 * permission is granted, the request code decides whether a fixed number is dialled or the number
 * FooterMenu recorded at its tapped position.
 */
package com.obnotec.KUV100.Fuel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.database.DataBaseHelper;
import com.obnotec.KUV100.structure.FooterMenu;

import java.util.ArrayList;

public class FuelActivity extends Activity {
	
	/**
	 * Static and never changed here, so every child screen is started with request code 0, the
	 * same value as RSA_CALL.
	 */
	private static int requestCode=0;
	private ImageView bottomMail, withYou, rsaCalling, carRotate, tvContact, bottomSMS,setting, serviceLocator, fbImage, twiImage, kuv_icon;
	ImageView backBtn = null;
	private FooterMenu menuObject;
	  private TextView fuleEntry = null,efficiency=null;
	  private Cursor cursor = null;
	  private DataBaseHelper myDbHelper = null;
	  private Intent intent = null;
	  /**
	   * Request codes that onRequestPermissionsResult switches on: 0 dials the fixed number and 1
	   * dials from FooterMenu's list.
	   */
	  private final int RSA_CALL = 0;
		private final int PHONE_LIST_CALL = 1;
		
		

		@Override
		public void onBackPressed()
		{
			finish();
		}
		
		/**
		 * Final and created with the activity, so the null check in the PHONE_LIST_CALL branch
		 * always passes.
		 */
		final ArrayList list = new ArrayList();
		ArrayAdapter listAdapter;
		ListView lvPhNo;
		private String temp[];
		private int globalPosition =0;

	  protected void onCreate(Bundle savedInstanceState){
		
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.fuel_fill);
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		  setTitle(R.string.fuel_record);
		  fuleEntry = (TextView) findViewById(R.id.add_fuel_record);
		  efficiency = (TextView) findViewById(R.id.calculate_efficiency);
		  bottomMail = (ImageView) findViewById(R.id.message);
			withYou = (ImageView) findViewById(R.id.customercare);
			rsaCalling = (ImageView) findViewById(R.id.service);
			carRotate = (ImageView) findViewById(R.id.rotate);
			tvContact = (ImageView) findViewById(R.id.callDashboard);
			bottomSMS = (ImageView) findViewById(R.id.bottomeSms);
			backBtn = (ImageView)findViewById(R.id.button2);
			 backBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				setting = (ImageView) findViewById(R.id.settings);
			serviceLocator = (ImageView) findViewById(R.id.service_locator);
			fbImage = (ImageView) findViewById(R.id.fbImage);
			twiImage = (ImageView) findViewById(R.id.twitterImage);
			kuv_icon = (ImageView) findViewById(R.id.kuv_icon);
			// FooterMenu takes this activity and exposes one listener per footer icon, and each
			// icon below is given its matching listener.
			menuObject = new FooterMenu(this);
			kuv_icon.setOnClickListener(menuObject.kuv_icon);
			setting.setOnClickListener(menuObject.settings);
			rsaCalling.setOnClickListener(menuObject.rsaCalling);
			withYou.setOnClickListener(menuObject.withYouHamesha);
			bottomMail.setOnClickListener(menuObject.mail);
			serviceLocator.setOnClickListener(menuObject.serviceLocator);
			twiImage.setOnClickListener(menuObject.twitterListener);
			fbImage.setOnClickListener(menuObject.facebookListener);
			tvContact.setOnClickListener(menuObject.emergencyContact);
			carRotate.setOnClickListener(menuObject.carRotate);
			bottomSMS.setOnClickListener(menuObject.bottomSMS);
			
		  fuleEntry.setOnClickListener(new OnClickListener(){
	
			@Override
			public void onClick(View arg0) {
			
			try
			{
				intent = new Intent(FuelActivity.this,FuelEntryActivity.class);
				
			}
				
			catch(Exception e){
				
			}
				finally{
					
					if(myDbHelper != null)
					myDbHelper.close();
					
				}
				
				// The result comes back to onActivityResult, where a code of 2222 closes this
				// screen as well.
				startActivityForResult(intent,requestCode); //Launching Add view Fuel Entry
				
			}			
			
		});
		  
		  efficiency.setOnClickListener(new OnClickListener(){
				
				@Override
				public void onClick(View arg0) {
						
					Intent intent = new Intent(FuelActivity.this,FuelEfficiencyActivity.class);
					// Started with the same request code as the entry screen, so onActivityResult
					// handles both children the same way.
					startActivityForResult(intent,requestCode);
					
				}			
				
			});
	}
	  
  // Phone list call implementation
	 	public void onRequestPermissionsResult(int requestCode,
	 			String[] permissions, int[] grantResults) {
	 			// An empty grantResults array, which is what a cancelled request gives, or a
	 			// denial dials nothing.
	 			if (grantResults.length > 0
	 					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	 				switch (requestCode) {
	 				case RSA_CALL:

	 					// ACTION_CALL places the call directly and needs the call permission,
	 					// which is why it is only sent once the permission has been granted.
	 					Intent intent = new Intent(android.content.Intent.ACTION_CALL);
	 					intent.setData(Uri.parse("tel:" + "18005550100"));
	 					startActivityForResult(intent, requestCode);
	 					break;

	 				case PHONE_LIST_CALL:
	 					Intent intent1 = new Intent(android.content.Intent.ACTION_CALL);
	 					if (list != null) {
	 						// The number FooterMenu listed at the tapped position.
	 						intent1.setData(Uri.parse("tel:"
	 								+ menuObject.temp[menuObject.globalPosition]));
	 						startActivityForResult(intent1, requestCode);
	 					}

	 					break;
	 				}
	 			}
	 	}

	  @Override
	    protected void onResume() {
	        super.onResume();
	        // Runs on every return to this screen, so the footer strip is scrolled again after
	        // each child screen closes.
	        focusOnView();
	    }

	    private final void focusOnView(){
	        new Handler().post(new Runnable() {
	            @Override
	            public void run() {
	               // Posting waits until after layout, when getWidth gives the measured width,
	               // which is 0 before layout; the strip then scrolls right by 1/36 of its width,
	               // so a 720 px strip moves 20 px.
	               findViewById(R.id.bottom_strip_main).scrollTo(findViewById(R.id.bottom_strip_main).getWidth()/36, 0);
	            }
	        });
	    }

	  @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Passes every result code up, including cancels, so a 2222 from a child moves up one
	        // level each time an activity finishes.
	        setResult(resultCode);
	        if (resultCode != RESULT_CANCELED) {
	            if (resultCode == 2222){
	            	
	                this.finish();
	                
	            }
	        }
	    }
  
  
}
