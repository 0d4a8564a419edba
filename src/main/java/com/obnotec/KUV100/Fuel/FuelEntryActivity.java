/*
 * Records a single fuel fill-up: a form takes the date, price per unit, odometer km, quantity and
 * a tank-filled flag, and fills itself from the database when an "id" extra names an existing
 * entry. Price and quantity share a TextWatcher that keeps a total-cost field up to date. On
 * submit, the input is range-checked, then getPreviousFuelDetails fetches the entries dated before
 * and after the chosen date so the km can be bounded, and a confirm dialog saves through
 * DataBaseHelper.insertFuelEntry. After saving, the km picks a service-due message whose OK button
 * runs getServiceParameters, which hands the first and last odometer readings to
 * ServiceLogicActivity. Dates move between the DD/MM/YYYY text on the date button and the YYYYMMDD
 * form used in queries, and many fields carry state between these steps.
 */
package com.obnotec.KUV100.Fuel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.adapter.DateValidator;
import com.obnotec.KUV100.database.DataBaseHelper;
import com.obnotec.KUV100.structure.U215RegistrationActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FuelEntryActivity extends Activity
{
	/**
	 * One dialog built in onCreate and reused for the service-due message after a save; each
	 * branch sets its own title, message and OK button before showing it.
	 */
	AlertDialog alertDialog;
	TextView txtHeader;
	/**
	 * etDateForDB holds the chosen date as YYYYMMDD and is the split point for the neighbour
	 * lookup; the "1" variant holds the edited entry's original stored date, taken from the
	 * "edit2" extra, so that entry can be left out of the following-entry query.
	 */
	String etDateForDB;
	String etDateForDB1;
	String etDateRegister;
	String etDateRegister1;

	private ImageView backBtn;
	private SQLiteDatabase myDataBase;
	private TextView submit;

	private String todayDate;

	private EditText price = null;
	private EditText km = null;
	private EditText qty = null;
	private CheckBox tankFilled = null;
	private Button date = null;
	private String dateText = null;
	private String priceText = null;
	private String kmText = null;
	private String qtyText = null;
	private String fuelID = null;
	/**
	 * Stays "0" unless an "edit" extra arrives; submit rebuilds etDateForDB from the date button
	 * only when this equals "1".
	 */
	private String editID = "0";
	private String startDate = "";
	private String lastDate = "";
	private String tankFilledText = null;

	/**
	 * Odometer readings of the neighbouring entries that getPreviousFuelDetails returns, used as
	 * the lower and upper km bounds on submit.
	 */
	private String prevKm = null;
	private String nextKm = null;

	/**
	 * Picked date. mMonth arrives zero-based from Calendar or the date picker, but updateDisplay
	 * increments it in place, so after the date is displayed it holds the one-based month.
	 */
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	private String sMonth = null;
	private String sDay = null;
	private Cursor cursor = null;
	private EditText totCost = null;
	/**
	 * Dates held as YYYYMMDD integers so that a plain numeric comparison orders them by date: the
	 * year fills the leading digits, then the two-digit month, then the two-digit day.
	 */
	private int icurrDate = 0;
	private int iTodayDate = 0;

	private ImageView help = null;
	private TextView helpText = null;

	/**
	 * Day, month and year text cut from the date button once in onCreate; the picker opens at this
	 * date whenever the button has text.
	 */
	private String strDay = null;
	private String strMonth = null;
	private String strYear = null;
	private DataBaseHelper myDbHelper = null;

	/**
	 * Two fixed decimals: a price of 95.5 times 10 units prints as "955.00".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("#0.00");

	boolean boolFirstElement = false;
	boolean inEditMode = false;

	/**
	 * Defaults only; in edit mode they are overwritten from the date button before they are used.
	 */
	int editYear = 2013;
	int editMonth = 0;
	int editDay = 1;

	int editYear1 = 2013;
	int editMonth1 = 0;
	int editDay1 = 1;

	/**
	 * First and last odometer readings by date, filled in by getServiceParameters and passed on as
	 * extras.
	 */
	Integer lastKM = 0;
	Integer startKM = 0;

	/**
	 * Passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final int DATE_DIALOG_ID = 0;

	@Override
	public void onBackPressed()
	{
		// Leaves without saving anything that was typed into the form.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuelentry);
		// Built once here so the save handler's nested listeners can reuse it.
		alertDialog = new AlertDialog.Builder(FuelEntryActivity.this, AlertDialog.THEME_HOLO_DARK).create();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTitle(R.string.fuel_record);

		// The date field is a Button whose text holds DD/MM/YYYY; tapping it opens the managed
		// date picker dialog.
		date = (Button) findViewById(R.id.editText1);
		price = (EditText) findViewById(R.id.editText2);
		km = (EditText) findViewById(R.id.editText3);
		qty = (EditText) findViewById(R.id.editText4);
		tankFilled = (CheckBox) findViewById(R.id.checkBox1);

		totCost = (EditText) findViewById(R.id.totCost);
		help = (ImageView) findViewById(R.id.helpImg);

		backBtn = (ImageView) findViewById(R.id.button2);
		submit = (TextView) findViewById(R.id.button1);
	
		date.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDialog(DATE_DIALOG_ID);
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				FuelEntryActivity.this.finish();
			}
		});

		// An "id" extra that is missing, empty or the text "null" leaves fuelID null, which means
		// a new entry; any other value loads that entry and is later passed to insertFuelEntry.
		if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equalsIgnoreCase("null")
				&& !getIntent().getStringExtra("id").equalsIgnoreCase(""))
		{
			fuelID = getIntent().getStringExtra("id");
		}

		// An "edit" extra turns on edit mode; "edit2" then carries the entry's stored date as
		// YYYYMMDD.
		if (getIntent().getStringExtra("edit") != null && !getIntent().getStringExtra("edit").equalsIgnoreCase("null")
				&& !getIntent().getStringExtra("edit").equalsIgnoreCase(""))
		{
			editID = getIntent().getStringExtra("edit");
			inEditMode = true;
			if (getIntent().getStringExtra("edit2") != null
					&& !getIntent().getStringExtra("edit2").equalsIgnoreCase("null")
					&& !getIntent().getStringExtra("edit2").equalsIgnoreCase(""))
			{
				String editDate = getIntent().getStringExtra("edit2");
				// Slices the YYYYMMDD text: characters 0 to 3 give the year, 4 and 5 the month,
				// made zero-based to match Calendar, and 6 and 7 the day.
				editYear1 = Integer.parseInt(editDate.substring(0, 4));
				editMonth1 = Integer.parseInt(editDate.substring(4, 6)) - 1;
				editDay1 = Integer.parseInt(editDate.substring(6, 8));
				etDateRegister1 = editDate;

				// Rebuilds a zero-padded YYYYMMDD string. editMonth1 < 9 means a one-based month
				// below 10; for example, month index 2 with day 7 gives the year followed by "03"
				// and "07".
				if (editMonth1 < 9 && editDay1 < 10)
				{
					etDateForDB1 = "" + editYear1 + "0" + (editMonth1 + 1) + "0" + editDay1;
				}
				else if (editMonth1 < 9 && editDay1 >= 10)
				{
					etDateForDB1 = "" + editYear1 + "0" + (editMonth1 + 1) + editDay1;
				}
				else if (editDay1 < 10 && editMonth1 >= 9)
				{
					etDateForDB1 = "" + editYear1 + (editMonth1 + 1) + "0" + editDay1;
				}
				else
				{
					etDateForDB1 = "" + editYear1 + (editMonth1 + 1) + editDay1;
				}

			}
		}

		if (fuelID != null)
		{
			try
			{
				myDbHelper = new DataBaseHelper(this);
				myDbHelper.createDataBase();

				myDbHelper.openDataBase("OPEN_READWRITE");

				// The cursor columns are read as date, price, km, quantity and tank flag, in that
				// order; the stored date is turned from YYYYMMDD into DD/MM/YYYY for the button.
				cursor = myDbHelper.getFuelEfficiency(fuelID);
				if (cursor != null && cursor.moveToNext())
				{
					date.setText(DateValidator.ChangeDateFormat(cursor.getString(0), "YYYYMMDD", "DD/MM/YYYY"));
					price.setText(cursor.getString(1));
					km.setText(cursor.getString(2));
					qty.setText(cursor.getString(3));
				
					// Only the text "yes", in any letter case, ticks the box; every other value
					// clears it.
					if (cursor.getString(4).equalsIgnoreCase("yes"))
					{
						tankFilled.setChecked(true);
					}
					else
					{
						tankFilled.setChecked(false);
					}
					// The total is computed here directly because the TextWatcher is attached
					// further down, so these setText calls do not trigger it.
					priceText = price.getText().toString().trim();
					qtyText = qty.getText().toString().trim();
					String totalCost = "" + decimalFormat.format((Double.parseDouble(priceText) * Double
							.parseDouble(qtyText)));
					totCost.setText(totalCost);
				}
			}
			catch (Exception e)
			{

			}
			finally
			{
				// Cursor and helper are closed whether or not the load succeeded.
				if (cursor != null)
				{
					cursor.close();
				}
				if (myDbHelper != null)
				{
					myDbHelper.close();
				}
			}
		}

		// get the current date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// display the current date
		if (fuelID == null)
		{
			// A new entry shows today's date; an edited entry keeps the date loaded from its row.
			updateDisplay();
		}
		// These slices rely on the DD/MM/YYYY layout: the day is characters 0 and 1, the month 3
		// and 4, and the year 6 to 9.
		strDay = date.getText().toString().substring(0, 2);
		strMonth = date.getText().toString().substring(3, 5);
		strYear = date.getText().toString().substring(6, 10);

		// One watcher is shared by price and quantity. After either field changes, it recomputes
		// the total from both fields and shows "-" while either is empty; for example, price 100
		// and quantity 12.5 give "1250.00".
		TextWatcher watcher = new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void afterTextChanged(Editable s)
			{
				if (price.getText().toString() != null && !price.getText().toString().equalsIgnoreCase(""))
				{
					priceText = price.getText().toString().trim();
				}
				else
				{
					priceText = null;
				}
				if (qty.getText().toString() != null && !qty.getText().toString().equalsIgnoreCase(""))
				{
					qtyText = qty.getText().toString().trim();
				}
				else
				{
					qtyText = null;
				}
				if (priceText != null && qtyText != null)
				{

					String totalCost = "" + decimalFormat.format((Double.parseDouble(priceText) * Double
							.parseDouble(qtyText)));
					totCost.setText(totalCost);
				}
				else
				{
					totCost.setText("-");
				}

			}
		};

		price.addTextChangedListener(watcher);
		qty.addTextChangedListener(watcher);

		// Checks run in this order: all three fields filled, price from 1 to 999, quantity from 1
		// to 60, then the km and date rules against neighbouring entries, and only then the save
		// prompt.
		submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int minKm = 0;
				int maxKm = 0;
				int iminDate = 0;
				int imaxDate = 0;

				dateText = date.getText().toString().trim();
				priceText = price.getText().toString().trim();
				kmText = km.getText().toString().trim();
				qtyText = qty.getText().toString().trim();
			
				if (!kmText.equals("") && !priceText.equals("") && !qtyText.equals(""))
				{
					// Both bounds are inclusive, so 1 and 999 pass while 0.5 or 1000 show the
					// price toast.
					if (1 <= Double.parseDouble(price.getText().toString().trim())
							&& Double.parseDouble(price.getText().toString().trim()) <= 999)
					{
						if (1 <= Double.parseDouble(qty.getText().toString().trim())
								&& Double.parseDouble(qty.getText().toString().trim()) <= 60)
						{

							// In edit mode the lookup date is rebuilt from the date button as
							// YYYYMMDD; for a new entry etDateForDB keeps the value the date
							// picker's listener set.
							if (editID.equals("1"))
							{
								String editDate = date.getText().toString();
								editYear = Integer.parseInt(editDate.substring(6, 10));
								editMonth = Integer.parseInt(editDate.substring(3, 5)) - 1;
								editDay = Integer.parseInt(editDate.substring(0, 2));
								etDateRegister = editDate;

								if (editMonth < 9 && editDay < 10)
								{
									etDateForDB = "" + editYear + "0" + (editMonth + 1) + "0" + editDay;
								}
								else if (editMonth < 9 && editDay >= 10)
								{
									etDateForDB = "" + editYear + "0" + (editMonth + 1) + editDay;
								}
								else if (editDay < 10 && editMonth >= 9)
								{
									etDateForDB = "" + editYear + (editMonth + 1) + "0" + editDay;
								}
								else
								{
									etDateForDB = "" + editYear + (editMonth + 1) + editDay;
								}

							}

							try
							{
								// Failures from createDataBase and openDataBase are swallowed
								// here; getPreviousFuelDetails opens its own connection by file
								// path anyway.
								myDbHelper = new DataBaseHelper(FuelEntryActivity.this);
								try
								{
									myDbHelper.createDataBase();
								}
								catch (IOException ioe)
								{

								}
								try
								{
									myDbHelper.openDataBase("OPEN_READWRITE");
								}
								catch (SQLException sqle)
								{

								}
								ArrayList<FuelRecord> arl = new ArrayList<FuelRecord>();
								// Element 0 is the highest-km entry dated before the lookup date,
								// or an all-zero placeholder; element 1, when present, is the
								// first entry after it.
								arl = getPreviousFuelDetails(etDateForDB);

								if (arl != null && arl.size() > 0)
								{
									FuelRecord f = arl.get(0);
									// A km of "0", as in the placeholder, leaves minKm at 0, which
									// switches off the lower-bound rule below.
									if (f.getKm() != "0" && !f.getKm().equalsIgnoreCase("0"))
									{
										prevKm = f.getKm();
										minKm = Integer.parseInt(prevKm);
									}
									iminDate = Integer.parseInt(f.getDate());
									if (arl.size() > 1)
									{
										FuelRecord f1 = arl.get(1);
										nextKm = f1.getKm();
										maxKm = Integer.parseInt(nextKm);
										imaxDate = Integer.parseInt(f1.getDate());
									}
								}
							}
							catch (Exception e)
							{

							}
							finally
							{
								if (myDbHelper != null)
								{
									myDbHelper.close();
								}

							}
							// Today's date and the entered date are both turned into YYYYMMDD
							// integers so they can be compared numerically.
							todayDate = DateValidator.getTodayDate();

							iTodayDate = Integer.parseInt(DateValidator.ChangeDateFormat(todayDate, "DD/MM/YYYY",
									"YYYYMMDD"));

							AlertDialog.Builder alertbox = new AlertDialog.Builder(FuelEntryActivity.this,
									AlertDialog.THEME_HOLO_DARK);

							icurrDate = Integer.parseInt(DateValidator.ChangeDateFormat(dateText, "DD/MM/YYYY",
									"YYYYMMDD"));
							int currentKm = 0;
							if (!kmText.equalsIgnoreCase(""))
							{
								currentKm = Integer.parseInt(kmText);
							}
							// The first matching condition in this chain sets the dialog message;
							// the save prompt with Yes and No is built only when none matches.
							if (kmText.equalsIgnoreCase(""))
							{
								alertbox.setMessage("Enter KM");
								alertbox.setNegativeButton("OK", new DialogInterface.OnClickListener()
								{

									@Override
									public void onClick(DialogInterface dialogInterface, int which)
									{

									}
								});

							}
							else if (icurrDate > iTodayDate)
							{
								alertbox.setMessage("Enter less than Today's Date");
								alertbox.setNegativeButton("OK", new DialogInterface.OnClickListener()
								{

									@Override
									public void onClick(DialogInterface dialogInterface, int which)
									{

									}
								});
							}
							else if (!(minKm == 0) && currentKm < minKm && icurrDate > iminDate)
							{
								// The lower bound applies only when an earlier entry has a nonzero
								// km and the new date is later than it; for example, with a
								// previous reading of 12000, entering 11500 asks for more than
								// 12000.
								alertbox.setMessage("Enter greater than " + minKm + " Kms");
								alertbox.setNegativeButton("OK", new DialogInterface.OnClickListener()
								{

									@Override
									public void onClick(DialogInterface dialogInterface, int which)
									{

									}
								});
							}
							else if (!(maxKm == 0) && currentKm > maxKm && icurrDate < imaxDate)
							{
								// The upper bound applies only when a later entry exists and the
								// new date is earlier than it; for example, with a next reading of
								// 15000, entering 15200 asks for less than 15000.
								alertbox.setMessage("Enter less than " + maxKm + " Kms");
								alertbox.setNegativeButton("Ok", new DialogInterface.OnClickListener()
								{

									@Override
									public void onClick(DialogInterface dialogInterface, int which)
									{

									}
								});
							}
							else if (qtyText.equalsIgnoreCase(""))
							{
								alertbox.setMessage("Enter quantity");
								alertbox.setNegativeButton("OK", new DialogInterface.OnClickListener()
								{

									@Override
									public void onClick(DialogInterface dialogInterface, int which)
									{

									}
								});
							}
							else if (priceText.equalsIgnoreCase(""))
							{
								alertbox.setMessage("Enter Price");
								alertbox.setNegativeButton("OK", new DialogInterface.OnClickListener()
								{

									@Override
									public void onClick(DialogInterface dialogInterface, int which)
									{

									}
								});
							}
							else
							{
								alertbox.setMessage("Do you want to save?");
								alertbox.setNegativeButton("No", new DialogInterface.OnClickListener()
								{

									@Override
									public void onClick(DialogInterface dialogInterface, int which)
									{

									}
								});

								// On Yes, the handler checks the date, maps the checkbox to "yes"
								// or "no", saves the row with the date as YYYYMMDD and fuelID
								// (null for a new entry), shows the returned status as a toast,
								// then picks a service message from the km.
								alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int id)
									{
										Log.i("Inside", "DateValidator");
										DateValidator validator = new DateValidator();
										boolean bDate = validator.validate(dateText);
									
										
										// An invalid date only shows a toast; the save below still
										// runs.
										if (!bDate)
										{
											Toast.makeText(FuelEntryActivity.this, "Invalid Date", Toast.LENGTH_SHORT)
													.show();
										}
										if (tankFilled.isChecked())
										{
											tankFilledText = "yes";
										}
										else
										{
											tankFilledText = "no";
										}

										try
										{
											DataBaseHelper myDbHelper = new DataBaseHelper(FuelEntryActivity.this);
											try
											{

												myDbHelper.createDataBase();
											}
											catch (IOException ioe)
											{

												// Error is not a subclass of Exception, so the catch
												// below does not take it and it propagates out of
												// this click handler.
												throw new Error("Unable to create database");
											}
											try
											{

												myDbHelper.openDataBase("OPEN_READWRITE");

											}
											catch (SQLException sqle)
											{
												sqle.printStackTrace();
											}
											String status = "";
											status = myDbHelper.insertFuelEntry(DateValidator.ChangeDateFormat(
													dateText, "DD/MM/YYYY", "YYYYMMDD"), priceText, kmText, qtyText,
													tankFilledText, fuelID);

											Toast.makeText(FuelEntryActivity.this.getApplicationContext(), status,
													Toast.LENGTH_SHORT).show();

											Log.i("Entered", "Entry is:");
											myDbHelper.close();
										}
										catch (Exception e)
										{
											e.printStackTrace();
										}

										// The odometer value picks the next service milestone:
										// below 3000 gives 3000, 3000 to 9999 gives 10000, and
										// each further band of 10000 up to 99999 gives the next
										// multiple of 10000. Any value that matches no band falls
										// to the final else.
										int KiloMeter = Integer.parseInt(km.getText().toString());
										// The branches are not in numeric order, but the bands do
										// not overlap, so the order does not change the result;
										// for example, 45000 km matches the 40000 to 49999 band
										// and shows 50000. Each OK button runs
										// getServiceParameters, then dismisses the dialog and
										// finishes.
										if (KiloMeter >= 20000 && KiloMeter < 30000)
										{
											alertDialog.setTitle("Next Service Due.");
											alertDialog.setMessage("Next Service Due On 30000 KM");
											alertDialog.setButton("OK", new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													getServiceParameters();
													alertDialog.dismiss();
													FuelEntryActivity.this.finish();
												}
											});

											alertDialog.show();
										}
										else if (KiloMeter >= 3000 && KiloMeter < 10000)
										{
											alertDialog.setTitle("Next Service Due.");
											alertDialog.setMessage("Next Service Due On 10000 KM");
											alertDialog.setButton("OK", new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													getServiceParameters();

													alertDialog.dismiss();
													FuelEntryActivity.this.finish();
												}
											});

											alertDialog.show();
										}
										else if (KiloMeter < 3000)
										{
											alertDialog.setTitle("Next Service Due.");
											alertDialog.setMessage("Next Service Due On 3000 KM");
											alertDialog.setButton("OK", new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													getServiceParameters();
													alertDialog.dismiss();
													FuelEntryActivity.this.finish();
												}
											});

											alertDialog.show();
										}
										else if (KiloMeter >= 10000 && KiloMeter < 20000)
										{
											alertDialog.setTitle("Next Service Due.");
											alertDialog.setMessage("Next Service Due On 20000 KM");
											alertDialog.setButton("OK", new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													getServiceParameters();
													alertDialog.dismiss();
													FuelEntryActivity.this.finish();
												}
											});

											alertDialog.show();
										}
										else if (KiloMeter >= 30000 && KiloMeter < 40000)
										{
											alertDialog.setTitle("Next Service Due.");
											alertDialog.setMessage("Next Service Due On 40000 KM");
											alertDialog.setButton("OK", new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													getServiceParameters();
													alertDialog.dismiss();
													FuelEntryActivity.this.finish();
												}
											});

											alertDialog.show();
										}
										else if (KiloMeter >= 40000 && KiloMeter < 50000)
										{
											alertDialog.setTitle("Next Service Due.");
											alertDialog.setMessage("Next Service Due On 50000 KM");
											alertDialog.setButton("OK", new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													getServiceParameters();
													alertDialog.dismiss();
													FuelEntryActivity.this.finish();
												}
											});

											alertDialog.show();
										}
										else if (KiloMeter >= 50000 && KiloMeter < 60000)
										{
											alertDialog.setTitle("Next Service Due.");
											alertDialog.setMessage("Next Service Due On 60000 KM");
											alertDialog.setButton("OK", new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													getServiceParameters();
													alertDialog.dismiss();
													FuelEntryActivity.this.finish();
												}
											});
											alertDialog.show();
										}
										else if (KiloMeter >= 60000 && KiloMeter < 70000)
										{
											alertDialog.setTitle("Next Service Due.");
											alertDialog.setMessage("Next Service Due On 70000 KM");
											alertDialog.setButton("OK", new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													getServiceParameters();
													alertDialog.dismiss();
													FuelEntryActivity.this.finish();
												}
											});

											alertDialog.show();
										}
										else if (KiloMeter >= 70000 && KiloMeter < 80000)
										{
											alertDialog.setTitle("Next Service Due.");
											alertDialog.setMessage("Next Service Due On 80000 KM");
											alertDialog.setButton("OK", new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													getServiceParameters();
													alertDialog.dismiss();
													FuelEntryActivity.this.finish();
												}
											});

											alertDialog.show();
										}
										else if (KiloMeter >= 80000 && KiloMeter < 90000)
										{
											alertDialog.setTitle("Next Service Due.");
											alertDialog.setMessage("Next Service Due On 90000 KM");
											alertDialog.setButton("OK", new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													getServiceParameters();
													alertDialog.dismiss();
													FuelEntryActivity.this.finish();
												}
											});

											alertDialog.show();
										}
										else if (KiloMeter >= 90000 && KiloMeter < 100000)
										{
											alertDialog.setTitle("Next Service Due.");
											alertDialog.setMessage("Next Service Due On 100000 KM");
											alertDialog.setButton("OK", new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													getServiceParameters();
													alertDialog.dismiss();
													FuelEntryActivity.this.finish();
												}
											});

											alertDialog.show();
										}
										else
										{

											// This branch is reached only for 100000 km or more,
											// because any negative value already matched the
											// below-3000 band; it opens the efficiency screen
											// without showing a service message.
											Intent intent = new Intent(FuelEntryActivity.this,
													FuelEfficiencyActivity.class);
											startActivityForResult(intent, requestCode);
											FuelEntryActivity.this.finish();
										}
									}
								});

							}
							alertbox.create().show();
						}
						else
						{
							Toast.makeText(FuelEntryActivity.this.getApplicationContext(),
									"Quantity should be between 1 and 60", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(FuelEntryActivity.this.getApplicationContext(),
								"Price should be between 1 and 999", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(FuelEntryActivity.this.getApplicationContext(), "Please fill all mandatory details",
							Toast.LENGTH_SHORT).show();
				}
			}

		});

		// Builds a scrollable, padded help text inside an info dialog whose OK button only closes
		// it.
		help.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				helpText = new TextView(FuelEntryActivity.this);
				helpText.setText(R.string.fuelInfo);
				

			
				helpText.setTextColor(getResources().getColor(R.color.white));
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				helpText.setLayoutParams(params);
				helpText.setPadding(10, 10, 10, 10);

				ScrollView view1 = new ScrollView(FuelEntryActivity.this);
				view1.setLayoutParams(params);
				view1.addView(helpText);
				AlertDialog.Builder alert = new AlertDialog.Builder(FuelEntryActivity.this,
						AlertDialog.THEME_HOLO_DARK);
				alert.setView(view1);
				alert.setTitle("Info");
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int which)
					{
					}
				});
				alert.create();
				alert.show();
			}

		});
	}

	/**
	 * Returns at most two records around the given YYYYMMDD date. The first is the highest-km
	 * entry dated strictly before it, or a placeholder whose fields are all "0" or 0 when there is
	 * none. The second, added only when a later entry exists, is the lowest-km one after it in
	 * edit mode (leaving out etDateForDB1), otherwise the one with the lowest id. The dates are
	 * compared as text, which matches date order for equal-length YYYYMMDD strings. A null date
	 * takes the highest-id entry and skips the second query.
	 */
	public ArrayList<FuelRecord> getPreviousFuelDetails(String date)
	{
		ArrayList<FuelRecord> arl = new ArrayList<FuelRecord>();
		Cursor cursor = null;

		try
		{

			boolean firsteditmode = false;
			// Opens the database file directly from the app's databases directory instead of
			// through DataBaseHelper; it is closed in the finally block.
			myDataBase = SQLiteDatabase.openDatabase(getFilesDir().getParentFile().getPath() + "/databases/TUV300.db",
					null, SQLiteDatabase.OPEN_READWRITE);
			String strQry = "";
			if (date != null)
			{
				if (inEditMode)
				{
					strQry = "select km,date,ID,qty from tmfuelentry where date < '" + date + "' order by km desc";
				}
				else
				{
					strQry = "select km,date,ID,qty from tmfuelentry where date < '" + date + "' order by km desc";
				}
			}
			else
			{
				strQry = "select km,date,ID,qty from tmfuelentry order by id desc";
			}

			cursor = myDataBase.rawQuery(strQry, null);

			if (cursor.moveToNext() && cursor != null)
			{
				FuelRecord f = new FuelRecord();
				f.setKm(cursor.getString(0));
				f.setDate(cursor.getString(1));
				f.setId(Integer.parseInt(cursor.getString(2)));
				f.setQty(cursor.getString(3));

				arl.add(f);
			}
			else
			{
				// No earlier entry: firsteditmode is recorded, and the zero placeholder keeps
				// index 0 filled so callers can always read arl.get(0).
				firsteditmode = true;
				FuelRecord f = new FuelRecord();
				f.setKm("0");
				f.setDate("0");
				f.setId(0);
				f.setQty("0");

				arl.add(f);
			}

			if (date != null)
			{
				String strQry1 = "";

				// The edit-mode queries leave out rows stored on the entry's original date, so the
				// entry being edited is not returned as its own upper neighbour.
				if (inEditMode && firsteditmode == true)
				{
					strQry1 = "Select km,date,id,qty from tmfuelentry where date > '" + date + "' and date <> '"
							+ etDateForDB1 + "' order by km";
				}
				else if (inEditMode && firsteditmode == false)
				{
					strQry1 = "Select km,date,id,qty from tmfuelentry where date > '" + date + "' and date <> '"
							+ etDateForDB1 + "' order by km ";
				}
				else
				{
					strQry1 = "Select km,date,id,qty from tmfuelentry where date > '" + date + "'order by id ";
				}

				Cursor cursor1 = null;
				cursor1 = myDataBase.rawQuery(strQry1, null);
				if (cursor1.moveToNext())
				{
					FuelRecord f = new FuelRecord();
					f.setKm(cursor1.getString(0));
					f.setDate(cursor1.getString(1));
					f.setId(Integer.parseInt(cursor1.getString(2)));
					f.setQty(cursor1.getString(3));
					arl.add(f);
				}
				cursor1.close();
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			// Closes the cursor and database whether or not a query threw; any exception leaves
			// the list with the records collected so far.
			if (cursor != null)
				cursor.close();
			myDataBase.close();
		}

		return arl;
	}

	/**
	 * Increments mMonth in place, so it is one-based afterwards, then pads month and day to two
	 * digits and appends a trailing space. For example, mMonth 2 and mDay 7 display as "07/03/"
	 * followed by the year.
	 */
	private void updateDisplay()
	{
		++mMonth;
		if (mMonth < 10)
		{
			sMonth = "0" + Integer.toString(mMonth);
		}
		else
		{
			sMonth = "" + Integer.toString(mMonth);
		}
		if (mDay < 10)
		{
			sDay = "0" + Integer.toString(mDay);
		}
		else
		{
			sDay = "" + Integer.toString(mDay);
		}
		date.setText(new StringBuilder().append(sDay).append("/").append(sMonth).append("/").append(mYear).append(" "));
	}

	/**
	 * Stores the picked date, builds the DD/MM/YYYY and YYYYMMDD forms, then refreshes the button.
	 * Assigning monthOfYear sets mMonth back to zero-based before updateDisplay increments it
	 * again.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			// Month and day each get a leading "0" when they are a single digit; for example,
			// monthOfYear 8 and day 30 give "30/09/" plus the year and the year plus "0930", while
			// monthOfYear 9 gives month "10" with no padding.
			if (mMonth < 9 && mDay < 10)
			{
				etDateRegister = "0" + mDay + "/0" + (mMonth + 1) + "/" + mYear;
				etDateForDB = "" + mYear + "0" + (mMonth + 1) + "0" + mDay;
			}
			else if (mMonth < 9 && mDay >= 10)
			{
				etDateRegister = mDay + "/0" + (mMonth + 1) + "/" + mYear;
				etDateForDB = "" + mYear + "0" + (mMonth + 1) + mDay;
			}
			else if (mDay < 10 && mMonth >= 9)
			{
				etDateRegister = "0" + mDay + "/" + (mMonth + 1) + "/" + mYear;
				etDateForDB = "" + mYear + (mMonth + 1) + "0" + mDay;
			}
			else
			{
				etDateRegister = mDay + "/" + (mMonth + 1) + "/" + mYear;
				etDateForDB = "" + mYear + (mMonth + 1) + mDay;
			}

			updateDisplay();
		}
	};

	/**
	 * The Activity calls onCreateDialog only the first time showDialog uses an id, so the picker's
	 * starting date is fixed when it first opens. Months are turned back to zero-based for
	 * DatePickerDialog; the first branch subtracts 1 from mMonth because updateDisplay left it
	 * one-based.
	 */
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
		case DATE_DIALOG_ID:
			if (date.getText() == null || date.getText() == "")
			{
				dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Dialog_MinWidth, mDateSetListener,
						mYear, mMonth - 1, mDay);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			else
			{
				dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Dialog_MinWidth, mDateSetListener,
						Integer.parseInt(strYear), Integer.parseInt(strMonth) - 1, Integer.parseInt(strDay));
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			break;
		}
		return dialog;
	}

	/**
	 * Static and 0, so every screen started from here shares the same request code.
	 */
	private static int requestCode = 0;

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data)
	{
		// Passes the child's result code on to whoever started this screen; a result of 2222
		// closes this screen as well.
		setResult(resCode);
		if (resCode == RESULT_CANCELED)
		{

		}
		else if (resCode == 2222)
		{
			finish();
		}
	}

	/**
	 * Reads every entry ordered by the text date. With more than one entry, it sends the first and
	 * last km and dates to ServiceLogicActivity; with zero or one, it opens the efficiency screen
	 * instead. Either way, this screen finishes afterwards.
	 */
	public void getServiceParameters()
	{
		Cursor cursor = null;
		try
		{
			myDataBase = SQLiteDatabase.openDatabase(getFilesDir().getParentFile().getPath() + "/databases/TUV300.db",
					null, SQLiteDatabase.OPEN_READWRITE);
			String sql = "select km, date from tmfuelentry order by date";

			cursor = myDataBase.rawQuery(sql, null);

			// Two or more rows are needed so that the first and last readings come from different
			// entries.
			if (cursor != null && cursor.getCount() > 1)
			{
				cursor.moveToFirst();
				startKM = cursor.getInt(cursor.getColumnIndex("km"));
				startDate = cursor.getString(cursor.getColumnIndex("date"));

				cursor.moveToLast();
				lastKM = cursor.getInt(cursor.getColumnIndex("km"));
				lastDate = cursor.getString(cursor.getColumnIndex("date"));

				Intent intent = new Intent(FuelEntryActivity.this, ServiceLogicActivity.class);
				Bundle b = new Bundle();
				b.putString("STARTDATE", startDate);
				b.putString("LASTDATE", lastDate);
				b.putInt("STARTKM", startKM);
				b.putInt("LASTKM", lastKM);
				intent.putExtras(b);
				startActivityForResult(intent, requestCode);
			}
			else
			{
				Intent intent = new Intent(FuelEntryActivity.this, FuelEfficiencyActivity.class);
				startActivityForResult(intent, requestCode);
				FuelEntryActivity.this.finish();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.d("FuelEntryDebug", "e : " + e.getMessage());
		}
		finally
		{
			cursor.close();
			myDataBase.close();
		}
		myDataBase.close();

		FuelEntryActivity.this.finish();
	}
	/**
	 * Inflates the popup menu: item3 opens the registration screen and item5 the dashboard, and
	 * both finish this screen. Any other item does nothing but is still reported as handled by
	 * returning true.
	 */
	public void showPopup(View v)
	{
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.tuv300menu, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{

				switch (item.getItemId())
				{

				case R.id.item3:
					Intent intent4 = new Intent(FuelEntryActivity.this, U215RegistrationActivity.class);
					startActivityForResult(intent4, requestCode);
					finish();
					break;
				case R.id.item5:
					Intent intent3 = new Intent(FuelEntryActivity.this, Dashboard.class);
					startActivityForResult(intent3, requestCode);
					finish();
					break;

				}
				return true;
			}
		});

		popup.show();
		
	}
}
