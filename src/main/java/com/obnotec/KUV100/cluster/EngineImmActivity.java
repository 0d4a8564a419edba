/*
 * Shows the screen laid out by cluster_d_engineimm, titled with the engine string, with a back
 * image that closes it and a malfunction text that opens EngineMalfunctionActivity. The options
 * menu and showPopup both lead to the registration screen or the dashboard and finish this screen
 * after starting the target. Result codes from started screens are copied to this screen's caller,
 * and 2222 also closes this screen.
 */
package com.obnotec.KUV100.cluster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.structure.U215RegistrationActivity;

@SuppressWarnings("unused")
public class EngineImmActivity extends Activity {
	private TextView malfunction = null;
	private static int requestCode = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.cluster_d_engineimm);
		 setTitle(R.string.engine);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		ImageView btnBack = (ImageView) findViewById(R.id.buttons);
		btnBack.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
		EngineImmActivity.this.finish();
        	
			}
			
			});
		/*******malfunction_button*******/
				        malfunction = (TextView) findViewById(R.id.malfunction_button);
					    // Opens EngineMalfunctionActivity.
					    malfunction.setOnClickListener(new OnClickListener() {
			         @Override
			          public void onClick(View arg0) {
					     // Because the screen is started for a result, what the malfunction screen
					     // returns comes back through onActivityResult below, where 2222 closes
					     // this screen too.
					     Intent intent = new Intent(EngineImmActivity.this,EngineMalfunctionActivity.class);
				         startActivityForResult(intent,requestCode);
						 }
					});
			
		}
		
		/**
		 * Inflates the shared menu resource; returning true lets the menu be shown.
		 */
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.tuv300menu, menu);
	        return true;
			}
			
		/**
		 * Only item3 and item5 navigate; each starts its screen and then finishes this one so it
		 * leaves the back stack. Returning true for every id, including unknown ones, marks each
		 * selection as consumed.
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
		 * setResult runs before the checks, so even a cancelled child leaves RESULT_CANCELED as
		 * this screen's pending result; 2222 then finishes this screen so the code cascades to its
		 * caller.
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
		 * v is only the anchor for the popup; the choice is handled later by the listener, which
		 * repeats the branches of onOptionsItemSelected.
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
			        	 intent = new Intent(EngineImmActivity.this,U215RegistrationActivity.class);
						   startActivityForResult(intent,requestCode);
						   finish();
				        	return true;
				        case R.id.item5:
				        	intent = new Intent(EngineImmActivity.this,Dashboard.class);
							startActivityForResult(intent, requestCode);
							finish();
							return true;
			         
			        	
			        	
			        	 default:
				              return true;
			        }
			          
			         }
			         });
			        popup.show();
		
}}
