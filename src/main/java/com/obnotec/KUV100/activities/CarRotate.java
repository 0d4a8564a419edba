/*
 * Shows a zoomable image screen with a back button and a row of footer icons whose click handlers
 * all come from a single FooterMenu. onCreate binds the views and attaches those listeners.
 * onRequestPermissionsResult places a phone call once the first requested permission is granted,
 * and the request code decides between a fixed number and a number that FooterMenu picked from its
 * list. The phone-list path reads menuObject's state, so it depends on onCreate having created
 * menuObject first.
 */
package com.obnotec.KUV100.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.database.DataBaseHelper;
import com.obnotec.KUV100.structure.FooterMenu;
import com.obnotec.KUV100.structure.ZoomImageView;

import java.util.ArrayList;

public class CarRotate extends Activity {

	ZoomImageView imageView360 = null;
	ImageView backBtn = null;

	private DataBaseHelper myDbHelper = null;

	ListView lvPhNo;
	ArrayAdapter listAdapter;
	private static int requestCode = 0;
	private String[] temp;
	Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_rotate);

		imageView360 = (ZoomImageView) findViewById(R.id.image360);

		bottomMail = (ImageView) findViewById(R.id.message);
		withYou = (ImageView) findViewById(R.id.customercare);
		rsaCalling = (ImageView) findViewById(R.id.service);
		tvContact = (ImageView) findViewById(R.id.callDashboard);

		lvPhNo = (ListView) findViewById(R.id.listPhNo);
		backBtn = (ImageView) findViewById(R.id.button2);
		setting = (ImageView) findViewById(R.id.settings);
		bottomSms = (ImageView) findViewById(R.id.bottomeSms);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();

			}
		});

		/************
		 * Launching of footer button activities
		 ******************/

		serviceLocator = (ImageView) findViewById(R.id.service_locator);
		fbImage = (ImageView) findViewById(R.id.fbImage);
		twiImage = (ImageView) findViewById(R.id.twitterImage);

		kuv_icon = (ImageView) findViewById(R.id.kuv_icon);

		kuv_icon = (ImageView) findViewById(R.id.kuv_icon);

		// One FooterMenu built with this activity supplies every footer listener, so what each
		// footer icon does is decided there rather than in this class.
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
		bottomSms.setOnClickListener(menuObject.bottomSMS);

	}
	private ImageView withYou;
	private ImageView tvContact;
	final ArrayList list = new ArrayList<>();
	/**
	 * Request codes that onRequestPermissionsResult switches on: 0 dials the fixed number, 1 dials
	 * the number taken from FooterMenu's list.
	 */
	private final int RSA_CALL = 0;
	private final int PHONE_LIST_CALL = 1;

	private ImageView rsaCalling;
	private FooterMenu menuObject;
	private ImageView setting;
	private ImageView kuv_icon;
	private ImageView serviceLocator;
	private ImageView fbImage;
	private ImageView twiImage;
	private ImageView bottomMail;
	private ImageView bottomSms;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// If permission was granted...
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {

				case RSA_CALL:

					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + "18001027006"));
					// The permission request code is reused as the activity request code for the
					// call.
					startActivityForResult(callIntent, requestCode);

					break;

				case PHONE_LIST_CALL:

					Intent callIntent2 = new Intent(Intent.ACTION_CALL);

					// list is assigned when the field is declared and is not read anywhere else
					// here, so the call always proceeds.
					if (list != null) {

						// Dials the number FooterMenu listed at the tapped position.
						callIntent2.setData(Uri.parse("tel:" + menuObject.temp[menuObject.globalPosition]));
						startActivityForResult(callIntent2, requestCode);
					}

					break;

				default:
					break;
			}


		}
	}

	private int globalPosition=0;


}
