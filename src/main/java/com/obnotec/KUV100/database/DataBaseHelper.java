package com.obnotec.KUV100.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obnotec.KUV100.Fuel.ServiceRecord;
import com.obnotec.KUV100.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Serves a prebuilt SQLite file shipped in assets, which is copied into the app's databases folder
 * on first use. onCreate and onUpgrade do nothing, so every table comes from the asset file or
 * from statements run at runtime.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private static String DB_PATH;
	/**
	 * Used both as the asset name and as the on-disk file name, so the two must match.
	 */
	private static String DB_NAME = "TUV300.db";

	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */

	public DataBaseHelper(Context context) {
		// Version 1 with an empty onUpgrade: raising the version changes no schema.
		super(context, DB_NAME, null, 1);
		this.myContext = context;

		// DB_PATH is static and is reset on every construction. It points to the "databases"
		// folder beside the app's files folder, the same place SQLiteOpenHelper uses.
		DB_PATH = myContext.getFilesDir().getParentFile().getPath() + "/databases/";
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		Log.d("dbhelper", "dbExist : " + dbExist);
		if (!dbExist) {

			// Creates the databases folder and an empty file, so the FileOutputStream in
			// copyDataBase has a folder to write into. The copy then overwrites that file.
			this.getReadableDatabase();
			// A failed copy removes the empty database, so the next call copies again, and is
			// passed on to the caller.
			try {
				copyDataBase();
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("dbhelper", "IOException 1 : " + e.getMessage());
				close();
				myContext.deleteDatabase(DB_NAME);
				throw e;
			}

		}

	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 * */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = null;
		try {
			myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream; the copy runs in chunks of up to 1024 bytes.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
		} finally {
			// Close the streams, after a failed copy as well
			if (myOutput != null)
				myOutput.close();
			myInput.close();
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			// Existence is tested by opening the file read-only. Any SQLiteException, including
			// one from a damaged file, counts as missing and leads to a fresh copy from assets.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// database doesn't exist yet.
			e.printStackTrace();
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB == null ? false : true;
	}

	/**
	 * The mode is compared ignoring case. Any other value leaves myDataBase as it was, and it
	 * stays null if nothing was opened before.
	 */
	public void openDataBase(String strDatabaseType) throws SQLException {
		// Open the database
		String myPath = DB_PATH + DB_NAME;

		if (strDatabaseType.equalsIgnoreCase("OPEN_READONLY"))
			myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

		if (strDatabaseType.equalsIgnoreCase("OPEN_READWRITE"))
			myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Closes the handle from openDataBase as well as the one SQLiteOpenHelper keeps; the two are
	 * separate.
	 */
	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	/**
	 * Returns the number of rows deleted, which is 0 both on error and when nothing matched.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		
		int iSuccess = 0;
		
		try {
			iSuccess = myDataBase.delete(table, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iSuccess;
		
	}

	/**
	 * A null FuelEntryID inserts a new row. Otherwise the row with that id is updated, and an
	 * update that matches no row returns "Error" without inserting. Returns null if an exception
	 * is thrown.
	 */
	public String insertFuelEntry(String strDate, String strAmount, String strKilometrage, String strQuantity,
			String isfilledTank, String FuelEntryID) {
		String strMsg = null;

		String selectionArgs[] = new String[1];
		selectionArgs[0] = FuelEntryID;

		try {

		if(FuelEntryID!=null){
			
			//Update Entry if exist
			ContentValues values = new ContentValues();
			values.put("date", strDate);
			values.put("price", strAmount);
			values.put("km", strKilometrage);
			values.put("qty", strQuantity);
			values.put("isfilled", isfilledTank);
			

			int iStatus = myDataBase.update("tmfuelentry",values, "id=?",new String[] {FuelEntryID});
			

			if (!(iStatus == 0))
				strMsg = "Updated Successfully";
			else
				strMsg = "Error";
		}
		else{
			ContentValues values = new ContentValues();
			values.put("date", strDate);
			values.put("price", strAmount);
			values.put("km", strKilometrage);
			values.put("qty", strQuantity);
			values.put("isfilled", isfilledTank);

			long iStatus = myDataBase.insert("tmfuelentry", null, values);
			
			if (!(iStatus == -1))
				strMsg = "Inserted Successfully";
			else
				strMsg = "Error";
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strMsg;
	}

	/**
	 * A null id returns every entry, ordered by date and then km. Returns null if the query
	 * throws.
	 */
	public Cursor getFuelEfficiency(String strFuelEntryID) {
		Cursor cursor = null;
		
		try {
			String strQry = "select date,price,km,qty,isfilled,id from tmfuelentry ";
			String[] args = null;
			if (strFuelEntryID != null) {
				strQry = strQry+ " where id=? ";
				args = new String[] {strFuelEntryID};
			}
			strQry = strQry+ " order by date, km ";

		 cursor = myDataBase.rawQuery(strQry, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public String checkVehRegistration() {
		boolean blnFlagReg = false;
		String strReg = null;
		try {
			// The table is created if missing, so a fresh database returns "no" instead of
			// failing. "yes" means at least one row exists.
			String strRegQry = "create table if not exists TMVehRegMaster(Make Text,Model Text,RegNo Text)";
			String strRegCheckQry = "select Make from TMVehRegMaster";
			myDataBase.execSQL(strRegQry);

			Cursor cursor = myDataBase.rawQuery(strRegCheckQry, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					blnFlagReg = true;
					break;
				}

			}
			if (blnFlagReg) {
				strReg = "yes";
			} else {
				strReg = "no";
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strReg;
	}

	/**
	 * Make and Model are trimmed and upper-cased; RegNo and the mobile number are only trimmed. A
	 * null argument throws inside the try, and the method then returns null.
	 */
	public String registerVehicle(String strMake, String strModel, String strRegNo, String strManagerMobileNo) {
		String strMsg = null;
		try {
			ContentValues values = new ContentValues();
			values.put("Make", strMake.trim().toUpperCase());
			values.put("Model", strModel.trim().toUpperCase());
			values.put("RegNo", strRegNo.trim());
			values.put("ManagerMobileNo", strManagerMobileNo.trim());

			long iStatus = myDataBase.insert("TMVehRegMaster", null, values);
			if (!(iStatus == -1))
				strMsg = "success";
			else
				strMsg = "fail";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMsg;
	}

	/**
	 * Returns the latest record dated before strServiceDate, or a placeholder with id 0 and "0"
	 * fields when there is none. When a date is given, it also appends the first record, by id,
	 * dated after it. The list holds one or two entries. With a null date, only the highest-id
	 * record (or the placeholder) is returned.
	 */
	public ArrayList<ServiceRecord> getPreviousServiceDetails(String strServiceDate) {

		ArrayList<ServiceRecord> arl = new ArrayList<ServiceRecord>();

		try {
			if (strServiceDate != null) {
				String strQry = "select ID,CurrentKms,Date,TypeOfService,CostOfService,Notes from tblServiceRecords where date < ? order by ID desc";

				Cursor cursor = myDataBase.rawQuery(strQry, new String[] {strServiceDate});
				if (cursor.moveToNext()) {

					ServiceRecord f = new ServiceRecord();
					f.setId(Integer.parseInt(cursor.getString(0)));
					f.setKms(cursor.getString(1));
					f.setDate(cursor.getString(2));
					f.setTypeofservice(cursor.getString(3));
					f.setCost(cursor.getString(4));
					f.setNotes(cursor.getString(5));
					
					arl.add(f);

				} else {
					// add dummy service record
					ServiceRecord f = new ServiceRecord();
					// The placeholder means callers can always read element 0.
					f.setId(0);
					f.setKms("0");
					f.setDate("0");
					f.setTypeofservice("0");
					f.setCost("0");
					f.setNotes("0");
				
					arl.add(f);
				}
				cursor.close();

			} else {
				// no date given: fetch the latest service record

				String strQry = "select ID,CurrentKms,Date,TypeOfService,CostOfService,Notes from tblServiceRecords order by id desc";

				Cursor cursor = myDataBase.rawQuery(strQry, null);
				
				
				if (cursor.moveToNext()) {
					ServiceRecord f = new ServiceRecord();
					f.setId(Integer.parseInt(cursor.getString(0)));
					f.setKms(cursor.getString(1));
					f.setDate(cursor.getString(2));
					f.setTypeofservice(cursor.getString(3));
					f.setCost(cursor.getString(4));
					f.setNotes(cursor.getString(5));
					
					arl.add(f);
					
				} else {
					// add dummy service record
					ServiceRecord f = new ServiceRecord();
					f.setId(0);
					f.setKms("0");
					f.setDate("0");
					f.setTypeofservice("0");
					f.setCost("0");
					f.setNotes("0");
				
					arl.add(f);
				}
				cursor.close();
			}
if (strServiceDate != null) {
			
				String strQry1 = "Select ID,CurrentKms,Date,TypeOfService,CostOfService,Notes from tblServiceRecords where date > ? order by id";
				
				Cursor cursor1 = myDataBase.rawQuery(strQry1, new String[] {strServiceDate});
				if (cursor1.moveToNext()) {
					
					ServiceRecord f = new ServiceRecord();
					f.setId(Integer.parseInt(cursor1.getString(0)));
					f.setKms(cursor1.getString(1));
					f.setDate(cursor1.getString(2));
					f.setTypeofservice(cursor1.getString(3));
					f.setCost(cursor1.getString(4));
					f.setNotes(cursor1.getString(5));
					
					arl.add(f);
				}
				cursor1.close();
}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return arl;
	}

	/**
	 * Runs the query with no bound arguments. Returns null if it throws.
	 */
	public Cursor select(String strSelectQry) {

		Cursor cursor = null;
		
		try {
		cursor = myDataBase.rawQuery(strSelectQry, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
		
	}

	/**
	 * Updates the next service date and km on rows whose Model equals the app_name string
	 * resource.
	 */
	public String nextService(String nextservidedate, int kilemetresbefor) {
		String strMsg = null;
		
		String[] str={myContext.getResources().getString(R.string.app_name)};
		
		try 
		{
		ContentValues values = new ContentValues();
		
		values.put("NextServiceDate", nextservidedate);
		Log.i("Date db", "Issss"+nextservidedate);
		values.put("NextServiceKM", kilemetresbefor);
		Log.i("KM db", "Issss"+kilemetresbefor);
		long iStatus = myDataBase.update("tblCustomerRegistration", values,"Model=?",str);
		
		// update returns the number of rows changed, so 0 means no row was saved.
		if (!(iStatus == 0))
		{
			strMsg = "update successful";
			Log.i("Status succ", "Issss"+strMsg);
		}
		else
		{
			strMsg = "fail";
			Log.i("Status fai", "Issss"+strMsg);
		}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return strMsg;
	}
}
