/*
 * Shows an engine check image chosen by the fuel type saved in shared preferences, and opens a
 * dialog with a coolant level picture when that image is tapped. The options menu and the popup
 * menu use the same menu resource and the same two targets, the registration screen and the
 * dashboard, and each target is started before this screen finishes. onActivityResult forwards a
 * child's result code to this screen's own caller, so a result of 2222 closes each screen in the
 * chain in turn.
 */
package com.obnotec.KUV100.cluster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.structure.U215RegistrationActivity;

@SuppressWarnings("unused")
public class CoolantTempGuageShowActivity extends Activity {
	/**
	 * Request code passed to every startActivityForResult call here; onActivityResult does not
	 * branch on it.
	 */
	private static int requestCode=0;
	private ImageView imageView = null;
	String cur_var,fuelTypeSelected;

	
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.cluster_show_coolanttempguage);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		ImageView btnBack = (ImageView) findViewById(R.id.buttons);
		  imageView = (ImageView) findViewById(R.id.img1);
		  // Reads the preference file named PREFERENCE; if VariantFuelType was never stored, the
		  // default Petrol applies and the petrol image is shown.
		  SharedPreferences pref = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
		  fuelTypeSelected= pref.getString("VariantFuelType","Petrol");
		  // The comparison ignores case, so PETROL also selects the petrol image; any other value,
		  // Diesel or otherwise, falls through to the diesel image.
		  if(fuelTypeSelected.equalsIgnoreCase("Petrol")){
			  imageView.setImageResource(R.drawable.low_engine_oil_pressure_petrol);
		  }
		  else{
			  imageView.setImageResource(R.drawable.low_engine_oil_pressure_diesel);
		  }
		  imageView.setOnClickListener(new ImageTestListener("dipstick"));
		  
		  imageView.setOnClickListener(new ImageTestListener("degassingtank"));
		}
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.tuv300menu, menu);
	        return true;
			}
			
		/**
		 * Only item3 and item5 navigate: each starts its screen and then finishes this one, so
		 * Back from the new screen does not return here. Every other id is still reported as
		 * handled by returning true.
		 */
		@Override
		  public boolean onOptionsItemSelected(MenuItem item) {
			    // Handle item selection
		       Intent intent;
			    switch (item.getItemId()) {
			    case R.id.item3:

			    	intent = new Intent(this,U215RegistrationActivity.class);
					startActivityForResult(intent, requestCode);
					finish();
					
			        return true;
			    case R.id.item5:
			    	intent = new Intent(this,Dashboard.class);
					startActivityForResult(intent, requestCode);
					finish();
					return true;

			    
			    default:
			        return true;
			    }
			}
		/**
		 * The child's code is copied onto this activity first, so it reaches this screen's caller
		 * when this screen finishes. RESULT_CANCELED stops there. For 2222, this screen finishes
		 * with 2222, and a caller with the same method repeats the step, closing the chain screen
		 * by screen.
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
		/**
		 * Builds a popup anchored at v with the same entries and targets as the options menu; the
		 * listener runs later, when the user picks an item.
		 */
		public void showPopup(View v) {
			PopupMenu popup = new PopupMenu(this, v);
		    MenuInflater inflater = popup.getMenuInflater();
		    inflater.inflate(R.menu.tuv300menu, popup.getMenu());
		    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			         
			        @Override
			        public boolean onMenuItemClick(MenuItem item) {
			         Intent intent;
			         switch (item.getItemId()) {
			         case R.id.item3:
			        	 intent = new Intent(CoolantTempGuageShowActivity.this,U215RegistrationActivity.class);
						   startActivityForResult(intent,requestCode);
						   finish();
				        	return true;
				        case R.id.item5:
				        	intent = new Intent(CoolantTempGuageShowActivity.this,Dashboard.class);
							startActivityForResult(intent, requestCode);
							finish();
							return true;
			         
			        	
			        	
			        	 default:
				              return true;
			        }
			          
			         }
			         });
			        popup.show();
			       }
			               
			              
			        
			    		
		  //pop up menu ends here*****
		
			 class ImageTestListener
			  implements android.view.View.OnClickListener {

			String str = null;

			ImageTestListener(String str) {
			this.str = str;
			}


			/**
			 * Each tap builds a new ImageView and dialog, so nothing carries over between taps;
			 * the OK handler is empty and the button only dismisses the dialog.
			 */
			public void onClick(View arg0) {
			ImageView imageView = new ImageView(CoolantTempGuageShowActivity.this);
			
			imageView.setMinimumWidth(500);
			imageView.setMinimumHeight(800);
           imageView.setImageResource(R.drawable.engine_temp_w_next);
			AlertDialog.Builder alert = new AlertDialog.Builder(CoolantTempGuageShowActivity.this);
			alert.setTitle("Checking Coolant Level");
			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
			});
			alert.setView(imageView);
			alert.create();
			alert.show();
			}
		}

}
