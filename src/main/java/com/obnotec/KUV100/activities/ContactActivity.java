/*
 * Shows a contact screen whose buttons reach support by phone, e-mail or text message. Two buttons
 * dial fixed numbers. A third button reads up to five advisor numbers from the first row of the
 * local registration table and shows them in a dialog, each labelled from a string array, where
 * tapping a row dials it. Every dial first checks the CALL_PHONE permission. Without it, the
 * number (pendingCallNumber) or the tapped row (globalPosition, which indexes temp) is saved and a
 * request goes out with code RSA_CALL or PHONE_LIST_CALL; onRequestPermissionsResult reads that
 * saved state to place the call once the permission is granted. The options menu and the popup
 * offer the same two screens and finish this one after starting either.
 */
package com.obnotec.KUV100.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.database.DataBaseHelper;
import com.obnotec.KUV100.structure.U215RegistrationActivity;

import java.io.IOException;
import java.util.ArrayList;

public class ContactActivity extends Activity {

    private ImageView email,call;
    private ImageView sms,roadAssistance,with_you,rsa;
    /**
     * Request code 0, used when starting the fixed-number calls, the e-mail chooser, the SMS app
     * and the menu screens; onActivityResult does not branch on it.
     */
    private static int requestCode = 0;
    /**
     * Dialable advisor numbers in column order, copied out of the cursor so that row taps and the
     * permission callback can still dial after the cursor is closed. Index i matches row i of the
     * dialog list.
     */
    private String[] temp;
    private DataBaseHelper myDbHelper = null;
    private Cursor cursor = null;
    /**
     * Permission request codes that tell onRequestPermissionsResult whether to dial
     * pendingCallNumber or temp[globalPosition].
     */
    private final int RSA_CALL=0,PHONE_LIST_CALL=1;
    ListView lvPhNo;
    ListAdapter listAdapter;
    /**
     * Display strings for the dialog rows, each in the form label : number, rebuilt on every call
     * button click.
     */
    final ArrayList list = new ArrayList();
    /**
     * Row tapped while the permission was missing; read back when the PHONE_LIST_CALL request is
     * granted.
     */
    private int globalPosition=0;
    // Number to dial once the call permission requested with RSA_CALL is granted
    private String pendingCallNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactscreen);
        // Hides the status bar for this window.
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);

        ImageView btnBack = (ImageView)findViewById(R.id.buttons);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closes this screen and returns to whatever started it.
                finish();
            }
        });

        sms=(ImageView) findViewById(R.id.sms);
        email=(ImageView)findViewById(R.id.email);
        call=(ImageView)findViewById(R.id.call);
        roadAssistance=(ImageView)findViewById(R.id.roadAssistance);
        with_you=(ImageView)findViewById(R.id.with_you);

        with_you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without permission, the number is stored and the call waits for
                // onRequestPermissionsResult. With it, ACTION_CALL dials at once without a dialer
                // confirmation step.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                {
                    pendingCallNumber = "18005550100";
                    String[] permissions = {Manifest.permission.CALL_PHONE};
                    Log.i("saz","permission not granted");
                    ActivityCompat.requestPermissions(ContactActivity.this, permissions, RSA_CALL);

                } else
                {
                    Intent intent=new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:18005550100"));
                    startActivityForResult(intent,requestCode);
                }

            }
        });


        roadAssistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the button above, with its own fixed number.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                {
                    pendingCallNumber = "18005550199";
                    String[] permissions = {Manifest.permission.CALL_PHONE};
                    Log.i("saz","permission not granted");
                    ActivityCompat.requestPermissions(ContactActivity.this, permissions, RSA_CALL);

                } else
                {
                    Intent intent=new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:18005550199"));
                    startActivityForResult(intent,requestCode);
                }
            }

        });

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] emergency_no=getResources().getStringArray(R.array.emergency_numbers);
                // Indices of the advisor number columns that hold a usable number
                int[] arrColumn = new int[5];

                // index is the next free slot in arrColumn and cursorLenght counts usable columns,
                // so both end with the same value.
                int index=0,cursorLenght=0;

                try {
                    // A new helper is made on every click. Failures in createDataBase or
                    // openDataBase are only logged, and the query is still attempted.
                    myDbHelper = new DataBaseHelper(ContactActivity.this);

                    try {
                        myDbHelper.createDataBase();
                    } catch (IOException ioe) {
                        Log.i("saz",ioe.toString());
                    }

                    try {
                        myDbHelper.openDataBase("OPEN_READWRITE");
                    } catch (SQLException sqle) {
                        Log.i("saz",sqle.toString());
                    }

                    // The five advisor columns come back in a fixed order, so cursor column i
                    // pairs with label emergency_no[i].
                    String qry = "select ServiceAdvisorNo,ServiceAdvisorNo2,ServiceAdvisorNo3,ServiceAdvisorNo4,ServiceAdvisorNo5 from tblCustomerRegistration" ;
                    cursor = myDbHelper.select(qry);
                    // Only the first row of the table is read. With no registration table or no
                    // row, no number is counted and the warning below appears. A NULL column
                    // counts as unused.
                    if (cursor != null && cursor.moveToFirst()) {

                    // A column counts when it is not NULL, not empty and not the string "0".
                    // Example: if columns 0 and 2 hold numbers and columns 1, 3 and 4 are empty or
                    // "0", arrColumn starts {0, 2} and cursorLenght is 2.
                    if (!cursor.isNull(0) && cursor.getString(0).length() != 0 && !cursor.getString(0).equals("0"))
                    {
                        cursorLenght++;
                        arrColumn[index]=0;
                        index++;
                    }

                    if (!cursor.isNull(1) && cursor.getString(1).length() != 0 && !cursor.getString(1).equals("0"))
                    {
                        cursorLenght++;
                        arrColumn[index]=1;
                        index++;
                    }
                    if (!cursor.isNull(2) && cursor.getString(2).length() != 0 && !cursor.getString(2).equals("0"))
                    {
                        cursorLenght++;
                        arrColumn[index]=2;
                        index++;
                    }

                    if (!cursor.isNull(3) && cursor.getString(3).length() != 0 && !cursor.getString(3).equals("0"))
                    {
                        cursorLenght++;
                        arrColumn[index]=3;
                        index++;
                    }
                    if (!cursor.isNull(4) && cursor.getString(4).length() != 0 && !cursor.getString(4).equals("0"))
                    {
                        cursorLenght++;
                        arrColumn[index]=4;
                        index++;
                    }
                    }

                    // column walks arrColumn in step with i.
                    int column=0;
                    Log.i("saz","cursorLenght: " + cursorLenght);

                    // temp and list are rebuilt from scratch on each click, so entries from an
                    // earlier click never linger. emergency_no needs an entry for every column
                    // used; a shorter array throws here and ends in the catch below.
                    temp = new String[cursorLenght];
                    list.clear();
                    for (int i = 0; i < cursorLenght; i++)
                    {
                        temp[i] = cursor.getString(arrColumn[column]);
                        // Each label is taken from the original column index. In the example
                        // above, the second row shows emergency_no[2] with column 2's number, and
                        // tapping position 1 dials temp[1]. Adding at index column is the same as
                        // appending, because list was cleared and column counts up from 0.
                        list.add(column, emergency_no[arrColumn[column]]+ " : "+cursor.getString(arrColumn[column]));
                        column++;
                    }

                    // Each row uses ph_no_list_view, with its text shown in tvPhNo.
                    listAdapter = new ArrayAdapter(getApplicationContext(),R.layout.ph_no_list_view,R.id.tvPhNo,list);
                    if (cursor != null) {
                        // With no usable number, temp is empty and the warning dialog is shown
                        // instead of the list.
                        if(temp.length != 0 && !temp[0].equalsIgnoreCase("0"))
                        {
                            AlertDialog.Builder phNoAlertBox = new AlertDialog.Builder(ContactActivity.this, AlertDialog.THEME_HOLO_DARK);
                            LayoutInflater phNoInflater = getLayoutInflater();
                            final View phNoView = phNoInflater.inflate(R.layout.phone_no_selector_dialog, null);
                            phNoAlertBox.setView(phNoView);
                            phNoAlertBox.setTitle(R.string.emergency_nos);
                            phNoAlertBox.create();
                            phNoAlertBox.show();

                            // The list is filled after show(). phNoView is the view the shown
                            // dialog displays, so the adapter still appears in it.
                            lvPhNo = (ListView)phNoView.findViewById(R.id.listPhNo);
                            lvPhNo.setAdapter(listAdapter);
                            lvPhNo.setOnItemClickListener(new AdapterView.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                                    // position indexes both list and temp, since both were filled
                                    // in the same order.
                                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                                    {
                                        globalPosition=position;
                                        String[] permissions = {Manifest.permission.CALL_PHONE};
                                        Log.i("saz","permission not granted");
                                        ActivityCompat.requestPermissions(ContactActivity.this, permissions, PHONE_LIST_CALL);

                                    } else
                                    {
                                        Intent intent=new Intent(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:"+temp[position]));
                                        startActivityForResult(intent,PHONE_LIST_CALL);
                                    }


                                }
                            });
                        }
                        else
                        {
                            AlertDialog.Builder alert = new AlertDialog.Builder(ContactActivity.this, AlertDialog.THEME_HOLO_DARK);
                            alert.setMessage(R.string.emergency_no_warning);
                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            });
                            alert.create();
                            alert.show();
                        }
                    }
                    else
                    {
                        // Reached only when the query returned no cursor.
                        Log.i("saz","d");

                        AlertDialog.Builder alert = new AlertDialog.Builder(ContactActivity.this, AlertDialog.THEME_HOLO_DARK);
                        alert.setMessage(R.string.emergency_no_warning);
                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });
                        alert.create();
                        alert.show();
                    }
                } catch (Exception ex) {
                    // Any exception thrown above is only logged. If it comes before a dialog is
                    // shown, the click shows neither the list nor the warning.
                    Log.i("saz",ex.toString());
                } finally {
                    // Runs even when a query or lookup above throws, so the cursor and the database
                    // are closed on every path.
                    if (cursor != null)
                        cursor.close();
                    myDbHelper.close();
                }

            }
        });


        email.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                /* Fill it with Data */
                emailIntent.setType("plain/text");
                // Pre-fills the recipient, subject and body; the chooser lets the user pick which
                // mail app sends it.
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"customercare@company.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "TUV300");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n\n\n\nSent from TUV300 App...");

                /* Send it off to the Activity-Chooser */
                startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), requestCode);



            }
        });

        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Intent i = new Intent(Intent.ACTION_VIEW);
                // An sms: URI with no number opens a messaging app with no recipient filled in.
                i.setData(Uri.parse("sms:"));
                startActivityForResult(i, requestCode);
            }

        });

    }
    /**
     * Returning true lets the tuv300menu items show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tuv300menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both choices start another screen and then finish this one, so Back does not return
        // here. Every item, matched or not, returns true as handled.
        switch (item.getItemId()) {

            case R.id.item3:
                Intent intent4 = new Intent(this,U215RegistrationActivity.class);
                startActivityForResult(intent4, requestCode);
                finish();
                break;
            case R.id.item5:
                Intent intent5 = new Intent(this, Dashboard.class);
                startActivityForResult(intent5, requestCode);
                finish();
                break;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty or denied result places no call and leaves the saved number or position in
        // place.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // requestCode here is the parameter, so the call below is started with the permission
            // request code, not the field.
            switch (requestCode)
            {
                case RSA_CALL:
                    Intent intent=new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + pendingCallNumber));
                    startActivityForResult(intent,requestCode);
                    break;
                case PHONE_LIST_CALL:
                    Intent intent1=new Intent(Intent.ACTION_CALL);
                    if (list != null)
                    {
                        // temp and globalPosition still hold what the tapped row set, since only a
                        // later call button click replaces temp.
                        intent1.setData(Uri.parse("tel:"+temp[globalPosition]));
                        startActivityForResult(intent1,requestCode);
                    }
                    break;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the returned result code on as this activity's own result. A code of 2222 also
        // closes this screen.
        super.setResult(resultCode);
        if(resultCode == RESULT_CANCELED)
        {

        }
        else if (resultCode == 2222)
        {
            finish();
        }

    }


    /**
     * Shows the options menu as a popup anchored to v. It has the same two choices as
     * onOptionsItemSelected and the same finish after start.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.tuv300menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.item3:
                        Intent intent4 = new Intent(ContactActivity.this,U215RegistrationActivity.class);
                        startActivityForResult(intent4, requestCode);
                        finish();
                        break;

                    case R.id.item5:
                        Intent intent5 = new Intent(ContactActivity.this, Dashboard.class);
                        startActivityForResult(intent5, requestCode);
                        finish();
                        break;

                }
                return true;
            }
        });
        popup.show();
    }

}
