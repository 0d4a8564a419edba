/*
 * Presents a form for registering one vehicle and up to five contact numbers, or for editing the
 * saved registration, backed by the table tblCustomerRegistration in an SQLite file under the
 * app's databases directory. onCreate either forwards straight to Dashboard or builds the form,
 * and when not opened with the Splash extra it first loads the stored row into the widgets. Date
 * pickers fill the expiry fields and keep yyyyMMdd copies in fields, and contact picks return
 * through onActivityResult. On submit the input is validated; the row is then updated if the table
 * has rows and inserted if not, reminder alarms are scheduled, preferences are written, and
 * Dashboard is opened before this screen finishes.
 */
package com.obnotec.KUV100.structure;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.activities.Dashboard;

import java.util.Calendar;

/**
 * Implements OnTouchListener so that all five contact-number fields share one handler, onTouch,
 * which tells them apart by view id.
 */
public class U215RegistrationActivity extends Activity implements
		View.OnTouchListener {

	/**
	 * Set to true when the screen loads an existing registration, not the first-time form; submit
	 * then skips the variant and fuel-type check.
	 */
	boolean settingsPageFlag = false;
	Button btnAddMore;
	EditText etRegistrationNo;
	EditText etVIN;
	EditText etPUCExpiryDate;
	EditText etInsuranceExpiryDate;
	EditText etServiceAdvisorNo;
	TextView txtRegistrationNo;
	TextView txtCurrentkms;
	TextView txtVIN;
	TextView txtCountry;
	TextView txtServiceAdvisorNo;
	TextView txtCountryValue;
	Button btnSubmit;
	String myPath;
	/**
	 * nextSD and nextSKM are read from the stored row in onCreate so that updateVehicle can write
	 * them back unchanged; the form itself never edits them.
	 */
	String nextSD;
	int nextSKM;
	SQLiteDatabase myDataBase;
	TextView txtModel;
	TextView txtVariant;
	Spinner spnVariant;
	Spinner spnFuelType;
	EditText etCurrentkms;
	String strSpnVariantSelectedItem = null;
	String strFuelTypeSelectedItem = null;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog, one for the PUC picker and
	 * one for the insurance picker.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int DATE_DIALOG_ID2 = 1;
	EditText etServiceAdvisorNo2;
	EditText etServiceAdvisorNo3;
	EditText etServiceAdvisorNo4;
	EditText etServiceAdvisorNo5;
	/**
	 * Shared by both date pickers. Each click handler resets them to today before its picker
	 * opens, and onDateSet overwrites them. The month is zero-based, as in Calendar.
	 */
	int mYear = 2011;
	int mMonth = 8;
	int mDay = 20;
	/**
	 * Expiry dates as yyyyMMdd strings, the form the table stores. They stay empty until a date is
	 * picked or loaded, and they are passed to the save methods in place of the dd/MM/yyyy text
	 * shown on screen.
	 */
	String pucDateForRegister = "";
	String insuaranceDateForRegister = "";
	AlertDialog alertDialog;
	private ImageView backBtn;
	Dialog variantType;
	CheckBox chkPUCExpiryDate;
	CheckBox chkInsuranceExpiryDate;
	/**
	 * The contact request codes are multiples of 100, so onActivityResult's reqCode % 100 test
	 * admits them. Each code maps to one of the five number fields.
	 */
	private static final int PICK_CONTACT1 = 100;
	private static final int PICK_CONTACT2 = 200;
	private static final int PICK_CONTACT3 = 300;
	private static final int PICK_CONTACT4 = 400;
	private static final int PICK_CONTACT5 = 500;
	Intent intent;
	AlarmManager am;
	PendingIntent pendingIntent;
	AlarmManager insuranceAM;
	PendingIntent insurancePendingIntent;
	Intent insuranceIntent;
	/**
	 * Request code used when Dashboard is started from submit.
	 */
	private static int requestCode = 0;
	Context ctx;
	String strPUCExpiryDate;
	String strInsuranceExpiryDate;
	String strSetPUCReminder;
	String strSetInsuranceReminder;
	Cursor pucCursor;
	Cursor insuranceCursor;
	/**
	 * Row count of tblCustomerRegistration taken at submit. A value above zero selects
	 * updateVehicle, otherwise registerVehicle runs.
	 */
	int rowcount;
	String[] emergency_no;
	boolean splashFlag = false;
	DatePicker date;
	boolean boolIsuranceDateSelected = false;
	boolean boolPUCDateSelected = false;
	DatePickerDialog datePickerDialog;
	DatePickerDialog datePickerDialog2;

	/**
	 * Runs when the PUC picker is dismissed without a date. The click handler enabled the checkbox
	 * before opening the picker, so it is disabled again if the field is still empty.
	 */
	public DialogInterface.OnCancelListener mDateCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {

			if (etPUCExpiryDate.getText().toString().equals("")) {
				chkPUCExpiryDate.setEnabled(false);
			}

		}
	};
	public DialogInterface.OnCancelListener mDateCancelListener2 = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			if (etInsuranceExpiryDate.getText().toString().equals("")) {
				chkInsuranceExpiryDate.setEnabled(false);
			}
		}
	};

	@Override
	public void onBackPressed() {
		// go back to the previous Activity
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults to true when never written. A successful save sets it to false, so later
		// launches from the splash screen skip this form.
		boolean firstrun = getSharedPreferences("PREFERENCE", MODE_PRIVATE)
				.getBoolean("firstrun", true);
		Log.i("Boolean Value", "issssssss" + firstrun);

		// The Splash extra marks the first-time flow. Without extras the flag stays false and the
		// screen acts as the edit page.
		if (getIntent().getExtras() != null)
		splashFlag = getIntent().getExtras().getBoolean("Splash");

		// Once registered, a launch from the splash screen goes straight to Dashboard and this
		// activity closes without building its layout.
		if (!firstrun && splashFlag) {
			Intent intent = new Intent(U215RegistrationActivity.this,
					Dashboard.class);
			this.startActivityForResult(intent, 0);

			// finish the current activity
			finish();
		} else {
			setContentView(R.layout.u_215_registration);
		
				ctx = U215RegistrationActivity.this;
			variantType = new Dialog(U215RegistrationActivity.this);
			// The database file sits beside the files directory, under the app's data directory.
			myPath = getFilesDir().getParentFile().getPath()
						+ "/databases/TUV300.db";
				// One dialog is reused for both validation messages. Title, message and button are
				// set again before each show.
				alertDialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_DARK).create();

			btnSubmit = (Button) findViewById(R.id.btnSubmit);
				txtModel = (TextView) findViewById(R.id.txtModel);
				txtVariant = (TextView) findViewById(R.id.txtVariant);
				txtVIN = (TextView) findViewById(R.id.txtVIN);
				txtCurrentkms = (TextView) findViewById(R.id.txtCurrentkms);
				txtRegistrationNo = (TextView) findViewById(R.id.txtRegistrationNo);
				txtCountry = (TextView) findViewById(R.id.txtCountry);
				txtServiceAdvisorNo = (TextView) findViewById(R.id.txtServiceAdvisorNo);

				etVIN = (EditText) findViewById(R.id.etVIN);
				etServiceAdvisorNo = (EditText) findViewById(R.id.etServiceAdvisorNo);
				etServiceAdvisorNo2 = (EditText) findViewById(R.id.etServiceAdvisorNo2);
				etServiceAdvisorNo3 = (EditText) findViewById(R.id.etServiceAdvisorNo3);
				etServiceAdvisorNo4 = (EditText) findViewById(R.id.etServiceAdvisorNo4);
				etServiceAdvisorNo5 = (EditText) findViewById(R.id.etServiceAdvisorNo5);

				etCurrentkms = (EditText) findViewById(R.id.etCurrentkms);

				etRegistrationNo = (EditText) findViewById(R.id.etRegistrationNo);

				chkPUCExpiryDate = (CheckBox) findViewById(R.id.chkPUCExpiryDate);
				chkInsuranceExpiryDate = (CheckBox) findViewById(R.id.chkInsuranceExpiryDate);

				etPUCExpiryDate = (EditText) findViewById(R.id.etPUCExpiryDate);
				etInsuranceExpiryDate = (EditText) findViewById(R.id.etInsuranceExpiryDate);

				backBtn = (ImageView) findViewById(R.id.button2);
				backBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						finish();
					}
				});

				txtModel.setText(R.string.string_model);
				// The model label is followed by the model name appended as an orange span that
				// covers the whole name.
				Spannable WordToSpan1 = new SpannableString(
						getString(R.string.string_model_name));
				WordToSpan1.setSpan(new ForegroundColorSpan(getResources()
						.getColor(R.color.orangetheme)), 0, WordToSpan1
						.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				txtModel.append(WordToSpan1);

				spnVariant = (Spinner) findViewById(R.id.spnVariant);
				spnFuelType = (Spinner) findViewById(R.id.spnFuelType);

				String[] variantsArray = getResources().getStringArray(
						R.array.variants);
				String[] fuelTypeArray = getResources().getStringArray(
						R.array.fuel_type);

				ArrayAdapter<String> spnVariantAdapter = new ArrayAdapter<String>(
						U215RegistrationActivity.this,
						R.layout.spinner_row, variantsArray);
				ArrayAdapter<String> spnFuelTypeAdapter = new ArrayAdapter<String>(
						U215RegistrationActivity.this,
						R.layout.spinner_row, fuelTypeArray);

				spnVariantAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnVariant.setAdapter(spnVariantAdapter);
				// Position 0 starts selected. In registration mode, submit rejects a selection
				// whose text contains "Select".
				spnVariant.setSelection(0);

				spnFuelTypeAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnFuelType.setAdapter(spnFuelTypeAdapter);
				spnFuelType.setSelection(0);

				// Country spinner
				txtCountryValue = (TextView) findViewById(R.id.tvCountry);
				String[] countriesArray = getResources().getStringArray(
						R.array.countries);

				ArrayAdapter<String> spnCountryAdapter = new ArrayAdapter<String>(
						U215RegistrationActivity.this,
						R.layout.spinner_row, countriesArray);

				spnCountryAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// end country spinner
				am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				insuranceAM = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

				// Touching a spinner hides the soft keyboard. Returning false lets the spinner
				// still handle the touch and open its list.
				spnVariant.setOnTouchListener(new View.OnTouchListener() {

				@Override
					public boolean onTouch(View v, MotionEvent event) {

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return false;
				}
				});

				spnFuelType.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return false;
				}
				});

				spnVariant
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> cust_adapter,
							View v, int i, long lng) {
						// Records the chosen text for submit and recolours the spinner's displayed
						// item, its first child, in black.
						strSpnVariantSelectedItem = cust_adapter
									.getItemAtPosition(i).toString();
							((TextView) cust_adapter.getChildAt(0))
									.setTextColor(Color.BLACK);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
				});
				spnFuelType
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> cust_adapter,
							View v, int i, long lng) {
						strFuelTypeSelectedItem = cust_adapter
									.getItemAtPosition(i).toString();
							((TextView) cust_adapter.getChildAt(0))
									.setTextColor(Color.BLACK);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			// Adding Contact from device to EditText
			etServiceAdvisorNo.setOnTouchListener(this);
			// Together with the first field these route touches to onTouch, which opens the phone
			// contact picker when the field's right-hand icon is tapped.
			etServiceAdvisorNo2.setOnTouchListener(this);
			etServiceAdvisorNo3.setOnTouchListener(this);
			etServiceAdvisorNo4.setOnTouchListener(this);
			etServiceAdvisorNo5.setOnTouchListener(this);

			// On first registration only the button text changes; otherwise
			// the saved registration is loaded from the database.
			if (splashFlag) {
				btnSubmit.setText(R.string.string_register);
			} else {
				// Edit mode: the stored registration is read into the form, and submit no longer
				// requires a variant selection.
				settingsPageFlag = true;
				Cursor cursor = null;
				try {
					myDataBase = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READWRITE);
					// Column indices used below follow this select list: 0 FuelType, 1 Variant, 2
					// VIN, 3 Currentkms, 4 RegNo, 5 Country (not read), 6–10 the five numbers, 11
					// and 12 the expiry dates, 13 and 14 the reminder flags, 15 and 16 the next
					// service values.
					String strQuery = "select FuelType,Variant,VIN,Currentkms,RegNo,Country,ServiceAdvisorNo,ServiceAdvisorNo2,ServiceAdvisorNo3,ServiceAdvisorNo4,ServiceAdvisorNo5,PUCExpiry,InsuranceExpiry,chkPUC,chkInsurance,NextServiceDate,NextServiceKM from tblCustomerRegistration";

					cursor = myDataBase.rawQuery(strQuery, null);

					// Only the first row is read. The table's primary key is Model, and the save
					// methods use the app name as Model.
					if (cursor.moveToNext()) {
						String variant = cursor.getString(1).toString();
						ArrayAdapter<String> myAdap = (ArrayAdapter<String>) spnVariant
								.getAdapter();
						// ArrayAdapter.getPosition finds the stored text among the spinner items,
						// and the spinner is moved to that position.
						int spinnerPosition = myAdap.getPosition(variant);
						spnVariant.setSelection(spinnerPosition);

						String fueltype = cursor.getString(0).toString();
						ArrayAdapter<String> myAdapFueltype = (ArrayAdapter<String>) spnFuelType
								.getAdapter();
						int fueltypespinnerPosition = myAdapFueltype
								.getPosition(fueltype);
						spnFuelType.setSelection(fueltypespinnerPosition);
						etVIN.setText(cursor.getString(2));
						etCurrentkms.setText(cursor.getString(3));
						etRegistrationNo.setText(cursor.getString(4));
						// An empty string or "0" counts as no number. Fields 2 to 5 are made
						// visible only when they hold a value.
						if (!cursor.getString(6).equals("")
								&& !cursor.getString(6).equals("0"))
							etServiceAdvisorNo.setText(cursor.getString(6));

						if (!cursor.getString(7).equals("")
								&& !cursor.getString(7).equals("0")) {
							etServiceAdvisorNo2.setVisibility(View.VISIBLE);
							etServiceAdvisorNo2.setText(cursor.getString(7));
						}
						if (!cursor.getString(8).equals("")
								&& !cursor.getString(8).equals("0")) {
							etServiceAdvisorNo3.setVisibility(View.VISIBLE);
							etServiceAdvisorNo3.setText(cursor.getString(8));
						}
						if (!cursor.getString(9).equals("")
								&& !cursor.getString(9).equals("0")) {
							etServiceAdvisorNo4.setVisibility(View.VISIBLE);
							etServiceAdvisorNo4.setText(cursor.getString(9));
						}
						if (!cursor.getString(10).equals("")
								&& !cursor.getString(10).equals("0")) {
							etServiceAdvisorNo5.setVisibility(View.VISIBLE);
							etServiceAdvisorNo5.setText(cursor.getString(10));
						}

						// Stored dates are yyyyMMdd: characters 0–3 are the year, 4–5 the month
						// and 6–7 the day. They are shown as dd/MM/yyyy, and the raw string is
						// kept for the next save. A non-empty date also enables its reminder
						// checkbox.
						String pucDatefromDB = cursor.getString(11);
						pucDateForRegister = pucDatefromDB;
						if (pucDatefromDB.length() == 0) {
							etPUCExpiryDate.setText(pucDatefromDB);
						} else {
							String monthFromDate = pucDatefromDB.substring(4, 6);
							String yearFromDate = pucDatefromDB.substring(0, 4);
							String dateFromDate = pucDatefromDB.substring(6, 8);
							etPUCExpiryDate.setText(dateFromDate + "/"
									+ monthFromDate + "/" + yearFromDate);
							chkPUCExpiryDate.setEnabled(true);
						}

						String insuranceDatefromDB = cursor.getString(12);
						insuaranceDateForRegister = insuranceDatefromDB;

						if (insuranceDatefromDB.length() == 0) {
							etInsuranceExpiryDate.setText(insuranceDatefromDB);
						} else {
							String insurancemonthFromDate = insuranceDatefromDB
									.substring(4, 6);
							String insuranceyearFromDate = insuranceDatefromDB
									.substring(0, 4);
							String insurancedateFromDate = insuranceDatefromDB
									.substring(6, 8);
							etInsuranceExpiryDate.setText(insurancedateFromDate
									+ "/" + insurancemonthFromDate + "/"
									+ insuranceyearFromDate);
							chkInsuranceExpiryDate.setEnabled(true);
						}

						// The flags were stored from Booleans, so SQLite holds 1 or 0. Only "1"
						// ticks the checkbox.
						if (cursor.getString(13).equals("1"))
							chkPUCExpiryDate.setChecked(true);
						else
							chkPUCExpiryDate.setChecked(false);

						if (cursor.getString(14).equals("1"))
							chkInsuranceExpiryDate.setChecked(true);
						else
							chkInsuranceExpiryDate.setChecked(false);

					nextSD = cursor.getString(15).toString();
					nextSKM = cursor.getInt(16);

					}

				} catch (Exception e) {
					// Any failure while loading is only logged, and the form keeps whatever was
					// filled before the failure.
					Log.i("saz", e.toString());
				} finally {
					// The cursor and database are closed even when loading fails. Fields that were
					// not reached keep their layout defaults.
					if (cursor != null)
						cursor.close();
					myDataBase.close();
				}
			}

			btnSubmit.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {

					// Checks run in this order and stop at the first failure, each showing a
					// toast. A registration number is required. Each contact number may be empty,
					// but a non-empty one shorter than 10 characters is rejected.
					if (etRegistrationNo.getText().toString().equals("")) {
						Toast.makeText(getApplicationContext(),
								"Please fill all the mandatory fields", Toast.LENGTH_SHORT)
								.show();
					} else if (!etServiceAdvisorNo.getText().toString()
							.equals("")
							&& etServiceAdvisorNo.getText().length() < 10) {
						Toast.makeText(getApplicationContext(),
								"Home number should be of 10 to 13 digits ", Toast.LENGTH_SHORT)
								.show();
					} else if (!etServiceAdvisorNo2.getText().toString()
							.equals("")
							&& etServiceAdvisorNo2.getText().length() < 10) {
						Toast.makeText(getApplicationContext(),
								"Friend's number should be of 10 to 13 digits ",
								Toast.LENGTH_SHORT).show();
					} else if (!etServiceAdvisorNo3.getText().toString()
							.equals("")
							&& etServiceAdvisorNo3.getText().length() < 10) {
						Toast.makeText(
								getApplicationContext(),
								"Service Advisor number should be of 10 to 13 digits ",
								Toast.LENGTH_SHORT).show();
					} else if (!etServiceAdvisorNo4.getText().toString()
							.equals("")
							&& etServiceAdvisorNo4.getText().length() < 10) {
						Toast.makeText(
								getApplicationContext(),
								"Ambulance number should be of 10 to 13 digits ",
								Toast.LENGTH_SHORT).show();
					} else if (!etServiceAdvisorNo5.getText().toString()
							.equals("")
							&& etServiceAdvisorNo5.getText().length() < 10) {
						Toast.makeText(getApplicationContext(),
								"Hospital number should be of 10 to 13 digits ",
								Toast.LENGTH_SHORT).show();
					} else if (!settingsPageFlag
							&& (settingsPageFlag
									|| strSpnVariantSelectedItem == null
									|| strSpnVariantSelectedItem
											.contains("Select")
									|| strFuelTypeSelectedItem == null || strFuelTypeSelectedItem
									.contains("Select"))) {

						// This branch is reached only in registration mode, when the variant or
						// fuel type was never selected or its text contains "Select".
						alertDialog.setTitle("Select Variant");

						alertDialog.setMessage("No variant type selected.");

						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
											int which) {
									alertDialog.dismiss();
								}
							});
						alertDialog.show();
					} else {

						// The checkbox states decide both the stored flags and which reminders
						// createNotification schedules.
						boolean chkPUC = false;
						boolean chkInsurance = false;
						if (chkPUCExpiryDate.isChecked())
							chkPUC = true;
						if (chkInsuranceExpiryDate.isChecked())
							chkInsurance = true;

						// An empty VIN is allowed, but a non-empty VIN shorter than 17 characters
						// stops the save.
						if (!etVIN.getText().toString().equals("")
								&& etVIN.getText().toString().length() < 17) {
							alertDialog.setTitle("Invalid Field Value");

							alertDialog.setMessage("VIN should be of 17 digits.");

							alertDialog.setButton("OK",
									new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
														int which) {
									alertDialog.dismiss();
								}
							});
							alertDialog.show();
							// show error for incorrect VIN
						} else {
							try {
								myDataBase = SQLiteDatabase.openDatabase(
										myPath, null,
										SQLiteDatabase.OPEN_READWRITE);
								// Counting rows decides between update and insert. If the query
								// fails, rowcount keeps its earlier value, which is 0 on first
								// use.
								String strRegQry2 = "SELECT count(*) FROM tblCustomerRegistration";
								Cursor tblCheckCursor = myDataBase.rawQuery(
										strRegQry2, null);

								if (tblCheckCursor != null) {
									if (tblCheckCursor.moveToFirst()) {
										rowcount = tblCheckCursor.getInt(0);
									}
									tblCheckCursor.close();
								}
							} catch (Exception exp) {
							} finally {
								myDataBase.close();
							}

							// A row already exists, so it is overwritten through updateVehicle,
							// keyed on the app name as Model.
							if (rowcount > 0) {

								boolean statusFlag;
								statusFlag = updateVehicle(
										getResources().getString(
												R.string.app_name),
										strSpnVariantSelectedItem,
										strFuelTypeSelectedItem,
										etVIN.getText().toString(),
										etCurrentkms.getText().toString(),
										etRegistrationNo.getText().toString(),
										txtCountryValue.getText().toString(),
										etServiceAdvisorNo.getText().toString(),
										etServiceAdvisorNo2.getText()
												.toString(),
										etServiceAdvisorNo3.getText()
												.toString(),
										etServiceAdvisorNo4.getText()
												.toString(),
										etServiceAdvisorNo5.getText()
												.toString(), pucDateForRegister,
										insuaranceDateForRegister, chkPUC,
										chkInsurance);

								// On success Dashboard is started, reminders are scheduled,
								// preferences are written, and this screen finishes.
								if (statusFlag) {
									Intent intent = new Intent(
											U215RegistrationActivity.this,
											Dashboard.class);
									U215RegistrationActivity.this
											.startActivityForResult(intent,
													requestCode);
									// createNotification reads the expiry dates back from the
									// database, so it must run after the row has been saved.
									createNotification(chkPUC, chkInsurance);
									// Clearing firstrun makes the next splash launch skip this
									// form. The variant and fuel type are also kept in preferences
									// for other screens.
									getSharedPreferences("PREFERENCE",
											MODE_PRIVATE).edit()
											.putBoolean("firstrun", false)
											.commit();
									getSharedPreferences("PREFERENCE",
											MODE_PRIVATE).edit()
											.putString("VariantSelectedItem",
													strSpnVariantSelectedItem)
											.commit();
									getSharedPreferences("PREFERENCE",
											MODE_PRIVATE).edit()
											.putString("VariantFuelType",
													strFuelTypeSelectedItem)
											.commit();

									finish();

								} else {
									Toast.makeText(
											U215RegistrationActivity.this,
											"Retry Update", Toast.LENGTH_SHORT).show();
								}
							} else {

								// insert in db registerVehicle()
								if (registerVehicle(
										getResources().getString(
												R.string.app_name),
										strSpnVariantSelectedItem,
										strFuelTypeSelectedItem,
										etVIN.getText().toString(),
										etCurrentkms.getText().toString(),
										etRegistrationNo.getText().toString(),
										txtCountryValue.getText().toString(),
										etServiceAdvisorNo.getText().toString(),
										etServiceAdvisorNo2.getText()
												.toString(),
										etServiceAdvisorNo3.getText()
												.toString(),
										etServiceAdvisorNo4.getText()
												.toString(),
										etServiceAdvisorNo5.getText()
												.toString(), pucDateForRegister,
										insuaranceDateForRegister, chkPUC,
										chkInsurance)) {
									// After a successful insert, the same preferences are written
									// as in the update path, then Dashboard opens and reminders
									// are scheduled.
									getSharedPreferences("PREFERENCE",
											MODE_PRIVATE).edit()
											.putBoolean("firstrun", false)
											.commit();
									getSharedPreferences("PREFERENCE",
											MODE_PRIVATE).edit()
											.putString("VariantSelectedItem",
													strSpnVariantSelectedItem)
											.commit();
									getSharedPreferences("PREFERENCE",
											MODE_PRIVATE).edit()
											.putString("VariantFuelType",
													strFuelTypeSelectedItem)
											.commit();

									Intent intent = new Intent(
											U215RegistrationActivity.this,
											Dashboard.class);
									U215RegistrationActivity.this
											.startActivityForResult(intent,
													requestCode);

									// call createNotification()
									createNotification(chkPUC, chkInsurance);

									// finish the current activity
									finish();

								} else {
									Toast.makeText(
											U215RegistrationActivity.this,
											"Retry Registration", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
			});

			// The field cannot take focus, so tapping it opens the date picker instead of the
			// keyboard.
			etPUCExpiryDate.setFocusable(false);
			etPUCExpiryDate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The reminder checkbox is enabled before the picker opens.
					// mDateCancelListener disables it again if the picker is cancelled while the
					// field is still empty.
					chkPUCExpiryDate.setEnabled(true);
					final Calendar c = Calendar.getInstance();
					mYear = c.get(Calendar.YEAR);
					mMonth = c.get(Calendar.MONTH);
					mDay = c.get(Calendar.DAY_OF_MONTH);
					// showDialog creates the dialog through onCreateDialog only the first time;
					// later taps reuse that same dialog.
					showDialog(DATE_DIALOG_ID);
					boolPUCDateSelected = true;
				}

			});

			etInsuranceExpiryDate.setFocusable(false);
			etInsuranceExpiryDate
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							chkInsuranceExpiryDate.setEnabled(true);
							final Calendar c = Calendar.getInstance();
							mYear = c.get(Calendar.YEAR);
							mMonth = c.get(Calendar.MONTH);
							mDay = c.get(Calendar.DAY_OF_MONTH);
							boolIsuranceDateSelected = true;
							showDialog(DATE_DIALOG_ID2);
						}
					});

		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {

		// The child's result code is passed on as this activity's own result, whatever it is.
		setResult(resCode);
		Log.i("saz", "resCode: " + resCode);
		// A cancelled child result does nothing, and result code 2222 closes this screen as well.
		if (resCode == RESULT_CANCELED)
			;
		else if (resCode == 2222)
			finish();

		else if ((reqCode % 100 == 0) && (resCode == RESULT_OK)) {

			// The returned Uri points at the chosen phone entry. The request code picks the field,
			// and isValidNumber normalises the number before it is shown.
			Uri contactData = data.getData();

			switch (reqCode) {
			case PICK_CONTACT1:
				String number = getContactNumber(contactData);
				etServiceAdvisorNo.setText(isValidNumber(number));
				break;

			case PICK_CONTACT2:
				String number2 = getContactNumber(contactData);
				etServiceAdvisorNo2.setText(isValidNumber(number2));
				break;
			case PICK_CONTACT3:
				String number3 = getContactNumber(contactData);
				etServiceAdvisorNo3.setText(isValidNumber(number3));
				break;
			case PICK_CONTACT4:
				String number4 = getContactNumber(contactData);
				etServiceAdvisorNo4.setText(isValidNumber(number4));
				break;
			case PICK_CONTACT5:
				String number5 = getContactNumber(contactData);
				etServiceAdvisorNo5.setText(isValidNumber(number5));
				break;
			}

		}
	}

	/**
	 * Removes spaces and hyphens, then drops one leading "0", or the first three characters when
	 * the number starts with "+". The result must be exactly 10 characters, otherwise a toast is
	 * shown and "" is returned. Example: "0 12345-67890" becomes "01234567890", then "1234567890",
	 * which has 10 characters and is returned.
	 */
	public String isValidNumber(String number) {
		number = number.replaceAll(" ", "");
		number = number.replaceAll("-", "");
		Log.i("saz", "number: " + number);

		if (number.startsWith("0"))
			number = number.substring(1, number.length());

		else if (number.startsWith("+"))
			number = number.substring(3, number.length());

		if (number.length() != 10) {
			Toast.makeText(getApplicationContext(),
					R.string.string_invalid_number, Toast.LENGTH_SHORT).show();
			number = "";
		}

		return number;

	}

	/**
	 * Schedules a one-shot wake-up broadcast to NotificationReceiverPUC at the given time, using
	 * request code 0.
	 */
	public void setReminder(Calendar calendar) {

		intent = new Intent(this, NotificationReceiverPUC.class);
		pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);

		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				pendingIntent);

	}

	/**
	 * Builds the picker for the given id, starting at mYear, mMonth and mDay. The minimum date is
	 * one second before now, so days before today can't be chosen. Unknown ids give null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			datePickerDialog = new DatePickerDialog(this, mDateSetListener,
					mYear, mMonth, mDay);
			datePickerDialog.setOnCancelListener(mDateCancelListener);
			datePickerDialog.getDatePicker().setMinDate(
					System.currentTimeMillis() - 1000);
			return datePickerDialog;

		case DATE_DIALOG_ID2:

			datePickerDialog2 = new DatePickerDialog(this, mDateSetListener2,
					mYear, mMonth, mDay);

			datePickerDialog2.setOnCancelListener(mDateCancelListener2);
			datePickerDialog2.getDatePicker().setMinDate(
					System.currentTimeMillis() - 1000);
			return datePickerDialog2;

		}

		return null;
	}

	/**
	 * Writes the chosen PUC date to the field as dd/MM/yyyy and to pucDateForRegister as yyyyMMdd.
	 * One-digit days and months are padded with a leading "0".
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			// mMonth < 9 means the one-based month is below 10 and needs a "0". For example,
			// monthOfYear 2 and dayOfMonth 7 in year Y fall into this first branch, giving
			// "07/03/Y" and "Y0307".
			if (mMonth < 9 && mDay < 10) {
				etPUCExpiryDate.setText(new StringBuilder()

				.append("0").append(mDay).append("/").append("0")
						.append(mMonth + 1).append("/").append(mYear));
				pucDateForRegister = "" + mYear + "0" + (mMonth + 1) + "0"
						+ mDay;
			} else if (mMonth < 9 && mDay >= 10) {
				etPUCExpiryDate.setText(new StringBuilder()

				.append(mDay).append("/").append("0").append(mMonth + 1)
						.append("/").append(mYear));
				pucDateForRegister = "" + mYear + "0" + (mMonth + 1) + mDay;
			} else if (mDay < 10 && mMonth >= 9) {
				etPUCExpiryDate.setText(new StringBuilder()

				.append("0").append(mDay).append("/").append(mMonth + 1)
						.append("/").append(mYear));
				pucDateForRegister = "" + mYear + (mMonth + 1) + "0" + mDay;
			} else {
				etPUCExpiryDate.setText(new StringBuilder()
						// Month is 0 based so add 1

						.append(mDay).append("/").append(mMonth + 1)
						.append("/").append(mYear));
				pucDateForRegister = "" + mYear + (mMonth + 1) + mDay;
			}

		}

	};

	/**
	 * Same formatting as mDateSetListener, but writes to the insurance field and
	 * insuaranceDateForRegister.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			if (mMonth < 9 && mDay < 10) {
				etInsuranceExpiryDate.setText(new StringBuilder()
						// Month is 0 based so add 1

						.append("0").append(mDay).append("/").append("0")
						.append(mMonth + 1).append("/").append(mYear));
				insuaranceDateForRegister = "" + mYear + "0" + (mMonth + 1)
						+ "0" + mDay;
			} else if (mMonth < 9 && mDay >= 10) {
				etInsuranceExpiryDate.setText(new StringBuilder()
						// Month is 0 based so add 1

						.append(mDay).append("/").append("0")
						.append(mMonth + 1).append("/").append(mYear));
				insuaranceDateForRegister = "" + mYear + "0" + (mMonth + 1)
						+ mDay;
			} else if (mDay < 10 && mMonth >= 9) {
				etInsuranceExpiryDate.setText(new StringBuilder()
						// Month is 0 based so add 1

						.append("0").append(mDay).append("/")
						.append(mMonth + 1).append("/").append(mYear));
				insuaranceDateForRegister = "" + mYear + (mMonth + 1) + "0"
						+ mDay;
			} else {
				etInsuranceExpiryDate.setText(new StringBuilder()
						// Month is 0 based so add 1

						.append(mDay).append("/").append(mMonth + 1)
						.append("/").append(mYear));
				insuaranceDateForRegister = "" + mYear + (mMonth + 1) + mDay;
			}

		}
	};

	/**
	 * For each ticked reminder, reads that expiry date back from the database and sets a one-shot
	 * wake-up alarm for local midnight, 15 days before the expiry. The date must be a yyyyMMdd
	 * string of at least 8 characters for the parsing below.
	 */
	public void createNotification(boolean chkPUC, boolean chkInsurance) {
		if (chkPUC) {
			try {
				myDataBase = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READWRITE);
				String sql = "select PUCExpiry from tblCustomerRegistration";
				pucCursor = myDataBase.rawQuery(sql, null);

				if (pucCursor != null) {
					// If several rows existed, the last row's date would be the one kept.
					while (pucCursor.moveToNext()) {
						strPUCExpiryDate = pucCursor.getString(0);

					}
					pucCursor.close();
				}
			} catch (Exception exp) {
			} finally {
				myDataBase.close();
			}

			String monthFromDate = strPUCExpiryDate.substring(4, 6);
			String yearFromDate = strPUCExpiryDate.substring(0, 4);
			String dateFromDate = strPUCExpiryDate.substring(6, 8);

			Calendar objCalendar = Calendar.getInstance();
			objCalendar.set(Calendar.YEAR, Integer.parseInt(yearFromDate));
			objCalendar.set(Calendar.MONTH,
					Integer.parseInt(monthFromDate) - 1);
			// Calendar is lenient by default, so a negative or zero day rolls back into the
			// previous month. A stored day of 07 gives day -8, which lands 15 days before the 7th.
			objCalendar.set(Calendar.DAY_OF_MONTH,
					Integer.parseInt(dateFromDate) - 15);
			objCalendar.set(Calendar.HOUR_OF_DAY, 0);
			objCalendar.set(Calendar.MINUTE, 00);
			objCalendar.set(Calendar.SECOND, 00);
			objCalendar.set(Calendar.MILLISECOND, 0);

			intent = new Intent(this, NotificationReceiverPUC.class);
			// Request code 1 with FLAG_ONE_SHOT, so the alarm's PendingIntent fires only once.
			pendingIntent = PendingIntent.getBroadcast(this, 1, intent,
					PendingIntent.FLAG_ONE_SHOT);
			am.set(AlarmManager.RTC_WAKEUP, objCalendar.getTimeInMillis(),
					pendingIntent);

		}
		if (chkInsurance) {
			try {
				myDataBase = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READWRITE);
				String sql = "select InsuranceExpiry from tblCustomerRegistration";
				insuranceCursor = myDataBase.rawQuery(sql, null);

				if (insuranceCursor != null) {
					while (insuranceCursor.moveToNext()) {
						strInsuranceExpiryDate = insuranceCursor.getString(0);
					}
					insuranceCursor.close();
				}
			} catch (Exception exp) {
			} finally {
				myDataBase.close();
			}

			String monthFromDate = strInsuranceExpiryDate.substring(4, 6);

			String yearFromDate = strInsuranceExpiryDate.substring(0, 4);

			String dateFromDate = strInsuranceExpiryDate.substring(6, 8);

			Calendar objCalendar = Calendar.getInstance();
			objCalendar.set(Calendar.YEAR, Integer.parseInt(yearFromDate));
			objCalendar.set(Calendar.MONTH,
					Integer.parseInt(monthFromDate) - 1);
			objCalendar.set(Calendar.DAY_OF_MONTH,
					Integer.parseInt(dateFromDate) - 15);
			objCalendar.set(Calendar.HOUR_OF_DAY, 0);
			objCalendar.set(Calendar.MINUTE, 00);
			objCalendar.set(Calendar.SECOND, 00);
			objCalendar.set(Calendar.MILLISECOND, 0);

			insuranceIntent = new Intent(this,
					NotificationReceiverInsurance.class);
			// The insurance alarm also uses request code 1, but its intent targets a different
			// receiver class, so it does not match or replace the PUC PendingIntent.
			insurancePendingIntent = PendingIntent
					.getBroadcast(this, 1, insuranceIntent,
							PendingIntent.FLAG_ONE_SHOT);
			insuranceAM.set(AlarmManager.RTC_WAKEUP,
					objCalendar.getTimeInMillis(), insurancePendingIntent);

		}
	}

	/**
	 * Creates the table if it is missing and inserts one row. NextServiceDate starts empty and
	 * NextServiceKM starts at 0. The result is false only when SQLite's insert reports -1.
	 */
	public boolean registerVehicle(String Model, String Variant,
			String FuelType, String VIN, String Currentkms, String RegNo,
			String Country, String ServiceAdvisorNo, String ServiceAdvisorNo2,
			String ServiceAdvisorNo3, String ServiceAdvisorNo4,
			String ServiceAdvisorNo5, String PUCExpiry,
			String InsuranceExpiry, Boolean chkPUC, Boolean chkInsurance) {

		Log.i("Value puc", "issssssss" + chkPUC);

		Log.i("Value ins", "issssssss" + chkInsurance);

		ContentValues values = new ContentValues();
		values.put("Model", Model);
		values.put("Variant", Variant.trim());
		values.put("FuelType", FuelType.trim());
		values.put("VIN", VIN.trim());
		values.put("Currentkms", Currentkms.trim());
		values.put("RegNo", RegNo.trim());
		values.put("Country", Country.trim());
		values.put("ServiceAdvisorNo", ServiceAdvisorNo);
		values.put("ServiceAdvisorNo2", ServiceAdvisorNo2);
		values.put("ServiceAdvisorNo3", ServiceAdvisorNo3);
		values.put("ServiceAdvisorNo4", ServiceAdvisorNo4);
		values.put("ServiceAdvisorNo5", ServiceAdvisorNo5);
		values.put("PUCExpiry", PUCExpiry.trim());
		values.put("InsuranceExpiry", InsuranceExpiry.trim());
		// ContentValues stores Boolean values in SQLite as 1 or 0, which is what onCreate compares
		// against "1".
		values.put("chkPUC", chkPUC);
		values.put("chkInsurance", chkInsurance);

		values.put("NextServiceDate", "");
		values.put("NextServiceKM", 0);

		long status = 0;
		try {
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

			// Model is the primary key, and callers pass the app name, so the table holds one row
			// for this app. A second insert with the same Model makes insert return -1.
			String strRegQry = "create table if not exists tblCustomerRegistration(Model Text,Variant Text,FuelType Text,VIN Text,Currentkms Text,RegNo Text,Country Text,ServiceAdvisorNo Text,ServiceAdvisorNo2 Text,ServiceAdvisorNo3 Text,ServiceAdvisorNo4 Text,ServiceAdvisorNo5 Text,PUCExpiry Text,InsuranceExpiry Text,NextServiceDate Text,NextServiceKM Number,chkPUC Boolean,chkInsurance Boolean,PRIMARY KEY (Model))";
			myDataBase.execSQL(strRegQry);
			status = myDataBase.insert("tblCustomerRegistration", null, values);
		} catch (Exception exp) {

		} finally {
			myDataBase.close();
		}

		return (status == -1) ? false : true;
	}

	/**
	 * Overwrites the row whose Model equals the given name and writes back the next service values
	 * loaded in onCreate. It shows a toast and returns true only when exactly one row changed.
	 */
	public boolean updateVehicle(final String Model, final String Variant,
			final String FuelType, final String VIN, final String Currentkms,
			final String RegNo, final String Country,
			final String ServiceAdvisorNo, final String ServiceAdvisorNo2,
			final String ServiceAdvisorNo3, final String ServiceAdvisorNo4,
			final String ServiceAdvisorNo5, final String PUCExpiry,
			final String InsuranceExpiry, final Boolean chkPUC,
			final Boolean chkInsurance) {

		int status = 0;

		ContentValues values = new ContentValues();
		values.put("Model", Model);
		values.put("Variant", Variant.trim());
		values.put("FuelType", FuelType.trim());
		values.put("VIN", VIN.trim());
		values.put("Currentkms", Currentkms.trim());
		values.put("RegNo", RegNo.trim());
		values.put("Country", Country.trim());
		values.put("ServiceAdvisorNo", ServiceAdvisorNo.trim());
		values.put("ServiceAdvisorNo2", ServiceAdvisorNo2.trim());
		values.put("ServiceAdvisorNo3", ServiceAdvisorNo3.trim());
		values.put("ServiceAdvisorNo4", ServiceAdvisorNo4.trim());
		values.put("ServiceAdvisorNo5", ServiceAdvisorNo5.trim());
		values.put("PUCExpiry", PUCExpiry.trim());
		values.put("InsuranceExpiry", InsuranceExpiry.trim());
		values.put("chkPUC", chkPUC);
		values.put("chkInsurance", chkInsurance);
	values.put("NextServiceDate", nextSD);
	values.put("NextServiceKM", nextSKM);

		try {
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
			String strRegQry = "create table if not exists tblCustomerRegistration(Model Text,Variant Text,FuelType Text,VIN Text,Currentkms Text,RegNo Text,Country Text,ServiceAdvisorNo Text,ServiceAdvisorNo2 Text,ServiceAdvisorNo3 Text,ServiceAdvisorNo4 Text,ServiceAdvisorNo5 Text,PUCExpiry Text,InsuranceExpiry Text,NextServiceDate Text,NextServiceKM Number,chkPUC Boolean,chkInsurance Boolean,PRIMARY KEY (Model))";
			myDataBase.execSQL(strRegQry);
			// The Model value is bound as a selection argument, not concatenated into the SQL.
			status = myDataBase.update("tblCustomerRegistration", values,
					"Model=?", new String[] { Model });
		} catch (Exception exp) {
			Log.i("saz", exp.toString());
		} finally {
			myDataBase.close();
		}

		// With Model as the primary key, at most one row can match. A result of 0 means no row had
		// that Model, or the update failed and was logged.
		if (status == 1) {
			Toast.makeText(U215RegistrationActivity.this, "Records updated", Toast.LENGTH_SHORT)
					.show();
			return true;
		} else
			return false;

	}

	/**
	 * Opens the phone contact picker when a tap is released over a number field's right-hand
	 * compound drawable, returning true to consume that touch. Any other touch returns false, so
	 * the field behaves normally.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		emergency_no = getResources().getStringArray(
				R.array.emergency_numbers);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.emergency_list_view,
				R.id.tvEmergency);

		switch (v.getId()) {

		case R.id.etServiceAdvisorNo:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Index 2 of getCompoundDrawables is the right-hand drawable. A release whose raw
				// x is at or beyond the field's right edge minus that drawable's width counts as a
				// tap on the icon.
				if (event.getRawX() >= (etServiceAdvisorNo.getRight() - etServiceAdvisorNo
						.getCompoundDrawables()[2].getBounds().width())) {

					Intent intent = new Intent(Intent.ACTION_PICK,
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
					startActivityForResult(intent, PICK_CONTACT1);
					return true;
				}
			}
			break;
		case R.id.etServiceAdvisorNo2:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// This case and the remaining ones repeat the same test, each starting the picker
				// with its own request code.
				if (event.getRawX() >= (etServiceAdvisorNo.getRight() - etServiceAdvisorNo
						.getCompoundDrawables()[2].getBounds().width())) {

					Intent intent = new Intent(Intent.ACTION_PICK,
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
					startActivityForResult(intent, PICK_CONTACT2);
					return true;
				}
			}
			break;

		case R.id.etServiceAdvisorNo3:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (event.getRawX() >= (etServiceAdvisorNo.getRight() - etServiceAdvisorNo
						.getCompoundDrawables()[2].getBounds().width())) {

					Intent intent = new Intent(Intent.ACTION_PICK,
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
					startActivityForResult(intent, PICK_CONTACT3);
					return true;
				}
			}
			break;

		case R.id.etServiceAdvisorNo4:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (event.getRawX() >= (etServiceAdvisorNo.getRight() - etServiceAdvisorNo
						.getCompoundDrawables()[2].getBounds().width())) {

					Intent intent = new Intent(Intent.ACTION_PICK,
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
					startActivityForResult(intent, PICK_CONTACT4);
					return true;
				}
			}
			break;

		case R.id.etServiceAdvisorNo5:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (event.getRawX() >= (etServiceAdvisorNo.getRight() - etServiceAdvisorNo
						.getCompoundDrawables()[2].getBounds().width())) {

					Intent intent = new Intent(Intent.ACTION_PICK,
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
					startActivityForResult(intent, PICK_CONTACT5);
					return true;
				}
			}
			break;

		default:
			break;
		}
		// Touches outside the icon fall through, so the field still takes focus and input.
		return false;

	}

	// Reading number for Contact List and returing number
	public String getContactNumber(Uri contactData) {

		// Queries the picked phone entry and returns the NUMBER column of its first row, trimmed.
		// It returns "" if there is no row or the read fails; the cursor is closed in either case.
		String number = "";
		Cursor c = getContentResolver().query(contactData, null, null, null,
				null);

		try {
			Log.i("saz", "contact uri: " + contactData.toString());
			// Only the first row is used. A phone-entry Uri names a single entry.
			if (c.moveToFirst()) {

				number = c
						.getString(c
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

				Log.i("saz", "Number: " + number + " lenght: " + number.length());

			}
		} catch (Exception e) {

			Log.i("saz", e.toString());
		} finally {
			c.close();
		}

		// Trimmed so that callers such as isValidNumber don't see surrounding whitespace.
		return number.trim();

	}

}
