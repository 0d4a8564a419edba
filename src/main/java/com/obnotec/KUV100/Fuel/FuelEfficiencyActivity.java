/*
 * Reads every fuel entry, works out tank-to-tank efficiency for each fill along with total cost,
 * overall efficiency and cost per km, and shows the rows newest first in a table above three
 * summary texts. If the screen was opened with extras, the next-service date and km go to the
 * database helper first. Long-pressing a row offers edit, delete or delete all. Delete reopens the
 * database inside getServiceParameters, which then goes on to the service screen or a fresh copy
 * of this one. Delete all starts this screen over. A result code of 2222 from a child closes this
 * screen and is passed up with setResult.
 */
package com.obnotec.KUV100.Fuel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TableLayout;
import android.widget.TableRow;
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
import java.util.List;

public class FuelEfficiencyActivity extends Activity {
	
/**
 * Id that onCreateDialog answers with the two-choice delete list.
 */
private static final int SPINNER_DIALOG_ID = 0;
TableRow tablerowDataRow;
	
private static int requestCode=0;

/**
 * Per-row scratch values filled from the cursor in onCreate's loop.
 */
private String date = null, price = null, km = null, qty = null;
private Cursor cursor = null;

private TextView date1 = null;
private int id = 0;
/**
 * fuelCost sums price times qty over all rows, and qtys sums qty over every row but the first.
 * firstKm and lastKm are the first and last odometer readings, and cumEff is the distance between
 * them divided by qtys.
 */
private double fuelCost = 0, qtys = 0, firstKm = 0.0,
		lastKm = 0.0, cumEff = 0.0;
private TextView totalCostTxt, cumEFFTxt, costKMTxt;
private ImageView imgBack = null;
private double costKM, firstCost;
/**
 * prevKm is the odometer at the last full-tank row, totalQty the fuel added since then, and
 * fuelEff the current row's result.
 */
private double prevKm = 0.0, totalQty   = 0.00, fuelEff = 0.00;
  private int mainId = 0 ;
  
  /**
   * Id of the row that was long-pressed, as a one-element argument for the single-row delete.
   */
  private String[] whereArgs = null;
  
  private DataBaseHelper myDbHelper = null;
  /**
   * Set when the intent has extras, so nextService is written before the table is read.
   */
  private boolean serviceFlag = false;
  
  /**
   * Filled by getServiceParameters from the earliest and latest entries.
   */
  String startDate = "";
  String lastDate = "";
  Integer lastKM = 0, startKM = 0;
  
  @Override
	public void onBackPressed()
	{
		finish();
	}
  
  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.fuelefficency);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTitle(R.string.fuel_record);
		imgBack = (ImageView)findViewById(R.id.button2);
		imgBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Any extras bundle counts, even one without these keys; a missing NEXTSKM reads as 0 and
		// a missing NEXTSD as null.
		if(getIntent().getExtras()!=null)
		{
			Bundle b=getIntent().getExtras();
			nextSDate=b.getString("NEXTSD");
			Log.i("Date getIntent", "Issss"+nextSDate);
			nextSKM=b.getInt("NEXTSKM");
			Log.i("KM getIntent", "Issss"+nextSKM);
			serviceFlag = true;
			Log.i("Flag", "Is... "+serviceFlag);
		}
		try {
			
			  myDbHelper = new DataBaseHelper(FuelEfficiencyActivity.this);
				try {
					// An IOException here is only logged, so the open below is still attempted.
					myDbHelper.createDataBase();
				} catch (IOException ioe) {
				ioe.printStackTrace();
				}
				
				try {
					
					myDbHelper.openDataBase("OPEN_READWRITE");
					
				} catch (SQLException sqle) {
				sqle.printStackTrace();
				}
				
				if(serviceFlag)
				{
					myDbHelper.nextService(nextSDate,nextSKM);
					
				}
			
		
			// The loop treats cursor order as chronological, because isFirst, prevKm and lastKm
			// all depend on it.
			cursor = myDbHelper.getFuelEfficiency(null);

			final TableLayout layout = (TableLayout) findViewById(R.id.tableLayout);
			
			// Always shows two decimals and at least one integer digit, so 15 becomes "15.00" and
			// 0.5 becomes "0.50".
			DecimalFormat df = new DecimalFormat("#0.00");
			
			ArrayList<FuelRecord> arl = new ArrayList<>();
			
			if (cursor != null) {
			
			// Columns are read by position: 0 date, 1 price, 2 km, 3 qty, 4 the tank flag ("yes"
			// when filled), 5 id. A non-numeric price, km or qty throws to the outer catch, so no
			// rows are added and the summary texts are not set.
			while (cursor.moveToNext()) {
		
				date = cursor.getString(0);
				price = cursor.getString(1);
				km = cursor.getString(2);
				qty = cursor.getString(3);
				id = cursor.getInt(5);
				
				// Efficiency rule (tank to tank): the first row only sets the starting odometer. A
				// full-tank row ("yes") divides the distance since the previous full-tank row (or
				// the first row) by its own qty plus the qty of any partial fills in between.
				// Partial fills show 0 and carry their qty forward. E.g. rows at 1000 km, 1300 km
				// with 20 L full, 1450 km with 5 L partial and 1600 km with 10 L full show 15.00,
				// 0 and (1600-1300)/15 = 20.00.
				if(cursor.isFirst()){
					
					prevKm = Double.parseDouble(km);
					
				}else{				
					if(cursor.getString(4).equalsIgnoreCase("yes")){
							
						totalQty = totalQty + Double.parseDouble(qty);
						fuelEff = (Double.parseDouble(km) - prevKm)
								/ totalQty;
						
						prevKm = Double.parseDouble(km);
						totalQty = 0;
								
					}else{
						
						fuelEff = 0;
							
						totalQty = totalQty + Double.parseDouble(qty);

					}
				
				}
				
				FuelRecord fuel = new FuelRecord();
				fuel.setDate(date);
				fuel.setPrice(price);
				fuel.setKm(km);
				fuel.setQty(qty);
				fuel.setId(id);
				// The first row and partial fills leave fuelEff at exactly 0, so they show "0"
				// rather than "0.00".
				if(fuelEff == 0){
					
					fuel.setFuelEff("0");
					
				}
				else
				{
					fuel.setFuelEff(df.format(fuelEff));
					
				}
				
					
				fuelCost = fuelCost + (Double.parseDouble(price) * Double.parseDouble(qty));
				// The first row's qty is left out because distance is measured from that row's
				// odometer onward; firstCost is taken off costKM for the same reason.
				if (!cursor.isFirst())
					qtys = qtys + Double.parseDouble(qty);

				if (cursor.isFirst()) {
					firstKm = Double.parseDouble(km);
					firstCost = Double.parseDouble(price) * Double.parseDouble(qty);
				}
				if (cursor.isLast()) 
					lastKm = Double.parseDouble(km);
				// Example: rows at 1000, 1300 and 1600 km with 20, 20 and 10 L at a price of 100.
				// The summary is only set on the last row, because lastKm is 0 until then: cumEff
				// = 600/30 = 20.00 and costKM = (5000 - 2000)/600 = 5.00. With a single row, qtys
				// stays 0 and both values stay 0.
				if (lastKm != 0 && qtys != 0) {
					cumEff = (lastKm - firstKm) / qtys;
					costKM = (fuelCost - firstCost) / (lastKm - firstKm);
				}

				arl.add(fuel);
				
			}
			
			
			 // Walks the list backwards so the newest entry ends up at the top of the table.
			 for( int i= arl.size()-1; i>=0; i--) {
			        FuelRecord f = arl.get(i);
				
                  TableRow row1 = new TableRow(FuelEfficiencyActivity.this);
				
				  row1.setGravity(Gravity.CENTER);
				
				  row1.setBackgroundResource(R.drawable.cellshape);
				 
				  row1.setMinimumHeight(100);
				  
				  date1 = new TextView(FuelEfficiencyActivity.this);
				  
				  // Stored dates are shown as DD/MM/YYYY, while f keeps the raw YYYYMMDD value
				  // that the edit action passes on.
				  date1.setText(DateValidator.ChangeDateFormat(f.getDate(), "YYYYMMDD", "DD/MM/YYYY"));
				  
				  date1.setGravity(Gravity.CENTER);
				  
				  date1.setTextColor(Color.BLACK);
				  
				  row1.addView(date1);
				  
				  final TextView price1 = new TextView(FuelEfficiencyActivity.this);
				  
				  price1.setText(f.getPrice());
				  
				  price1.setGravity(Gravity.CENTER);
				  
				  price1.setTextColor(Color.BLACK);
				  
				  row1.addView(price1);
				  
					
				  final TextView km1 = new TextView(FuelEfficiencyActivity.this);
				  
				  km1.setText(f.getKm());
				  
				  km1.setGravity(Gravity.CENTER);
				  
				  km1.setTextColor(Color.BLACK);
				 
				  row1.addView(km1);
				 
				  final TextView qty1 = new TextView(FuelEfficiencyActivity.this);
				  
				  qty1.setText(f.getQty());
				  
				  qty1.setGravity(Gravity.CENTER);
				  
				  qty1.setTextColor(Color.BLACK);
				  
				  row1.addView(qty1);
				  
				  final TextView fuel1 = new TextView(FuelEfficiencyActivity.this);
				  
				  fuel1.setText(f.getFuelEff());
				  
				  fuel1.setGravity(Gravity.CENTER);
				  
				  fuel1.setTextColor(Color.BLACK);
					
				  row1.addView(fuel1);
				  
				  // The row's view id holds the record's database id, and its content description
				  // holds the displayed date that becomes the dialog title.
				  row1.setId(f.getId());
				  
				 
				  row1.setContentDescription(date1.getText());
				   
				  row1.setLongClickable(true);
				  
				  row1.setOnLongClickListener(new OnLongClickListener() {

					   
					@Override
					public boolean onLongClick(final View v) {
					
						// mainId and whereArgs are fields, so the dialog actions below use the row
						// long-pressed most recently.
						mainId = v.getId(); 
						
						// Overwritten on every long press, so an OK tapped later deletes whichever
						// row was pressed last.
						whereArgs = new String[] { Integer.toString(mainId)};
					
						String str = v.getContentDescription().toString();
					
						final CharSequence[] items = { "Edit", "Delete",
								"Delete all records" };
						
						AlertDialog.Builder builder = new AlertDialog.Builder(
								FuelEfficiencyActivity.this, AlertDialog.THEME_HOLO_DARK);
				
				builder.setTitle(str);
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						
						Log.i("saz", "launcheddddd");
						
						if (item == 0) {

							// call edit function
							Intent intent = new Intent(
									FuelEfficiencyActivity.this,
									FuelEntryActivity.class);
							// The entry screen gets the row id and the raw stored date as strings,
							// with "edit" set to "1".
							intent.putExtra("id", Integer.toString(mainId));
							intent.putExtra("edit", Integer.toString(1));
							intent.putExtra("edit2", f.getDate());
							startActivityForResult(intent, requestCode);
							finish();
							
						} else if (item == 1) {

							try {
								
								AlertDialog.Builder dialogWarning = new AlertDialog.Builder(FuelEfficiencyActivity.this, AlertDialog.THEME_HOLO_DARK);
				
								dialogWarning.setTitle(R.string.delete_conf);
								
								dialogWarning.setPositiveButton("OK",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												
												// A new helper is created and opened for the delete,
												// because onCreate's finally block already closed
												// the first one.
												myDbHelper = new DataBaseHelper(FuelEfficiencyActivity.this);
												try {
													myDbHelper.createDataBase();
												} catch (IOException ioException) {
												}
												try {
													myDbHelper.openDataBase("OPEN_READWRITE");
												} catch (SQLException sqle) {
												}
												
												myDbHelper.delete("TMFuelEntry", "id=?", whereArgs);
												// getServiceParameters opens the database again
												// and closes it when done.
												myDbHelper.close();
								
												// getServiceParameters finishes this screen after
												// starting either ServiceLogicActivity or a new copy
												// of this one.
												getServiceParameters();
												
												Toast.makeText(getApplicationContext(), "Record deleted successfully", Toast.LENGTH_SHORT).show();
												
												layout.invalidate();
												layout.refreshDrawableState();
							
											}
										});
								
								 dialogWarning.setNegativeButton("Cancel",null);
								
								 dialogWarning.show();
								
							} catch (Exception e) {
							}

							finally {

								// Runs as soon as the confirmation is shown, not when OK is
								// tapped; the OK handler opens its own helper.
								if (myDbHelper != null)
									myDbHelper.close();
							}

						} else if (item == 2) {

							AlertDialog.Builder dialogWarning1 = new AlertDialog.Builder(FuelEfficiencyActivity.this, AlertDialog.THEME_HOLO_DARK);
							
							dialogWarning1.setTitle(R.string.delete_conf);
							
							dialogWarning1.setPositiveButton("OK",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
								
										try {
							
							myDbHelper = new DataBaseHelper(FuelEfficiencyActivity.this);
							try {
								myDbHelper.createDataBase();
							} catch (IOException ioException) {
							}
							try {
								myDbHelper.openDataBase("OPEN_READWRITE");
							} catch (SQLException sqle) {
							}
							
							// A null where clause removes every row in TMFuelEntry; the return
							// value is the count removed, so the toast appears only if there were
							// rows.
							int i = myDbHelper.delete("TMFuelEntry", null, null);
							
							if(i > 0){
							
							Toast.makeText(getApplicationContext(), "Records deleted successfully", Toast.LENGTH_SHORT).show();
							
							}
							// Starts this screen over so the table is rebuilt empty, then closes
							// the current copy.
							Intent intent = new Intent(FuelEfficiencyActivity.this,FuelEfficiencyActivity.class);
							startActivityForResult(intent, requestCode);		
							finish();

							} catch (Exception e) {

							} finally {

							myDbHelper.close();
							
							if (myDbHelper != null)

							myDbHelper.close();
							
							}
							}
							});
							
							dialogWarning1.setNegativeButton("Cancel", null);
							
							dialogWarning1.show();

							}

							}
							}).show();
							
							// Returning true consumes the long press, so no ordinary click follows
							// it.
							return true;

							}
							});		

				  layout.addView(row1);
				
								
        }
			
		}

		
			// With fewer than two rows, qtys stays 0, so cumEff and costKM show 0.00 while the
			// total cost still counts the single row.
			String strFuelCost = df.format(fuelCost);
			String strCumEff = df.format(cumEff);
			String strcostKM = df.format(costKM);

			totalCostTxt = (TextView) findViewById(R.id.totalCostTxt);
			totalCostTxt.setText(strFuelCost);
			totalCostTxt.setGravity(Gravity.CENTER);
			totalCostTxt.setTextColor(Color.WHITE);
			
			cumEFFTxt = (TextView) findViewById(R.id.cumEffTxt);
			cumEFFTxt.setText(strCumEff);
			cumEFFTxt.setGravity(Gravity.CENTER);
			cumEFFTxt.setTextColor(Color.WHITE);
			
			costKMTxt = (TextView) findViewById(R.id.costKMTxt);
			costKMTxt.setText(strcostKM);
			costKMTxt.setGravity(Gravity.CENTER);
			costKMTxt.setTextColor(Color.WHITE);

			}
			catch (Exception e) {
					
					
				} finally {

					// Runs whether reading succeeded or not, which releases the cursor and closes
					// the helper once the table is built.
					if (cursor != null)
						cursor.close();
					
					if (myDbHelper != null)
						myDbHelper.close();

				}
		
	

  }
	
  /**
   * Builds a dialog listing the two delete choices for SPINNER_DIALOG_ID; any other id gives null.
   */
  protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case SPINNER_DIALOG_ID:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.spinner);
			ListView spinner = (ListView) dialog.findViewById(R.id.spinner);
			
			List<String> list = new ArrayList<String>();
		    list.add("Delete this records");
		    list.add("Delete all records");
		    
		  
		    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
		    this,android.R.layout.simple_spinner_item, list);
		  
		    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    
		    spinner.setAdapter(dataAdapter);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	  private String nextSDate;
	  private int nextSKM;
	
	  /**
	   * Passes every result up; a code of 2222 from a child also closes this screen.
	   */
	  protected void onActivityResult(int requestCode, int resultCode,Intent data) {
			setResult(resultCode);
			
				if(resultCode != RESULT_CANCELED){
					if(resultCode == 2222){
						finish();
					}
				}
				
			}
	  
	  /**
	   * Reads the km and date of every entry in date order. With at least two entries, it sends
	   * the earliest and latest km and date to ServiceLogicActivity; for example, entries at 1000
	   * and 1600 km give STARTKM 1000 and LASTKM 1600. Otherwise it starts this screen over.
	   * Either way this screen finishes. The caller must leave myDbHelper set, because the method
	   * opens it again.
	   */
	  public void getServiceParameters() {

			String sql = "";
			Cursor cursor = null;
			
			try {
				
				myDbHelper.openDataBase("OPEN_READWRITE");
				
				 sql = "select km, date from tmfuelentry";
				
								// Dates stored as YYYYMMDD text sort in calendar order, so the
								// first and last rows are the earliest and latest entries.
								sql = sql +" order by date";
								
				 cursor = myDbHelper.select(sql);
				 
				// One entry or none cannot give a span, so this falls back to reopening this
				// screen.
				if (cursor != null && cursor.getCount() > 1) {
						
						cursor.moveToFirst();
						
						startKM = cursor.getInt(cursor
								.getColumnIndex("km"));
						
						startDate = cursor.getString(cursor
								.getColumnIndex("date"));
						
						cursor.moveToLast();
						lastKM = cursor.getInt(cursor
								.getColumnIndex("km"));
						lastDate = cursor.getString(cursor
								.getColumnIndex("date"));
						
						Intent intent = new Intent(
								FuelEfficiencyActivity.this,
								ServiceLogicActivity.class);

						Bundle b = new Bundle();
						b.putString("STARTDATE", startDate);
						b.putString("LASTDATE", lastDate);
						b.putInt("STARTKM", startKM);
						b.putInt("LASTKM", lastKM);
						intent.putExtras(b);
						startActivityForResult(intent, requestCode);
						
					}
					
					else{
						Intent intent = new Intent(
								FuelEfficiencyActivity.this,
								FuelEfficiencyActivity.class);
						startActivityForResult(intent, requestCode);
						finish();

					}
				
			} catch (Exception e) {

			} finally {

				if (cursor != null)
					cursor.close();
				// Closes the helper opened at the top of this method, even if the query threw.
				myDbHelper.close();
				
			}

			// Runs on every path, including after the else branch has already called finish.
			finish();

		}

	   /**
	    * Shows the tuv300menu items. item3 opens registration and item5 the dashboard, and each
	    * finishes this screen. Any other item does nothing but is still reported as handled.
	    */
	   public void showPopup(View v) {
	      PopupMenu popup = new PopupMenu(this, v);
	      MenuInflater inflater = popup.getMenuInflater();
	      inflater.inflate(R.menu.tuv300menu, popup.getMenu());
	      popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {
	         public boolean onMenuItemClick(MenuItem item) {
	        	  switch (item.getItemId()) {

	        	  case R.id.item3:
	        		  
	        		  Intent intentReg = new Intent(FuelEfficiencyActivity.this,U215RegistrationActivity.class);
						startActivityForResult(intentReg, requestCode);		
						finish();
	        		  
	        		  break;
	        		
case R.id.item5:
	        		  
	        		  Intent intent3 = new Intent(FuelEfficiencyActivity.this,Dashboard.class);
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
