/*
 * Runs a reminder screen for a vehicle owner. Clicking the reminder-list button toggles a panel
 * and fills it from the first row of a SQLite registration table. When the launching intent names
 * one of the two notification receivers, a dialog either sends the user home or schedules a
 * one-shot alarm for that receiver again. The Year, Month and Receiver extras are read in onCreate
 * and later used by that dialog's Remind handler. Footer icons take their click listeners from one
 * FooterMenu instance, whose number list onRequestPermissionsResult also reads. displayTable
 * builds an 18-row service table from string fields, with the layout picked by mhawkFlag.
 */
package com.obnotec.KUV100.Reminder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.database.DataBaseHelper;
import com.obnotec.KUV100.structure.FooterMenu;
import com.obnotec.KUV100.structure.NotificationReceiverInsurance;
import com.obnotec.KUV100.structure.NotificationReceiverPUC;
import com.obnotec.KUV100.structure.U215RegistrationActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class ReminderActivity extends Activity {
	private  String strCustomerVariant;
	private ImageView kuv_icon;
	/**
	 * Starts as "" but is replaced by the Receiver extra in onCreate, which is null when that
	 * extra is absent.
	 */
	private String callingReceiver="";
	 ImageView imgBackBtn = null;

	
	private ImageView serviceLocator;
	private Intent intent;
	private ImageView fbImage;
	private int mYear=2011;
	private int mMonth=8;
	private int mDay=20;
	private boolean flag =false;
	/**
	 * displayTable shows the C/R legend under the table only when this is 1.
	 */
	private int legendFlag = 0;
private ImageView twiImage;
private EditText etCurrentKms;
private Button btnSubmit;
private LinearLayout llNextServiceMsg;
private int nextSKM,nxtDueKM;
private String nextServiceDate;
private TextView txtNextServiceMsg;
private TableLayout tableLayout;
/**
 * txtTitles, txtParts and tr run in parallel: index i is one table row, with its label in
 * txtTitles[i] and its value in txtParts[i].
 */
private TextView[] txtParts;
private TextView[] txtTitles;
private TextView txtBottomMsg;
private TableRow[] tr;
private String[] temp;
private LinearLayout llBaseLayout;
private String PUCExpiryYear,PUCExpiryMonth;
private TableRow tableRow;
private ImageView ivLearnMore;
private ScrollView scrollView1;
/**
 * Set to zero here and not written anywhere else in this class.
 */
private int pucMonthFromDate=0,pucYearFromDate=0,pucDateFromDate=0,insuranceMonthFromDate=0,insuranceYearFromDate=0,insuranceDateFromDate=0;
private AlarmManager am;
private PendingIntent pendingIntent;
private Calendar objCalendar;
private DataBaseHelper myDbHelper;
/**
 * Picks which of displayTable's two row layouts is used; true selects the layout with the auto
 * tensioner, clutch fluid and front differential rows.
 */
private boolean mhawkFlag = true;
private TextView helpText = null;
private TextView btnNextServiceDue,btnPersonalReminder;
/**
 * Cell values for displayTable; a field left null gives an empty cell, and that row is then left
 * out of the table.
 */
private String Kms,AutoTensionerPower,EngineOil,EngineOilFilter,TappetClearance,AccessoryDriveBelt,DriveBeltAc,DriveBeltPower,Coolant,AirFilter,FuelFilter,ClutchFluid,ManualTransmission,DifferentialOilR,
DifferentialOilF,TransferCase,AutoTensionerWater,BrakeFluid,ParticleFilter;
private String strPUCExpiryDate,strInsuranceExpiryDate;
private ImageView tvContact,carRotate,rsaCalling,withYou,bottomMail,setting,bottomSMS;
private FooterMenu menuObject;
private Cursor cursor;
private TextView btnReminderList;
private LinearLayout llReminderList;
private AlertDialog alertDialog,alertDialog2,alertDialogforKm;

/**
 * False means the reminder list is collapsed, so the next click opens the database and expands it;
 * true means the next click collapses it.
 */
boolean visibilityFlag = false;
@Override
public void onBackPressed() {
    finish();
}


/**
 * Request codes that onRequestPermissionsResult switches on to pick which call to place.
 */
private final int RSA_CALL = 0;
private final int PHONE_LIST_CALL = 1;
/**
 * Every startActivityForResult in this class passes this same value 0, so onActivityResult cannot
 * tell the child screens apart by request code.
 */
private static int requestCode=0;
  @Override
  public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_layout);
            
        // Loads the font from the app's assets; here it is applied only to txtNextServiceMsg.
        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/Eurostile-Med.ttf");
       
 alertDialogforKm = new  AlertDialog.Builder(ReminderActivity.this,AlertDialog.THEME_HOLO_DARK).create();

        bottomSMS=(ImageView) findViewById(R.id.bottomeSms);
        setting=(ImageView) findViewById(R.id.settings);
        bottomMail=(ImageView) findViewById(R.id.message);
        withYou=(ImageView) findViewById(R.id.customercare);
        rsaCalling=(ImageView) findViewById(R.id.service);
        carRotate=(ImageView) findViewById(R.id.rotate);
        tvContact=(ImageView) findViewById(R.id.callDashboard);
        myDbHelper = new DataBaseHelper(this);
      
       btnSubmit = (Button) findViewById(R.id.btnSubmit);
       btnPersonalReminder = (TextView) findViewById(R.id.btnPersonalReminder);
         etCurrentKms = (EditText) findViewById(R.id.etCurrentKms);
         selectKMSArray = new ArrayList<String>();
         
       txtNextServiceMsg = (TextView) findViewById(R.id.txtNextServiceMsg);
       txtNextServiceMsg.setTypeface(font1);
         llNextServiceMsg = (LinearLayout) findViewById(R.id.llNextServiceMsg);
         imgBackBtn = (ImageView) findViewById(R.id.button2);
         lvPhNo=(ListView) findViewById(R.id.listPhNo);
         
         // The table container and the three 18-slot arrays are allocated once here; displayTable
         // fills the arrays with new views on each call.
         tableLayout = new TableLayout(this);
		  txtParts = new TextView[18];
	    txtTitles = new TextView[18];
	    tr = new TableRow[18];
	   
	    txtBottomMsg = new TextView(ReminderActivity.this);
	    // The legend text has a line break and wraps, so the view must allow more than one line.
	    txtBottomMsg.setSingleLine(false);
	    tableRow = (TableRow) findViewById(R.id.tableRow2);
	    llBaseLayout = (LinearLayout) findViewById(R.id.llBaseLayout);
	    
	    // Shared by the Remind handler and setReminder to schedule the receiver broadcasts.
	    am = (AlarmManager)getSystemService(Activity.ALARM_SERVICE);
	    
	  ivLearnMore = (ImageView) findViewById(R.id.ivLearnMore);
	  scrollView1=(ScrollView) findViewById(R.id.scrollView1);
	  scrollView1.setVisibility(View.INVISIBLE);
	 btnReminderList= (TextView) findViewById(R.id.btnReminderList);
	 llReminderList=(LinearLayout) findViewById(R.id.llReminderList);
	 
	 etNextServiceDate=(EditText) findViewById(R.id.etNextServiceDate);
	 etNextServiceKm=(EditText) findViewById(R.id.etNextServiceKm);
	 
	 
     serviceLocator=(ImageView) findViewById(R.id.service_locator);
	     
	 btnNextServiceDue = (TextView) findViewById(R.id.btnNextServiceDue);
	 etPUCExpiry = (EditText)findViewById(R.id.etPUCExpiry);
     etInsuranceExpiry = (EditText)findViewById(R.id.etInsExpiry);
	  
	 fbImage=(ImageView) findViewById(R.id.fbImage);
		twiImage=(ImageView) findViewById(R.id.twitterImage);

          kuv_icon = (ImageView) findViewById(R.id.kuv_icon);

		// One FooterMenu supplies every footer listener; the same object's temp array and
		// globalPosition are read again when a call permission is granted.
		menuObject=new FooterMenu(ReminderActivity.this);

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

    
    // The child's result code comes back through onActivityResult, which can close this screen as
    // well.
    btnPersonalReminder.setOnClickListener(new View.OnClickListener() {
        public void onClick(View arg0) {
        	intent=new Intent(ReminderActivity.this ,PersonalReminderList.class);
        	startActivityForResult(intent, requestCode);
        }
    }); 
   
      ivLearnMore.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// A new TextView is built on each click and placed inside a ScrollView, so long help
			// text scrolls inside the dialog instead of being cut off.
			helpText = new TextView(ReminderActivity.this);
		    helpText.setText(R.string.learnmore);
		    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		    helpText.setLayoutParams(params);
		    helpText.setTextColor(getResources().getColor(R.color.white));
		    helpText.setPadding(10, 10, 10, 10);
		    ScrollView view = new ScrollView(ReminderActivity.this);
		    view.setLayoutParams(params);
			view.addView(helpText);
			AlertDialog.Builder alert = new AlertDialog.Builder(ReminderActivity.this,AlertDialog.THEME_HOLO_DARK);
			alert.setView(view);
			alert.setTitle("Info");
			// The listener is empty because an AlertDialog button already dismisses the dialog
			// after its listener runs.
			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	   		 public void onClick(DialogInterface arg0, int arg1) {
	   		
	   		 }
	   		});
			alert.create();
			alert.show();
		  }
		});  
   
       imgBackBtn.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) 
        {
			finish();
		}
	});
        
    // getStringExtra returns null for any missing extra, so all three fields may be null when the
    // screen is opened without them.
    if(!getIntent().equals(null)){
    	
    	PUCExpiryYear = getIntent().getStringExtra("Year");
    	Log.i("Year","Isss"+PUCExpiryYear);
    	PUCExpiryMonth = getIntent().getStringExtra("Month");
    	Log.i("Month","Isss"+PUCExpiryMonth);
      callingReceiver = getIntent().getStringExtra("Receiver");
    }
    alertDialog = new  AlertDialog.Builder(ReminderActivity.this,AlertDialog.THEME_HOLO_DARK).create();

    // Dismiss reschedules nothing; it sends the user to the home screen and then finishes this
    // activity.
    alertDialog.setButton("Dismiss", new DialogInterface.OnClickListener() {
    	
         public void onClick(DialogInterface dialog, int which) {
	    			Intent startMain = new Intent(Intent.ACTION_MAIN);
	    			startMain.addCategory(Intent.CATEGORY_HOME);
	    			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    			startActivity(startMain);
	    			alertDialog.dismiss();
	    			finish();
          
         }
    });

    // Remind builds the alarm time from the Year and Month extras, today's day plus five, and
    // midnight. For example, Month "5" is June, because Calendar months start at 0. If today is
    // the 28th, the day becomes 33, and the lenient Calendar rolls it over to July 3.
    alertDialog.setButton2("Remind", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

       	     Calendar c = Calendar.getInstance();
         objCalendar = Calendar.getInstance();
		
				 // Integer.parseInt throws NumberFormatException when the extra is null or not
				 // numeric, and nothing in this handler catches it.
				 objCalendar.set(Calendar.YEAR,Integer.parseInt(PUCExpiryYear));
	    		 objCalendar.set(Calendar.MONTH,Integer.parseInt(PUCExpiryMonth));
	    		 objCalendar.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+5);
         // Clearing the hour, minute, second and millisecond makes the alarm fire at the very
         // start of the chosen day.
         objCalendar.set(Calendar.HOUR_OF_DAY, 0);
         objCalendar.set(Calendar.MINUTE, 0);
         objCalendar.set(Calendar.SECOND, 0);
         objCalendar.set(Calendar.MILLISECOND, 0);
    
         // The name the PUC receiver sends schedules it again; the insurance one schedules the
         // insurance receiver.
         if(callingReceiver.equals("PUCNotificationReceiver"))
         {
          	
          	 intent =new Intent(ReminderActivity.this ,NotificationReceiverPUC.class);
               // Request code 0 with the PUC receiver matches setReminder's PendingIntent, so
               // whichever call runs later replaces the earlier alarm; the insurance branch uses
               // code 1, so an insurance alarm can exist alongside a PUC one.
               pendingIntent = PendingIntent.getBroadcast(ReminderActivity.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
      	 am.set(AlarmManager.RTC_WAKEUP, objCalendar.getTimeInMillis(), pendingIntent);
               
         }
         else
         {
          	 intent =new Intent(ReminderActivity.this ,NotificationReceiverInsurance.class);
               pendingIntent = PendingIntent.getBroadcast(ReminderActivity.this, 1, intent, PendingIntent.FLAG_ONE_SHOT);
      	 am.set(AlarmManager.RTC_WAKEUP, objCalendar.getTimeInMillis(), pendingIntent);
         }
         
    	 // Unlike Dismiss, this path goes to the home screen without calling finish, so the
    	 // activity stays in its task.
    	 Intent startMain = new Intent(Intent.ACTION_MAIN);
		 startMain.addCategory(Intent.CATEGORY_HOME);
		 startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 startActivity(startMain);
		
			alertDialog.dismiss();
		
         }

      });

    // Opened from the PUC or the insurance notification: ask to dismiss or be reminded again.
    if ("PUCNotificationReceiver".equals(callingReceiver) || "InsuranceNotificationReceiver".equals(callingReceiver)) {
        alertDialog.setMessage(("PUCNotificationReceiver".equals(callingReceiver) ? "Your PUC" : "Your insurance")
                + " is expiring soon. Renew it, or be reminded again in five days.");
        alertDialog.show();
    }
   
    // Its Ok button opens the registration screen with request code 0 and then finishes this
    // activity.
    alertDialog2 = new  AlertDialog.Builder(ReminderActivity.this,AlertDialog.THEME_HOLO_DARK).create();
    alertDialog2.setMessage("Please update if already renewed using setting options.");
    alertDialog2.setButton("Ok", new DialogInterface.OnClickListener() {
     public void onClick(DialogInterface dialog, int which) {
    
 	Intent intent =new Intent(ReminderActivity.this ,U215RegistrationActivity.class);
  	startActivityForResult(intent, requestCode);
	alertDialog2.dismiss();
	finish();
		
     }
 });
    
    
	/*******CODE FOR REMINDER LIST*********/
    btnReminderList.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Log.i("saz","clickedd");
			if(!visibilityFlag){
				Log.i("saz","visible");
            // Builds the app's standard databases directory by hand, as the parent of the files
            // directory plus /databases, and opens the file there directly rather than through
            // myDbHelper.
            String myPath = getApplicationContext().getFilesDir().getParentFile().getPath() + "/databases/TUV300.db";
		    
			
			llReminderList.setVisibility(View.VISIBLE);
			
			// The database is opened before the try block, so the finally block runs, and closes
			// it, only after the open has succeeded.
			SQLiteDatabase myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		   // Only the first row the cursor returns is used to fill the fields.
		   String strQuery = "select PUCExpiry,InsuranceExpiry,NextServiceDate,NextServiceKM from tblCustomerRegistration";
		   Cursor cursor = null;
		   try{
		   cursor =  myDataBase.rawQuery(strQuery, null);
			   Log.i("saz","lenght: "+cursor.getCount());
			   
			   // On a new cursor, moveToNext moves to the first row; when the table is empty the
			   // fields keep whatever text they already had.
			   if(cursor.moveToNext()){
				   etPUCExpiry.setEnabled(true);
				   String pucExpiry = cursor.getString(0);
				   // Stored as yyyyMMdd, shown as dd/MM/yyyy
				   if(!pucExpiry.equals("")){
					   // The substrings rearrange the stored value; for example, "12345678"
					   // becomes "78/56/1234". A NULL column gives null, and the equals call then
					   // throws, which the catch logs while the remaining fields stay as they
					   // were.
					   pucExpiry = pucExpiry.substring(6,8)+"/"+pucExpiry.substring(4,6)+"/"+pucExpiry.substring(0,4);
				   }
					  
				   etPUCExpiry.setText(pucExpiry);
				   etInsuranceExpiry.setEnabled(true);
				   etNextServiceDate.setEnabled(true);
				   etNextServiceKm.setEnabled(true);
				   
				   String insuranceExpiry = cursor.getString(1);
				   Log.i("saz",insuranceExpiry);
				 	if(!insuranceExpiry.equals("")){
					   insuranceExpiry = insuranceExpiry.substring(6,8)+"/"+insuranceExpiry.substring(4,6)+"/"+insuranceExpiry.substring(0,4);
				   }
				   etInsuranceExpiry.setText(insuranceExpiry);
				   // The service date and kilometres are shown as stored, with only a label in
				   // front and no reformatting.
				   etNextServiceDate.setText("Date: "+cursor.getString(2));
				   etNextServiceKm.setText("KMs: "+cursor.getString(3));
				  
			   }
			}
			catch(Exception e){
				Log.i("saz",e.toString());
			}
			finally{
				// Runs even when reading fails, so the next click always collapses the list, and
				// the cursor and database opened for this click are closed.
				if (cursor != null)
					cursor.close();
				myDataBase.close();
				visibilityFlag = true;
				// When flag is set, expanding the list also hides scrollView1 and clears flag, so
				// this happens once per setting.
				if(flag){
					
					scrollView1.setVisibility(View.INVISIBLE);
					   flag = false;
				   }
							
				
			}
			}
			else{
				// Collapsing only hides the panel and leaves the database untouched.
				llReminderList.setVisibility(View.GONE);
				visibilityFlag = false;
			}
			
		}
	});
    
    btnNextServiceDue.setOnClickListener(new View.OnClickListener() {
    	
    	@Override
    	public void onClick(View arg0) {
    		
    			
    			// Asks for confirmation before handing control to another app; NO only closes the
    			// dialog.
    			AlertDialog.Builder dialog = new AlertDialog.Builder(ReminderActivity.this);
    			dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
    	            @Override
    	            public void onClick(DialogInterface dialog, int which) {
    	                dialog.dismiss();
    	            }
    	        }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
    	            @Override
    	            public void onClick(DialogInterface dialog, int which) {
    	                
    	        		// getLaunchIntentForPackage returns null when the package is not
    	        		// installed. setComponent then throws NullPointerException, and that is
    	        		// the path into the catch block; a missing activity throws
    	        		// ActivityNotFoundException, which also lands there.
    	        		Intent intent = getPackageManager().getLaunchIntentForPackage("com.mymahindra.Live");
    	                    // Falls back to the store page when the app cannot be launched
    	                    try{
    	                    	intent.setComponent(new ComponentName("com.mymahindra.Live","com.mymahindra.Live.ServiceCalculator"));
    	                    	startActivityForResult(intent,0);
    	        			
    	                    }catch(Exception e){
    	                    	Intent intent1 = new Intent(Intent.ACTION_VIEW);
    	        				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	        				// A market: URI opens the store listing for the same package that
    	        				// was being launched.
    	        				intent1.setData(Uri.parse("market://details?id=com.mymahindra.Live"));
    	        				startActivity(intent1);
    	                    }
    	                dialog.dismiss();
    	            }
    	        }).setMessage("With You Hamesha application will be launched. Do you want to continue ?").show();
    	
    }});
    
 
    }

	@Override
	protected void onResume() {
		super.onResume();

		focusOnView();
	}
	private final void focusOnView() {
		// Posting moves the scroll to a later pass of the main thread's queue, after onResume has
		// returned. The offset is the strip's width divided by 36 in integer maths; for example, a
		// width of 720 gives a scroll of 20 pixels.
		new Handler().post(new Runnable() {
	        @Override
	        public void run() {
	                findViewById(R.id.bottom_strip_main).scrollTo(findViewById(R.id.bottom_strip_main).getWidth()/36, 0);
	        }
	    });
	}
 @Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
		if(grantResults.length> 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			switch(requestCode){
				case RSA_CALL:
					// ACTION_CALL dials at once, without the dialer confirmation, which is why it
					// runs only after the permission has been granted.
					Intent intent = new Intent(Intent.ACTION_CALL);
	    			intent.setData(Uri.parse("tel:18005550100"));
	    			startActivityForResult(intent, requestCode);
					break;
				case PHONE_LIST_CALL:
					Intent intent2 = new Intent(Intent.ACTION_CALL);
					// list is final and always created, so this check always passes. The number
					// is the one FooterMenu listed at the tapped position.
					if(list!=null){
						intent2.setData(Uri.parse("tel:" + menuObject.temp[menuObject.globalPosition]));
						startActivityForResult(intent2, requestCode);
					}
					break;
			}
		}
	}

    /**
     * Schedules a wake-up broadcast to the PUC receiver at targetCal's time. It shares request
     * code 0 with the Remind path, so the two calls replace each other's alarm.
     */
    public void setReminder(Calendar targetCal){
    	intent =new Intent(ReminderActivity.this ,NotificationReceiverPUC.class);
        pendingIntent = PendingIntent.getBroadcast(ReminderActivity.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
	    am.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);
    } 
    
    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
		setResult(resCode);
		if(resCode != Activity.RESULT_CANCELED && resCode == 2222){
			finish();
		}
	}
    
    /**
     * Each call rebuilds every row: it sets the legend, creates new cells, fills titles and values
     * for the mhawkFlag layout, and adds only the rows that have a value.
     */
    void displayTable(){
    	
		// The C/R legend appears only when legendFlag is 1. Otherwise the bottom message is emptied.
		if(legendFlag==1){
			
			txtBottomMsg.setText("*C = Clean;  R = Replace.\n*These are the basic minimum parts to be replaced in this service.Actual replacement may vary according to condition of the vehicle at the time of service.");
			txtBottomMsg.setTextColor(getResources().getColor(R.color.white));
		}
		else
			{
			txtBottomMsg.setText("");
			}
		// Clears the rows from the previous call before the new ones are added.
		tableLayout.removeAllViews();
		 tableLayout.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
		      TableLayout.LayoutParams.FILL_PARENT));
		 // New TextViews and TableRows are created on each call, because views already placed in a
		 // row cannot be added to another parent.
		 for (int i = 0; i < 18; i++) {
			 
		     txtParts[i] = new TextView(ReminderActivity.this);
		     txtParts[i].setTextSize(15.0f);
		     tr[i] = new TableRow(ReminderActivity.this);
			 txtTitles[i] = new TextView(ReminderActivity.this);
		     txtTitles[i].setTextSize(15.0f);
		     
		     txtTitles[i].setBackgroundResource(R.drawable.serviceduetable);
		     txtTitles[i].setPadding(0, 2, 0, 3);
		     txtParts[i].setPadding(0,2, 0,0);
		     txtParts[i].setTextColor(Color.WHITE);
		     txtParts[i].setGravity(Gravity.CENTER);
		     txtParts[i].setBackgroundResource(R.drawable.serviceduetable);
		     txtTitles[i].setTextColor(Color.WHITE);
		   }
     
	    txtTitles[0].setText(" Parts/KMS ");
	    
	    txtTitles[1].setText(" Engine Oil- Maximile FEO ");

	    txtTitles[2].setText(" Engine Oil Fliter ");
	    
	    
	    txtTitles[7].setText(" Coolant- Maximile ULTRACOOL ");
	    
	    txtTitles[8].setText(" Air Filter Element ");
	    
	    
	    txtTitles[9].setText(" fuel Filter Element ");
	    
	    
	    
	    txtTitles[11].setText(" Transmission Oil- Maximile  SYNTEC F2 ");
	    
	    
	    txtTitles[16].setText(" AC Filter ");
	    
	    // The two layouts use different rows. With mhawkFlag set, rows 4, 10, 14 and 15 get their
	    // titles; otherwise rows 3 to 6, 10 and 15 do.
	    if(mhawkFlag){
	    	 txtTitles[4].setText(" Auto Tensioner & Drive Belts ");
    	
    	txtTitles[10].setText(" Clutch Fluid- DOT4 ");
    	
    	txtTitles[14].setText(" Differential Oil- Maximile ELITE ");
    	
    	txtTitles[15].setText(" Brake Fluid-DOT4 ");
	    }else{
	    	txtTitles[3].setText(" Tappet Clearance ");
	    	
	    	txtTitles[4].setText(" Accessory Drive Belt And Roller pump - Alternator/water ");
	    	
	    	txtTitles[5].setText(" Drive Belt - Ac Compressor ");
	    	
	    	txtTitles[6].setText(" Drive Belt - Power Steering ");
	    	
	    	txtTitles[10].setText(" Brake Fluid ");
	    	 txtTitles[15].setText(" Differential Oil (Front) (*Only for 4WD)");
	    	
	    }

		
		  // setText with a null field leaves the TextView empty, and the length check below then
		  // leaves out that row.
		  txtParts[0].setText(Kms);
		  
		  txtParts[1].setText(EngineOil);
		  
		  txtParts[2].setText(EngineOilFilter);
		  
		if(mhawkFlag){

	    	txtParts[4].setText(AutoTensionerPower);
	    	
	    	txtParts[7].setText(Coolant);
	    	
	    	txtParts[8].setText(AirFilter);
	    	
	    	txtParts[9].setText(FuelFilter);
	    	
	    	txtParts[10].setText(ClutchFluid);
	    	
	    	txtParts[11].setText(ManualTransmission);
	    	
	    	txtParts[14].setText(DifferentialOilF);
	    	
	    	txtParts[15].setText(BrakeFluid);
	    	
	    	txtParts[16].setText(ParticleFilter);
	    	
	    }else{
				
				txtParts[3].setText(TappetClearance);
				
				txtParts[4].setText(AccessoryDriveBelt);
				
				txtParts[5].setText(DriveBeltAc);
				
				txtParts[6].setText(DriveBeltPower);
				txtParts[7].setText(Coolant);

		    	txtParts[8].setText(AirFilter);

		    	txtParts[9].setText(FuelFilter);

		    	txtParts[10].setText(ClutchFluid);
				
				txtParts[11].setText(ManualTransmission);
				
				txtParts[13].setText(DifferentialOilR);
				
				txtParts[15].setText(BrakeFluid);
				
				txtParts[16].setText(ParticleFilter);
	    }
		
		 // Only rows that have a value are added to the table
		 for (int i = 0; i < 18; i++) {
			 
		      // For example, when mhawkFlag is set, txtParts[3] never receives text, so its length
		      // is 0 and row 3 is not added.
		      if(txtParts[i].length()!=0){
		     tr[i].addView(txtTitles[i], new TableRow.LayoutParams(
		       4));
		     tr[i].addView(txtParts[i], new TableRow.LayoutParams(
		       4));
		     tableLayout.addView(tr[i]);
		      }
		    }
		
		 // On a later call, tableLayout already sits inside llBaseLayout, so addView throws
		 // IllegalStateException, which is caught here. The table already in place keeps its new
		 // rows, and txtBottomMsg is not added a second time.
		 try{
		 llBaseLayout.addView(tableLayout);
		 llBaseLayout.addView(txtBottomMsg);
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
}
    private EditText etPUCExpiry;
    private EditText etInsuranceExpiry;
	EditText etNextServiceDate;
	EditText etNextServiceKm;
	ListAdapter listAdapter;
	ListView lvPhNo;
	
	final ArrayList<String> list = new ArrayList<String>();
	private int globalPosition=0;
	
	/**
	 * Inflates the menu onto a popup anchored at v. Both handled items open another screen and
	 * finish this one, and any other item does nothing, yet the click is still reported as handled
	 * by returning true.
	 */
	public void showPopup(View v) {
	    PopupMenu popup = new PopupMenu(this, v);
	    MenuInflater inflater = popup.getMenuInflater();
	    inflater.inflate(R.menu.tuv300menu, popup.getMenu());
	    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	        public boolean onMenuItemClick(MenuItem item) {
	            
	        	Intent intent;
	        	switch(item.getItemId()){
	        	
	            
	            case R.id.item3:
	            	intent=new Intent(ReminderActivity.this ,U215RegistrationActivity.class);
	            	startActivityForResult(intent, requestCode);
	            	ReminderActivity.this.finish();
	            	break;
	            case R.id.item5:
	            	intent=new Intent(ReminderActivity.this ,Dashboard.class);
	            	startActivityForResult(intent, requestCode);
	            	ReminderActivity.this.finish();
	            	break;
	            
	            
	        	}
	            return true;
	        }
	    });

	    popup.show();
	}
	
	private ArrayList<String> selectKMSArray;
	
}
