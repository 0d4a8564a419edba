/*
 * Shows a full-screen detail page for one instrument-cluster indicator. onCreate reads an int "id"
 * extra from the launching Intent, and a switch on that id fills in the severity icon, header
 * colour, severity label, indicator icon, title and description. Every indicator uses one of four
 * severity looks: Notice, Warning, Danger or Information. The back image closes the page. The
 * options menu opens the registration or dashboard screen and closes this one, and
 * onActivityResult passes on the result code it receives.
 */
package com.obnotec.KUV100.cluster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.structure.U215RegistrationActivity;

public class clusterStyle1 extends Activity {

	/**
	 * Static and never changed here, so it stays 0 and is the request code for every
	 * startActivityForResult call in this class.
	 */
	private static int requestCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_style_first);
		// Hides the status bar so the indicator page fills the screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		/**
		 * Matching of all Views from .xml File Notification Icon, Cluster Icon,
		 * Notification Text, Cluster Text, Description Text View
		 * */

		ImageView btnBack = (ImageView) findViewById(R.id.buttons);
		ImageView notificationIcon = (ImageView) findViewById(R.id.notification_icon);
		ImageView clusterIcon = (ImageView) findViewById(R.id.cluster_icon);
		TextView notificationText = (TextView) findViewById(R.id.notification_text);
		TextView clusterText = (TextView) findViewById(R.id.cluster_text);
		TextView discriptionText = (TextView) findViewById(R.id.discription_text);
		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.headerLayout);

		/**
		 * get the id of the selected cluster indicator from the Intent
		 */

		int id = getIntent().getIntExtra("id", 0);

		/**
		 * Switch cases for the different messages of each cluster indicator
		 */

		switch (id) {
		// The case labels are layout view ids, so the caller must send the R.id of the indicator
		// view that was tapped. An id that matches no case, including the default 0 when the extra
		// is missing, leaves every view as the layout defines it.
		case R.id.c_frontfog:

			// Notification
			notificationIcon.setBackgroundResource(R.drawable.notice_icon);
			clusterIcon.setBackgroundResource(R.drawable.c_frontfog);
			headerLayout.setBackgroundColor(getResources().getColor(R.color.notice_color));
			// The severity label is a literal string, while the title and description come from
			// string resources.
			notificationText.setText("Notice");
			clusterText.setText(R.string.frontFogLamp);
			discriptionText.setText(R.string.frontFogLampMsg);
			break;

		case R.id.c_left:

			notificationIcon.setBackgroundResource(R.drawable.notice_icon);
			clusterIcon.setBackgroundResource(R.drawable.c_left);
			headerLayout.setBackgroundColor(getResources().getColor(R.color.notice_color));
			notificationText.setText("Notice");
			clusterText.setText(R.string.leftTurnSignal);
			discriptionText.setText(R.string.leftTurnSignalMsg);

			break;

		// Danger look: e_danger icon, danger_color header and the "Danger" label, also used by the
		// airbag and driver seat belt cases.
		case R.id.c_dooropen:
			notificationIcon.setBackgroundResource(R.drawable.e_danger);
			clusterIcon.setBackgroundResource(R.drawable.c_dooropen);
			headerLayout.setBackgroundColor(getResources().getColor(R.color.danger_color));
			notificationText.setText("Danger");
			clusterText.setText(R.string.doorOpenining);
			discriptionText.setText(R.string.doorOpeniningMsg);
			break;

		case R.id.c_abs:
			// Warning look: e_warning icon, warning_color header and the "Warning" label, also
			// used by the engine pre-heater, start-stop, low fuel and EPS cases.
			notificationIcon.setBackgroundResource(R.drawable.e_warning);
			clusterIcon.setBackgroundResource(R.drawable.c_abs);
			headerLayout.setBackgroundColor(getResources().getColor(R.color.warning_color));
			notificationText.setText("Warning");
			clusterText.setText(R.string.abs);
			discriptionText.setText(R.string.absMsg);
			break;
		case R.id.c_airbag:
			notificationIcon.setBackgroundResource(R.drawable.e_danger);
			clusterIcon.setBackgroundResource(R.drawable.c_airbag);
			headerLayout.setBackgroundColor(getResources().getColor(R.color.danger_color));
			notificationText.setText("Danger");
			clusterText.setText(R.string.airbag);
			discriptionText.setText(R.string.airbagMsg);
			break;

		case R.id.c_highbeam:

			notificationIcon.setBackgroundResource(R.drawable.notice_icon);
			clusterIcon.setBackgroundResource(R.drawable.c_highbeam);
			headerLayout.setBackgroundColor(getResources().getColor(R.color.notice_color));
			notificationText.setText("Notice");
			clusterText.setText(R.string.highBeam);
			discriptionText.setText(R.string.highBeamMsg);
			break;
		case R.id.c_engine_pre_heater:

			notificationIcon.setBackgroundResource(R.drawable.e_warning);
			clusterIcon.setBackgroundResource(R.drawable.c_engine_pre_heater);
			headerLayout.setBackgroundColor(getResources().getColor(R.color.warning_color));
			notificationText.setText("Warning");
			clusterText.setText(R.string.enginepreheater);
			discriptionText.setText(R.string.enginepreheaterMsg);
			break;
		case R.id.c_driver_seat_belt:

			notificationIcon.setBackgroundResource(R.drawable.e_danger);
			clusterIcon.setBackgroundResource(R.drawable.c_driver_seat_belt);
			headerLayout.setBackgroundColor(getResources().getColor(R.color.danger_color));
			notificationText.setText("Danger");
			clusterText.setText(R.string.driverSeatBelt);
			discriptionText.setText(R.string.driverSeatBeltMsg);
			break;

		case R.id.c_right:

			notificationIcon.setBackgroundResource(R.drawable.notice_icon);
			clusterIcon.setBackgroundResource(R.drawable.c_right);
			headerLayout.setBackgroundColor(getResources().getColor(R.color.notice_color));
			notificationText.setText("Notice");
			clusterText.setText(R.string.rightTurnSignl);
			discriptionText.setText(R.string.rightTurnSignlMsg);
			break;

		case R.id.c_startstop:

			notificationIcon.setBackgroundResource(R.drawable.e_warning);
			clusterIcon.setBackgroundResource(R.drawable.c_startstop);
			headerLayout.setBackgroundColor(getResources().getColor(R.color.warning_color));
			notificationText.setText("Warning");
			clusterText.setText(R.string.stopStartindicator);
			// Joins three string resources with newlines, so the description shows as three
			// separate lines.
			discriptionText.setText(getString(R.string.stopStartindicatorMsg1) + "\n" + getString(R.string.stopStartindicatorMsg2) + "\n"
					+ getString(R.string.stopStartindicatorMsg3));
			break;

		case R.id.c_low_fuel:

			notificationIcon.setBackgroundResource(R.drawable.e_warning);
			clusterIcon.setBackgroundResource(R.drawable.c_low_fuel);
			headerLayout.setBackgroundColor(getResources().getColor(R.color.warning_color));
			notificationText.setText("Warning");
			clusterText.setText(R.string.lowfuelwarning);
			discriptionText.setText(R.string.lowfuelmsg);
			break;

		case R.id.c_eco:

			// Information look: information icon, information_color header and the "Information"
			// label, also used by the parking lamp case.
			notificationIcon.setBackgroundResource(R.drawable.information);
			clusterIcon.setBackgroundResource(R.drawable.c_eco);
			headerLayout.setBackgroundColor(getResources().getColor(R.color.information_color));
			notificationText.setText("Information");
			clusterText.setText(R.string.ecoMode);
			discriptionText.setText(R.string.eco_discription);
			break;

		case R.id.c_eps:

			notificationIcon.setBackgroundResource(R.drawable.e_warning);
			// Unlike the other cases, the icon here is eps_icon rather than a drawable named after
			// the case id.
			clusterIcon.setBackgroundResource(R.drawable.eps_icon);
			headerLayout.setBackgroundColor(getResources().getColor(R.color.warning_color));
			notificationText.setText("Warning");
			// The title is a literal here instead of a string resource.
			clusterText.setText("EPS");
			discriptionText.setText(R.string.eps);
			break;

		case R.id.c_parking_lamp:

			notificationIcon.setBackgroundResource(R.drawable.information);
			clusterIcon.setBackgroundResource(R.drawable.c_parking_lamp);
			headerLayout.setBackgroundColor(getResources().getColor(R.color.information_color));
			notificationText.setText("Information");
			clusterText.setText(R.string.parkinglamp);
			discriptionText.setText(R.string.parkinglampmsg);
			break;
		}

		/**
		 * When Click on button back on the left hand side this will finish this
		 * activity
		 */
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No setResult is called before this, so the launching screen gets
				// RESULT_CANCELED.
				finish();
			}
		});

	}

	/** Include tuv300menu in an activity */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.tuv300menu, menu);
		// Returning true makes the inflated menu appear.
		return true;
	}

	/**
	 * Opens the vehicle registration or the dashboard screen and finishes this
	 * activity
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Both handled items launch their screen and then finish this one at once, so pressing
		// Back on the new screen does not come back here.
		switch (item.getItemId()) {

		case R.id.item3:
			Intent intent4 = new Intent(this, U215RegistrationActivity.class);
			startActivityForResult(intent4, requestCode);
			finish();
			break;
		case R.id.item5:
			Intent intent3 = new Intent(this, Dashboard.class);
			startActivityForResult(intent3, requestCode);
			finish();
			break;
		}

		// Returns true for every item, including ids that match neither case and do nothing.
		return true;

	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		// Pass the result on and close this screen on result code 2222
		setResult(resCode);
		// Because setResult runs first, the child's code becomes this screen's result. With
		// RESULT_CANCELED nothing else happens. With 2222 this screen also closes, which hands
		// 2222 up to its own caller. Any other code leaves the screen open.
		if (resCode == RESULT_CANCELED) {
		} else if (resCode == 2222) {
			finish();
		}

	}
	
	

}
