/*
 * Builds the click listeners for a screen's footer buttons, all in the constructor and all working
 * through the activity passed in. Before that, the constructor makes sure tblCustomerRegistration
 * exists and reads its Variant. Most listeners start intents: web pages, social apps with a
 * browser fallback, SMS, mail, CarRotate, U215RegistrationActivity, and direct phone calls that
 * first need CALL_PHONE. The emergency listener reads up to five advisor numbers from the database
 * and lists the usable ones in a dialog. It dials the tapped number, or stores the position in
 * globalPosition while the permission is requested.
 */
package com.obnotec.KUV100.structure;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.activities.CarRotate;
import com.obnotec.KUV100.database.DataBaseHelper;

import java.io.IOException;
import java.util.ArrayList;

public class FooterMenu {

	/**
	 * Request codes for the CALL_PHONE prompt: RSA_CALL for both fixed-number buttons and
	 * PHONE_LIST_CALL for the emergency list, so a permission result for the list can be told
	 * apart from the other two.
	 */
	private final int RSA_CALL = 0,PHONE_LIST_CALL = 1;
	/**
	 * Each listener is created in the constructor, so none is null once a FooterMenu exists; each
	 * one starts activities, dialogs or permission requests through mContext.
	 */
	public View.OnClickListener facebookListener, carRotate, mail,
			twitterListener, emergencyContact, serviceLocator, rsaCalling,
			withYouHamesha,bottomSMS,kuv_icon,settings;
	Activity mContext;
    ArrayAdapter listAdapter;
    // The listed numbers and the tapped position, which the activity dials once CALL_PHONE is
    // granted (request code 1).
    public String[] temp = null;
    private String strCustomerVariant;
    SQLiteDatabase myDataBase;
    /**
     * Backs listAdapter; the emergency listener clears and refills this same list on every click,
     * so entries from an earlier opening never remain.
     */
    final ArrayList list = new ArrayList();
	/**
	 * Static and never changed, so every startActivityForResult that passes it uses 0, the same
	 * value as RSA_CALL.
	 */
	private static int requestCode = 0;
	ListView lvPhNo;
	/**
	 * Written only when a list tap has to ask for CALL_PHONE; otherwise it keeps the last such
	 * position, starting at 0.
	 */
	public int globalPosition = 0;
	/**
	 * Shared by the constructor and the emergency listener, and each of them closes it in its own
	 * finally block.
	 */
	Cursor cursor;
	private DataBaseHelper myDbHelper;
	private String myPath;
	/**
	 * The create statement runs first so the Variant select below works on a fresh database. Any
	 * exception is only logged, and the cursors and the helper are always closed, even after a
	 * failure.
	 */
	public FooterMenu(Activity con) {

		mContext = con;
        myDbHelper = new DataBaseHelper(mContext);
        try {
            myDbHelper.openDataBase("OPEN_READWRITE");
            myDbHelper.select("create table if not exists tblCustomerRegistration(Model Text,Variant Text,VIN Text," +
                    "Currentkms Text,RegNo Text,Country Text,ServiceAdvisorNo Number,PUCExpiry Text,InsuranceExpiry Text," +
                    "NextServiceDate Text,NextServiceKM Number,chkPUC Boolean,chkInsurance Boolean,PRIMARY KEY (Model))").close();
            String sql = "select Variant from tblCustomerRegistration";
            cursor = myDbHelper.select(sql);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // With several rows the loop keeps the Variant of the last row read, and with
                    // no rows strCustomerVariant stays null; "S10" is set only when select returns
                    // no cursor at all.
                    strCustomerVariant = cursor.getString(0);
                }
            } else {
                strCustomerVariant="S10";
            }
        } catch (Exception e) {
            Log.d("devtag", "e : "+e.getMessage());
            e.printStackTrace();
        }  finally{
            if (cursor != null)
                cursor.close();
            myDbHelper.close();
        }

		kuv_icon=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity( new Intent(Intent.ACTION_VIEW,  Uri.parse("http://www.carbrand.example/")));
			}
		};
		bottomSMS=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   // An sms: URI with no number opens a messaging app with an empty recipient.
				   Intent sendIntent = new Intent(Intent.ACTION_VIEW);         
		            sendIntent.setData(Uri.parse("sms:"));
		            mContext.startActivityForResult(sendIntent, requestCode); 
			}
		};
		facebookListener = new View.OnClickListener() {
			public void onClick(View v) {
				
								try {
									// getApplicationInfo throws NameNotFoundException when the
									// Facebook app is not installed, which sends the user to the
									// web page instead; if the app is installed but disabled,
									// neither branch runs and the click does nothing.
									ApplicationInfo ai=mContext.getPackageManager().getApplicationInfo("com.facebook.katana", 0);

									if( ai.enabled ) {
										Uri uri = Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/carbrandpage");
										Intent i = new Intent(Intent.ACTION_VIEW, uri);
										mContext.startActivityForResult(i, 600);
									}

								} catch (PackageManager.NameNotFoundException e) {
									mContext.startActivity( new Intent(Intent.ACTION_VIEW,  Uri.parse("https://www.facebook.com/carbrandpage")));
								}

			}
		};

		twitterListener = new View.OnClickListener() {
			public void onClick(View v) {
				// If no installed app handles the twitter: scheme, startActivity throws and the
				// catch opens the profile in the browser instead.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("twitter://user?screen_name="
									+ "CarBrandPage"));
					mContext.startActivity(intent);
				} catch (Exception e) {
					mContext.startActivity( new Intent(Intent.ACTION_VIEW,  Uri.parse("https://twitter.com/#!/CarBrandPage")));
				}
			}
		};

		carRotate = new View.OnClickListener(){
			public void onClick(View v) {
				Intent i=new Intent(mContext,CarRotate.class);
				mContext.startActivityForResult(i,requestCode);
			}			
		};

		emergencyContact = new View.OnClickListener() {	
			public void onClick(View v) {
				final String[] emergency_no=mContext.getResources().getStringArray(R.array.emergency_numbers);

				Log.i("applog", "1");

				// cursorLenght counts the usable numbers, iIndexSetValue is the next free slot in
				// arrColumn, and arrColumn keeps the column index of each usable number in column
				// order.
				int cursorLenght = 0, iIndexSetValue = 0;
				int[] arrColumn = new int[5];

				try{

					myDbHelper = new DataBaseHelper(mContext);
					try {
						// Failures to create or open the database are only logged, so the query
						// below still runs against whatever the helper holds.
						myDbHelper.createDataBase();
					} catch (IOException ioe) {
						Log.i("applog",ioe.toString());
					}
					//Open the database
					try {
						myDbHelper.openDataBase("OPEN_READWRITE");
					} catch (SQLException sqle) {
						Log.i("applog",sqle.toString());
					}
					String qry = "select "+ "ServiceAdvisorNo,ServiceAdvisorNo2,ServiceAdvisorNo3," +
							"ServiceAdvisorNo4,ServiceAdvisorNo5 "+ "from tblCustomerRegistration";

					// With no registration table or no row, no number is counted and the warning
					// below appears. A null column counts as unused.
					cursor = myDbHelper.select(qry);
					if (cursor != null && cursor.moveToFirst()) {

					// collect the indexes of the columns holding a usable number
					if (cursor.isNull(0) || cursor.getString(0).length()==0 || cursor.getString(0).equals("0")) {}
					else {cursorLenght++;iIndexSetValue = 0;arrColumn[iIndexSetValue] = 0;iIndexSetValue++;}

					if (cursor.isNull(1) || cursor.getString(1).length()==0 || cursor.getString(1).equals("0")) {}
					else {cursorLenght++;arrColumn[iIndexSetValue] = 1;iIndexSetValue++;}

					if (cursor.isNull(2) || cursor.getString(2).length()==0 || cursor.getString(2).equals("0")) {}
					else {cursorLenght++;arrColumn[iIndexSetValue] = 2;iIndexSetValue++;}

					if (cursor.isNull(3) || cursor.getString(3).length()==0 || cursor.getString(3).equals("0")) {}
					else {cursorLenght++;arrColumn[iIndexSetValue] = 3;iIndexSetValue++;}

					if (cursor.isNull(4) || cursor.getString(4).length()==0 || cursor.getString(4).equals("0")) {}
					else {cursorLenght++;arrColumn[iIndexSetValue] = 4;iIndexSetValue++;}
					}

					// Example: if only columns 0 and 3 hold numbers, cursorLenght is 2 and
					// arrColumn starts {0, 3}, so temp holds those two numbers and their labels
					// come from emergency_no[0] and emergency_no[3].
					temp = new String[cursorLenght];
					Log.i("applog","cursorLenght: "+cursorLenght);
					list.clear();

					// A list row and temp share index i, so the tapped position picks the matching
					// number; emergency_numbers needs an entry for every column index that can
					// land in arrColumn, up to 4.
					for (int i = 0, j = 0; i < cursorLenght; i++,j++) {
						temp[i] = cursor.getString(arrColumn[j]);
						list.add(j,emergency_no[arrColumn[j]] + " : "+ cursor.getString(arrColumn[j]));
					}

					listAdapter = new ArrayAdapter(mContext.getApplicationContext(),R.layout.ph_no_list_view,R.id.tvPhNo,list);

					if(cursor!=null) {
						// An empty temp means no usable number was found, which shows the warning
						// instead of the list.
						if(temp.length!=0 && !temp[0].equalsIgnoreCase("0")) {

							final AlertDialog.Builder phNoAlertBox = new AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_DARK);
							LayoutInflater inflater = mContext.getLayoutInflater();
							final View dialogView = inflater.inflate(R.layout.phone_no_selector_dialog,null);
							phNoAlertBox.setView(dialogView);
							phNoAlertBox.setTitle(R.string.emergency_nos);
							phNoAlertBox.create();
							phNoAlertBox.show();
							// The list view is looked up in dialogView after show(), which works
							// because the dialog displays that same inflated view.
							lvPhNo = (ListView) dialogView.findViewById(R.id.listPhNo);
							lvPhNo.setAdapter(listAdapter);

							lvPhNo.setOnItemClickListener(new AdapterView.OnItemClickListener(){

								@Override
								public void onItemClick(AdapterView<?> listView,View linearView, int position, long id) {

									// Checked on each tap; without CALL_PHONE nothing is dialled
									// by this tap, the position is kept and the system prompt
									// opens with PHONE_LIST_CALL.
									if (ActivityCompat.checkSelfPermission(mContext.getApplicationContext(),Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ) {
										globalPosition = position;
										String[] permissionList = {Manifest.permission.CALL_PHONE};
										Log.i("applog", "permission not granted");
										ActivityCompat.requestPermissions(mContext, permissionList, PHONE_LIST_CALL);
									} else{
										Intent serviceNoCall = new Intent(Intent.ACTION_CALL);
										serviceNoCall.setData(Uri.parse("tel:" + temp[position]));
										mContext.startActivityForResult(serviceNoCall, PHONE_LIST_CALL);
									}
								}
							});
						}else{
							AlertDialog.Builder alert = new AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_DARK);
							alert.setMessage(R.string.emergency_no_warning);
							alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							alert.create();
							alert.show();
						}
					}else{
						// Reached only when select returned no cursor.
						Log.i("applog","d");
						AlertDialog.Builder alert = new AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_DARK);
						alert.setMessage(R.string.emergency_no_warning);
						alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						alert.create();
						alert.show();
					}

				}catch (Exception e){
					// Any failure while reading or building the dialog is only logged, so the
					// click then shows nothing.
					Log.i("applog",e.toString());
				}finally {
					// myDbHelper was replaced above, so this closes the cursor and the helper opened
					// during this click.
					if (cursor != null)
						cursor.close();
					myDbHelper.close();
				}

			}
		};

		settings=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext.getApplicationContext(),U215RegistrationActivity.class);
				mContext.startActivity(i);
			}
		};
		mail = new View.OnClickListener() {
			public void onClick(View v) {

				// ACTION_SEND wrapped in a chooser lets the user pick the mail app; the address,
				// the app name as subject and a fixed signature are prefilled.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent
						.putExtra(
								android.content.Intent.EXTRA_EMAIL,
								new String[] { "customercare@carbrand.example"});
				emailIntent
						.putExtra(android.content.Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
				emailIntent
						.putExtra(
								android.content.Intent.EXTRA_TEXT,
								"\n\n\n\n\nSent from NuvoSport App...");
				mContext.startActivityForResult(Intent.createChooser(emailIntent,
						"Send mail..."), requestCode);
			}
		};

		withYouHamesha = new View.OnClickListener() {
			public void onClick(View v) {

				// Without CALL_PHONE only the permission prompt opens and this click dials
				// nothing; the prompt uses RSA_CALL.
				if (ActivityCompat.checkSelfPermission(mContext.getApplicationContext(),Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ) {
					String[] permissionList = {Manifest.permission.CALL_PHONE};
					Log.i("applog", "permission not granted");
					ActivityCompat.requestPermissions(mContext, permissionList, RSA_CALL);
				}else{
					Intent serviceNoCall = new Intent(Intent.ACTION_CALL);
					serviceNoCall.setData(Uri.parse("tel:18000000001"));
					mContext.startActivityForResult(serviceNoCall, requestCode);
				}

			}
		};

		rsaCalling = new View.OnClickListener() {
			public void onClick(View v) {
				// Same flow as withYouHamesha, with its own fixed number and the same RSA_CALL
				// request code.
				if (ActivityCompat.checkSelfPermission(mContext.getApplicationContext(),Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ) {
					String[] permissionList = {Manifest.permission.CALL_PHONE};
					Log.i("applog", "permission not granted");
					ActivityCompat.requestPermissions(mContext, permissionList, RSA_CALL);
				}else{
					Intent serviceNoCall = new Intent(Intent.ACTION_CALL);
					serviceNoCall.setData(Uri.parse("tel:18000000002"));
					mContext.startActivityForResult(serviceNoCall, requestCode);
				}

			}
		};
		
		serviceLocator=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
					
					dialog.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							}).setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									
									// getLaunchIntentForPackage returns null when that package is
									// not installed, so setComponent throws and the catch opens
									// its store listing; the same fallback runs if the named
									// screen can't be started.
									Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.mymahindra.Live");
									try {

										// open the service locator screen of the external application
										intent.setComponent(new ComponentName("com.mymahindra.Live",
												"com.mymahindra.Live.Emergency_servicelocator"));
										mContext.startActivityForResult(intent, 0);

									} catch (Exception e) {

										intent = new Intent(Intent.ACTION_VIEW);
										// FLAG_ACTIVITY_NEW_TASK starts the store page in its own
										// task.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setData(Uri.parse("market://details?id=com.mymahindra.Live"));
										mContext.startActivity(intent);
									}
									
									// Dismissed once either launch call returns.
									dialog.dismiss();
								}
							}).setMessage("With You Hamesha application will be launched. Do you want to continue ?").show();
					
			}
		};
	}

}
