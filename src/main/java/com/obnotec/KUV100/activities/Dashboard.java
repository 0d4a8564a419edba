/*
 * Hosts the dashboard screen: it wires footer icons to the FooterMenu listeners, reads the saved
 * vehicle variant from tblCustomerRegistration and opens the cluster, fuel, video and reminder
 * activities. When launched from the splash with the first-run flag still set, a dialog offers
 * registration now or a default registration row later. Permission results start phone calls from
 * the RSA number or FooterMenu's list. Back uses a two-press exit, and child result codes are
 * passed up through setResult.
 */
package com.obnotec.KUV100.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.obnotec.KUV100.Fuel.FuelActivity;
import com.obnotec.KUV100.R;
import com.obnotec.KUV100.Reminder.ReminderActivity;
import com.obnotec.KUV100.cluster.ClusterMainActivity;
import com.obnotec.KUV100.database.DataBaseHelper;
import com.obnotec.KUV100.structure.FooterMenu;
import com.obnotec.KUV100.structure.U215RegistrationActivity;
import com.obnotec.KUV100.youtube.YouTubeActivity;

import java.util.ArrayList;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class Dashboard extends Activity
{

    /**
     * Passed to MaterialShowcaseSequence as its sequence id, which keys the library's record of
     * the items already shown.
     */
    private static final String SHOWCASE_ID = "sequence example";
    /**
     * Shared by onCreate's query and its finally block, which closes it after the variant is read.
     */
    private Cursor cursor;
    private PowerManager.WakeLock wl = null;
    private DataBaseHelper myDbHelper = null;
    private SQLiteDatabase myDataBase;
    /**
     * Both stay false in this class and go as the check flags in the "Later" default registration.
     */
    private boolean chkPUC = false;
    private boolean chkInsurance = false;
    private Button ivCluster, youtubeList;
    private ImageView carRotate, twiImage, fbImage, tvContact, bottomSMS;
    private ImageView rsaCalling, serviceLocator, kuv_icon, ivSettings, bottomMail, withYou;
    /**
     * Request codes matched by the switch in onRequestPermissionsResult, so the code used to ask
     * for the permission decides which number is dialled.
     */
    private final int RSA_CALL = 0, PHONE_LIST_CALL = 1;
    /**
     * Every child activity starts with this same code, and onActivityResult never reads its
     * reqCode, so all children are handled alike.
     */
    private static int requestCode = 0;
    private Button tvFuel, tvReminders;
    private ListView lvPhNo;
    private String myPath;
    private ArrayAdapter listAdapter;
    private final ArrayList list = new ArrayList();
    private int globalPosition = 0;
    private String[] temp = null;
    /**
     * Set true for two seconds by backLogic's timer thread; a back press while it is true finishes
     * the activity.
     */
    public boolean forExit = false;
    /**
     * Stays "S10" unless the Variant query returns at least one row; it goes to the cluster screen
     * as CUSVAR and to the "Later" registration.
     */
    private String strCustomerVariant = "S10";
    private FooterMenu menuObject;
    /**
     * Holds the result of the "Later" registration; it is written but not read again in this
     * class.
     */
    private boolean statusFlag;
    /**
     * Stays false when the intent has no extras, which keeps the registration dialog hidden.
     */
    private boolean splashFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        menuObject = new FooterMenu(this);
        ivCluster = (Button) findViewById(R.id.cluster);
        carRotate = (ImageView) findViewById(R.id.rotate);
        tvFuel = (Button) findViewById(R.id.fuel_fill);
        tvContact = (ImageView) findViewById(R.id.callDashboard);
        youtubeList = (Button) findViewById(R.id.button7);
        tvReminders = (Button) findViewById(R.id.reminder);

        fbImage = (ImageView) findViewById(R.id.fbImage);
        twiImage = (ImageView) findViewById(R.id.twitterImage);
        serviceLocator = (ImageView) findViewById(R.id.service_locator);
        kuv_icon = (ImageView) findViewById(R.id.kuv_icon);
        bottomSMS = (ImageView) findViewById(R.id.bottomeSms);
        bottomMail = (ImageView) findViewById(R.id.message);
        withYou = (ImageView) findViewById(R.id.customercare);
        rsaCalling = (ImageView) findViewById(R.id.service);
        ivSettings = (ImageView) findViewById(R.id.settings);
        kuv_icon.setOnClickListener(menuObject.kuv_icon);
        ivSettings.setOnClickListener(menuObject.settings);
        rsaCalling.setOnClickListener(menuObject.rsaCalling);
        withYou.setOnClickListener(menuObject.withYouHamesha);
        bottomMail.setOnClickListener(menuObject.mail);
        serviceLocator.setOnClickListener(menuObject.serviceLocator);
        twiImage.setOnClickListener(menuObject.twitterListener);
        fbImage.setOnClickListener(menuObject.facebookListener);
        tvContact.setOnClickListener(menuObject.emergencyContact);
        carRotate.setOnClickListener(menuObject.carRotate);
        bottomSMS.setOnClickListener(menuObject.bottomSMS);

        // Database path under the app's data folder, used only by registerVehicle, which opens the
        // file itself instead of going through DataBaseHelper.
        myPath =
                this.getFilesDir().getParentFile().getPath() + "/databases/" + "TUV300.db";
        // A missing preference counts as true. This class only reads the flag.
        boolean firstrun = getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                .getBoolean("firstrun", true);
        Log.i("dashdev", "firstrun : " +firstrun);
        if (getIntent().getExtras() != null) {
             splashFlag = getIntent().getExtras().getBoolean("Splash");
            Log.i("dashdev", "splashFlag : " +splashFlag);
        }
        // The dialog is asynchronous, so onCreate goes on to load the variant before either button
        // can be pressed.
        if(splashFlag && firstrun) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage("Do you want to Register");
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("Now", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent positveActivity = new Intent(Dashboard.this, U215RegistrationActivity.class);
                    // The first registration: U215 then asks for the variant and shows "Register".
                    positveActivity.putExtra("Splash", true);
                    startActivity(positveActivity);

                }
            });
            alertDialogBuilder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Runs after onCreate has finished, so it saves whatever variant the query
                    // loaded, or "S10". The model is the app name, the country is "India", the
                    // advisor number is "0" and the other fields are empty.
                    statusFlag = registerVehicle(getResources().getString(R.string.app_name), strCustomerVariant, "", "", "", "India", "0",  "", "",chkPUC, chkInsurance);
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
        myDbHelper = new DataBaseHelper(this);
        try {
            myDbHelper.openDataBase("OPEN_READWRITE");
            // Makes sure the table exists before it is queried; if the table is already there, its
            // columns stay as they were.
            String qry = "create table if not exists tblCustomerRegistration(Model Text,"
                    + "Variant Text,VIN Text,Currentkms Text,"
                    + "RegNo Text,Country Text,ServiceAdvisorNo Number,PUCExpiry Text,"
                    + "InsuranceExpiry Text,NextServiceDate Text,"
                    + "NextServiceKM Number,chkPUC Boolean,chkInsurance Boolean," +

                    "PRIMARY KEY (Model))";

            // The DDL goes through select, and the returned cursor is closed at once because it
            // has no rows to read.
            myDbHelper.select(qry).close();

            String sql = "select Variant from tblCustomerRegistration";

            cursor = myDbHelper.select(sql);
            // With zero rows the loop never runs and strCustomerVariant keeps its "S10" default,
            // as when select returns no cursor.
            if (cursor != null) {
                // Model is the primary key, so there is one row per model; with several rows the
                // last row's Variant is the one kept.
                while (cursor.moveToNext()) {
                    strCustomerVariant = cursor.getString(0);
                }
            }else {
                strCustomerVariant = "S10";
            }
        } catch (Exception e) {
            Log.d("dashdev", "e : " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs on both the success and exception paths, so the cursor and the helper are never
            // left open after onCreate.
            if (cursor != null)
                cursor.close();
            myDbHelper.close();
        }

        ivCluster.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Dashboard.this, ClusterMainActivity.class);
                Bundle b = new Bundle();

                // Sends the variant as it stands when the button is clicked, which is after the
                // load in onCreate.
                b.putString("CUSVAR",strCustomerVariant);
                intent.putExtras(b);
                startActivityForResult(intent, requestCode);
            }
        });

        tvFuel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent interMainMenu = new Intent(Dashboard.this,
                        FuelActivity.class);
                startActivityForResult(interMainMenu, requestCode);

            }
        });
        youtubeList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Dashboard.this,
                        YouTubeActivity.class);
                startActivityForResult(intent, requestCode);
            }
        });

        tvReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dashboard.this, ReminderActivity.class);
                intent.putExtra("Receiver", "Dashboard");
                startActivityForResult(intent, requestCode);

            }
        });

        // Started on every onCreate; whether items show again is left to the library's record
        // under SHOWCASE_ID.
        presentShowcaseSequence();
    }

    private void presentShowcaseSequence() {
        ShowcaseConfig config = new ShowcaseConfig();
        // Milliseconds the library waits before showing each item.
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);

        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {
                // The position is the item's index in the sequence, so the first item shows "Item
                // #0".
                Toast.makeText(itemView.getContext(), "Item #" + position, Toast.LENGTH_SHORT).show();
            }
        });

        sequence.setConfig(config);

        // Items appear in the order they are added: the KUV icon first, then the Facebook icon.
        sequence.addSequenceItem(kuv_icon,
                "Kuv Icon", "GOT IT");

        sequence.addSequenceItem(fbImage,
                "Fb Icon", "GOT IT");

        sequence.addSequenceItem(fbImage,
                "Fb Icon", "GOT IT");


        sequence.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            switch (requestCode){
                case RSA_CALL:
                    Intent rsaCallIntent = new Intent(Intent.ACTION_CALL);

                    // Dials the fixed roadside-assistance number. ACTION_CALL places the call
                    // directly, which is why it waits for a granted permission.
                    rsaCallIntent.setData(Uri.parse("tel:" +"18005550100"));
                    // Here requestCode is the method parameter, which hides the static field, so
                    // the call starts with the permission request code.
                    startActivityForResult(rsaCallIntent, requestCode);
                    break;
                case PHONE_LIST_CALL:
                    Intent phoneCallIntent = new Intent(Intent.ACTION_CALL);
                    if (list != null) {
                        // Dials the number FooterMenu listed at the tapped position.
                        phoneCallIntent.setData(Uri.parse("tel:"+ menuObject.temp[menuObject.globalPosition]));
                        startActivityForResult(phoneCallIntent, requestCode);
                    }
                    break;
            }
        }
      }

    /**
     * Writes one registration row directly at myPath. It returns false when insert reports -1,
     * which happens when the row is rejected, for example a second row with an existing Model, or
     * when opening, creating or inserting throws.
     */
    protected boolean registerVehicle(String Model, String Variant, String VIN, String Currentkms, String RegNo,
                                      String Country, String ServiceAdvisorNo ,  String PUCExpiry,
                                      String InsuranceExpiry, Boolean chkPUC, Boolean chkInsurance) {
        long status = -1;
        ContentValues values = new ContentValues();

        values.put("Model", Model);

        // trim runs before the try, so a null Variant, VIN, Currentkms, RegNo, Country, PUCExpiry
        // or InsuranceExpiry throws NullPointerException out to the caller instead of returning
        // false.
        values.put("Variant", Variant.trim());
        values.put("VIN", VIN.trim());
        values.put("Currentkms", Currentkms.trim());
        values.put("RegNo", RegNo.trim());
        values.put("Country", Country.trim());

        // The same advisor number is stored in all five advisor columns.
        values.put("ServiceAdvisorNo", ServiceAdvisorNo);
        values.put("ServiceAdvisorNo2", ServiceAdvisorNo);

        values.put("ServiceAdvisorNo3", ServiceAdvisorNo);

        values.put("ServiceAdvisorNo4", ServiceAdvisorNo);

        values.put("ServiceAdvisorNo5", ServiceAdvisorNo);
        values.put("PUCExpiry", PUCExpiry.trim());
        values.put("InsuranceExpiry", InsuranceExpiry.trim());
        values.put("chkPUC", chkPUC);
        values.put("chkInsurance", chkInsurance);
        values.put("NextServiceDate", "");
        values.put("NextServiceKM", 0);

        String strRegQry = "";

        try {
            myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
            strRegQry = "create table if not exists tblCustomerRegistration(Model Text,Variant Text,FuelType Text,VIN Text,Currentkms Text,"
                    + "RegNo Text,Country Text,ServiceAdvisorNo Text,ServiceAdvisorNo2 Text,ServiceAdvisorNo3 Text,ServiceAdvisorNo4 Text,ServiceAdvisorNo5 Text,PUCExpiry Text,"
                    + "InsuranceExpiry Text,NextServiceDate Text,NextServiceKM Number,chkPUC Boolean,chkInsurance Boolean,"
                    + "PRIMARY KEY (Model))";

            // Has no effect when onCreate's shorter table already exists; the insert then meets
            // those columns.
            myDataBase.execSQL(strRegQry);

            // SQLiteDatabase.insert returns the new row id, or -1 when the row is rejected.
            status = myDataBase.insert("tblCustomerRegistration", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the handle on both paths, so nothing stays open between registrations.
            myDataBase.close();
        }
        // Any row id other than -1, for example 1 for the first row, counts as success.
        return !(status==-1);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        backLogic();
    }
    public void backLogic()
    {
        // The first press shows the toast and starts the timer; a second press within its window
        // finishes the activity.
        if(forExit) {
            this.finish();
        }
        else
        {
            // second press within two seconds exits
            new Thread(){
                public void run() {
                    try {

                        forExit = true;
                        // Sleeps for 2000 ms and then clears the flag, so a press after the window
                        // starts the cycle over.
                        Thread.sleep(2000);
                        forExit =false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                };
            }.start();
            Toast.makeText(this, "Press again to exit.", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the strip is moved back to the same offset each time the screen
        // returns.
        focusOnView();
    }

    private final void focusOnView() {
        // Posting to the view defers the scroll until after its first layout, when getWidth() is
        // no longer 0.
        findViewById(R.id.bottom_strip_main).post(new Runnable() {
            @Override
            public void run() {
                // The x offset is 1/36 of the strip's width, using integer division: a width of
                // 720 px scrolls to 20, and any width under 36 scrolls to 0.
                findViewById(R.id.bottom_strip_main)
                        .scrollTo(findViewById(R.id.bottom_strip_main).getWidth()
                                / 36, 0);
            }
        });
    }
    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {

        // Passes the child's result code up to this activity's own caller.
        setResult(resCode);

        // Result code 2222 from any child also closes the dashboard, passing the code on through
        // the setResult above.
        if(resCode == 2222)
        {
            this.finish();
        }
    }
}
