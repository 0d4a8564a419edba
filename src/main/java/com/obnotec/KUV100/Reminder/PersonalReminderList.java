/*
 * Lists the personal reminders stored in the app's SQLite file and sends the user to the entry
 * screen to add or edit one. onCreate opens the database, makes sure the reminder table exists,
 * queries every row ordered by date then time, and hands that cursor to MyListAdapter. The cursor
 * and the database stay open as shared state until onDestroy closes them. A tap on a row copies
 * that row's columns into extras for PersonalReminderEntry, and each navigation path starts the
 * next screen and then finishes this one.
 */
package com.obnotec.KUV100.Reminder;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.structure.U215RegistrationActivity;

public class PersonalReminderList extends ListActivity {
    /**
     * Request code 0 is shared by every launch here; because this activity finishes right after
     * each launch, it never stays around to receive a result.
     */
    private static int requestCode = 0;
    /**
     * Holds the query result that backs the list adapter, kept as a field so onDestroy can close
     * it.
     */
    private Cursor cursor1 = null;

    private static String myPath;
    private SQLiteDatabase myDatabase;

    ImageView btnBack;
    Button btnSubmit;
    TextView txtDate, txtSubject;
    String strDate = null, strTime = null, strSubject = null, strNote = null;

    @Override
    public void onBackPressed() {


        finish();

    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        Log.i("saz", "oncreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalreminderlist);

        btnBack = (ImageView) findViewById(R.id.button2);

        try {
            // Taking the parent of the files directory points the path at the app's private
            // databases folder, ending in /databases/TUV300.db.
            myPath = getFilesDir().getParentFile().getPath() + "/databases/TUV300.db";
            // Flags 0 opens the file read-write without creating it, so a missing file throws and
            // lands in the catch below.
            myDatabase = SQLiteDatabase.openDatabase(myPath, null, 0);
        } catch (Exception e) {
            // Without the database there is no list to show.
            Log.e("saz", "open failed", e);
            finish();
            return;
        }


        try {

            // Creating the table only when it is absent lets the select below run on a database
            // that has no reminders yet; any error here is ignored and the query still runs.
            String strRegQry =
                    "create table if not exists tblpersonalreminder (_id integer primary key autoincrement  ,"
                            + "datevar Text,"
                            + "timevar Text,"
                            + "Subject Text,"
                            + "Note Text"
                            + ")";

            myDatabase.execSQL(strRegQry);
        } catch (Exception e) {
        }

        // Both columns sort as text, so with datevar stored as yyyyMMdd the rows come out in
        // calendar order, and timevar orders reminders within the same day.
        String sql = "Select _id,datevar,timevar,Subject,Note from tblpersonalreminder order by datevar,timevar";
        cursor1 = myDatabase.rawQuery(sql, null);

        if (cursor1 != null) {
            // With zero rows no adapter is set and the list stays empty, so onListItemClick can
            // only fire when an adapter exists.
            if (cursor1.getCount() > 0) {


                Log.i("saz", "set");

                cursor1.moveToFirst();
                setListAdapter(new MyListAdapter(this, cursor1));
            }
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(PersonalReminderList.this, PersonalReminderEntry.class);
                // Finishing right after the launch means that going back from the entry screen
                // does not return to this list.
                startActivityForResult(intent, requestCode);
                finish();

            }
        });

    }

    /**
     * The adapter reads its rows from cursor1 while the list shows, so the cursor and the database
     * are closed only here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor1 != null)
            cursor1.close();
        if (myDatabase != null)
            myDatabase.close();
    }

    @Override
    protected void onListItemClick(ListView parent, View v, int position, long id) {
        super.onListItemClick(parent, v, position, id);

        // This is the same cursor as cursor1; moving it to the tapped position lets the columns be
        // read in select order: 0 _id, 1 datevar, 2 timevar, 3 Subject, 4 Note.
        Cursor c = ((CursorAdapter) parent.getAdapter()).getCursor();

        c.moveToPosition(position);

        String p_id = c.getString(0);
        String date = c.getString(1);
        String time = c.getString(2);
        String Subject = c.getString(3);
        String Note = c.getString(4);

        Intent intent;
        intent = new Intent(this, PersonalReminderEntry.class);

        // Pass the selected reminder to the entry screen for editing
        Bundle b = new Bundle();
        b.putString("Id", p_id);
        b.putString("Date", date);
        b.putString("Time", time);
        b.putString("Subject", Subject);
        b.putString("Note", Note);
        intent.putExtras(b);
        startActivityForResult(intent, requestCode);
        finish();

    }

    /**
     * Inflates listviewofpersonalreminder for each row and fills it from the cursor, which the
     * framework moves to that row before each bindView call.
     */
    private class MyListAdapter extends ResourceCursorAdapter {

        public MyListAdapter(Context context, Cursor cursor) {

            super(context, R.layout.listviewofpersonalreminder, cursor);

        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            // datevar is stored as yyyyMMdd and shown as dd/MM/yyyy
            TextView date = (TextView) view.findViewById(R.id.txtDate);
            cursor.getString(cursor.getColumnIndex("datevar"));
            // datevar needs at least 8 characters or substring throws; characters 0 to 3 are the
            // year, 4 to 5 the month and 6 to 7 the day, so substring(4, 6) takes indexes 4 and 5.
            String m_str = cursor.getString(cursor.getColumnIndex("datevar")).substring(4, 6);
            String y_str = cursor.getString(cursor.getColumnIndex("datevar")).substring(0, 4);
            String d_str = cursor.getString(cursor.getColumnIndex("datevar")).substring(6, 8);

            date.setText(d_str + "/" + m_str + "/" + y_str);


            TextView Subject = (TextView) view.findViewById(R.id.txtSubject);
            Subject.setText(cursor.getString(cursor.getColumnIndex("Subject")));


            TextView Time = (TextView) view.findViewById(R.id.txtTime);
            // timevar is shown exactly as stored, with no reformatting.
            Time.setText(cursor.getString(cursor.getColumnIndex("timevar")));

        }
    }

    /**
     * Inflates tuv300menu into a popup anchored at v; item3 opens U215RegistrationActivity and
     * item5 opens Dashboard, and each of them finishes this list.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.tuv300menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.item3:

                        Intent intent4 = new Intent(PersonalReminderList.this, U215RegistrationActivity.class);
                        startActivityForResult(intent4, requestCode);
                        finish();
                        break;

                    case R.id.item5:

                        Intent intent3 = new Intent(PersonalReminderList.this, Dashboard.class);
                        startActivityForResult(intent3, requestCode);
                        finish();
                        break;

                }

                // Returning true for every item, including ids with no case, marks the click as
                // handled.
                return true;
            }
        });

        popup.show();
    }

}
