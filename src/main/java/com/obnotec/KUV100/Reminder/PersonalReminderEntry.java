/*
 * Lets the user create or edit one personal reminder (subject, note, date, time) and schedules an
 * alarm broadcast for it. With intent extras the form is filled from an existing row; without them
 * it starts at the current date and minute. The date and time pickers write the shared mYear,
 * mMonth, mDay, mHour and mMinute fields, and updateDisplay renders them and builds the yyyyMMdd
 * date string that is saved. On submit, the subject and note must be non-empty and the time must
 * be in the future. personalReminder then inserts or updates tblpersonalreminder, and the alarm is
 * set before the reminder list is reopened.
 */
package com.obnotec.KUV100.Reminder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.structure.U215RegistrationActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <p><h2>Personal Reminder Entry added or edited by user</h2><p>
 */
public class PersonalReminderEntry extends Activity {
	/**
	 * Dialog ids passed to showDialog; onCreateDialog and onPrepareDialog switch on them to build
	 * and refresh the time picker (0) and the date picker (1).
	 */
	static final int TIME_DIALOG_ID = 0;
	static final int DATE_DIALOG_ID = 1;
	/**
	 * timeDisplay's text is also the time string saved with the row, so its HH:mm form is what
	 * onCreate parses when the reminder is edited again.
	 */
	private TextView dateDisplay, timeDisplay;
	/**
	 * pid is the _id of the row being edited, read from the "Id" extra. Null means a new entry:
	 * personalReminder then inserts instead of updating, and deletePersonalReminder reports
	 * success without deleting. dateForReminderRegistration holds the yyyyMMdd date chosen in the
	 * date picker and stays empty until a date is picked.
	 */
	String pid = null, dateForReminderRegistration;
	/** Variable for Date Alert*/
	AlertDialog alertDialog, alertDialog1;
	/** Static Variable for request code*/
	private static int requestCode = 0;
	/** calendar variables*/
	int mHour, mMinute, mYear = 2013, mMonth = 0, mDay = 11,
			mYearForValidation = 2013, mMonthForValidation = 0,
			mDayForValidation = 11;
	/** String Variables */
	String dateForReminderTextview;
	/**
	 * Button variables
	 */

	Button btnSubmit, btnSetDate, btnSetTime, btnDelete;
	/**
	 * Textviews
	 */
	TextView txtNote, txtTime, txtDate, txtHeader;

	ImageView btnBack;
	/**
	 * EditText
	 */
	EditText etSubject, etNote, etDate;
	/**
	 * Text views
	 */
	TextView txtSubject;
	/**
	 * intent and pendingInt are rebuilt on each successful save and handed to am, which onCreate
	 * fetches once.
	 */
	Intent intent;
	PendingIntent pendingInt;
	AlarmManager am;
	Cursor cur1;
    /**
     * personalReminder and deletePersonalReminder open this read-write at myPath and close it
     * before returning; no connection is kept between calls.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Set at the end of onCreate, before any click handler can run.
     */
    String myPath;

    /**
     * The yyyyMMdd form of the date fields, built by updateDisplay. The submit handler uses it
     * when no date was picked; e.g. year 2013, mMonth 0, day 5 gives 20130105.
     */
    String strDateValueForCurrentDate;
    String DateForRegister, TimeForRegister,retrieveDate;
    DatePicker datePicker;
    TimePicker timePicker;

    /**
     * Back starts a new reminder list screen and closes this one, instead of returning to whatever
     * screen lay below.
     */
    @Override
	public void onBackPressed() {
		Intent intent = new Intent(PersonalReminderEntry.this,
				PersonalReminderList.class);
		startActivityForResult(intent, requestCode);
		finish();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Binds the views, fills the form from the extras or from the current time, wires the
		// buttons, and sets myPath last.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalreminderentry);

        // Starts empty so that, until the date picker sets it, the submit handler falls back to
        // the date held in the fields.
        this.dateForReminderRegistration = "";

        this.txtNote = ((TextView) findViewById(R.id.txtNote));
		this.txtDate = ((TextView) findViewById(R.id.txtDate));
		this.txtSubject = ((TextView) findViewById(R.id.txtSubject));
		this.txtTime = ((TextView) findViewById(R.id.txtTime));

		this.etSubject = ((EditText) findViewById(R.id.etSubject));
		this.etNote = ((EditText) findViewById(R.id.etNote));

		this.am = (AlarmManager) getSystemService(ALARM_SERVICE);
		this.dateDisplay = ((TextView) findViewById(R.id.dateDisplay));

		// alertDialog is reused for every validation message; its title, message and OK button are
		// set again before each show.
		this.alertDialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_DARK).create();
		this.alertDialog1 = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_DARK).create();
		this.timeDisplay = ((TextView) findViewById(R.id.timeDisplay));

		this.btnSubmit = ((Button) findViewById(R.id.btnSubmit));

		this.btnBack = ((ImageView) findViewById(R.id.button2));
		this.btnSetTime = ((Button) findViewById(R.id.btnSetTime));

		this.btnSetDate = ((Button) findViewById(R.id.btnSetDate));

		this.btnDelete = ((Button) findViewById(R.id.btnDelete));

        // Extras mean an existing reminder is being edited. Date is read as yyyyMMdd and Time as
        // HH:mm. E.g. Date 20130411 with Time 09:30 gives mYear 2013, mMonth 3 (Calendar months
        // start at 0), mDay 11, mHour 9 and mMinute 30, shown as 11/4/2013 without zero padding.
        if (getIntent().getExtras() != null) {
			Bundle b1 = getIntent().getExtras();

			this.pid = b1.getString("Id");
			String date = b1.getString("Date");
			String time = b1.getString("Time");
			String subject = b1.getString("Subject");
			String note = b1.getString("Note");

			Calendar curCalendar = Calendar.getInstance();

			String fulDate = date + " " + time;
			// stored time is written in 24-hour form
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm");
			// Defaults to now, so if parsing fails the hour and minute come from the current
			// moment. The date fields are still cut from the string below, and a Date shorter than
			// eight characters makes substring throw.
			Date dbDate = curCalendar.getTime();
			try {
				dbDate = format.parse(fulDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// getHours and getMinutes read in the default time zone, the same zone
			// SimpleDateFormat parsed in, so the stored HH:mm comes back unchanged.
			this.mHour = dbDate.getHours();
			this.mMinute = dbDate.getMinutes();

			this.mMonth = (Integer.parseInt(date.substring(4, 6)) - 1);
			this.mYear = Integer.parseInt(date.substring(0, 4));
			this.mDay = Integer.parseInt(date.substring(6, 8));

			this.etSubject.setText(subject);
			this.etNote.setText(note);
			this.dateDisplay.setText(this.mDay + "/" + (this.mMonth + 1) + "/"
					+ this.mYear);
			this.timeDisplay.setText(time);

			// Relabels the buttons for edit mode; in the new-entry branch they keep their layout
			// text.
			this.btnSubmit.setText("Update");
			this.btnDelete.setText("Delete");
		} else {
			// A new entry defaults to the current date and minute, and updateDisplay fills both
			// displays and strDateValueForCurrentDate.
			Calendar c = Calendar.getInstance();
            this.mYear = c.get(Calendar.YEAR);
            this.mMonth = c.get(Calendar.MONTH);
            this.mDay = c.get(Calendar.DAY_OF_MONTH);

			this.mHour = c.get(Calendar.HOUR_OF_DAY);
			this.mMinute = c.get(Calendar.MINUTE);
			updateDisplay();
		}


        // Unlike onBackPressed, this only closes the screen and does not start the list.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The displayed values are passed along, but the delete matches only pid. On "success" the
        // list is reopened; otherwise a toast is shown and the screen stays.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deletePersonalReminder(dateDisplay.getText().toString(),
                        timeDisplay.getText().toString(), etSubject.getText().toString(), etNote.getText()
                        .toString()).equals("success")) {
                    Intent intent = new Intent(PersonalReminderEntry.this, PersonalReminderList.class);
                    startActivityForResult(intent, requestCode);
                    finish();
                } else {
                    Toast.makeText(PersonalReminderEntry.this,
                            "Delete Not successful", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The subject is checked first, then the note. Each failed check shows alertDialog
                // and stops, so only the first missing field is reported.
                if (etSubject.getText()
                        .toString().equals(""))
                {
                    PersonalReminderEntry.this.alertDialog
                            .setTitle("Enter Subject");
                    PersonalReminderEntry.this.alertDialog
                            .setMessage("Enter Subject for the reminder.");
                    PersonalReminderEntry.this.alertDialog.setButton(
                            "OK", new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                alertDialog.dismiss();
                            }
                        });
                    PersonalReminderEntry.this.alertDialog.show();
                }
                else if (etNote
                        .getText().toString().equals(""))
                {
                    PersonalReminderEntry.this.alertDialog
                            .setTitle("Enter Note");
                    PersonalReminderEntry.this.alertDialog
                            .setMessage("Enter note for the reminder");
                    PersonalReminderEntry.this.alertDialog.setButton(
                            "OK", new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                alertDialog.dismiss();
                            }
                        });
                    PersonalReminderEntry.this.alertDialog.show();
                } else {
                    // objCalendar is the chosen minute at second 0, and curCalendar is now with
                    // its seconds zeroed. objCalendar is created first, so a time in the current
                    // minute is never after now and is rejected; only a later minute passes.
                    Calendar objCalendar = Calendar.getInstance();

                    Calendar curCalendar = Calendar.getInstance();
                    curCalendar.set(Calendar.SECOND, 0);

                    objCalendar.set(Calendar.YEAR, mYear);
                    objCalendar.set(Calendar.MONTH, mMonth);
                    objCalendar.set(Calendar.DATE, mDay);
                    objCalendar.set(Calendar.HOUR_OF_DAY, mHour);
                    objCalendar.set(Calendar.MINUTE, mMinute);
                    objCalendar.set(Calendar.SECOND, 0);

                    if (objCalendar.after(curCalendar)) {
                        String strMsg;

                        Log.i("reminder Value", "Isss :"
                                + PersonalReminderEntry.this.dateForReminderRegistration);
                        // A date picked in the dialog takes precedence. Otherwise updateDisplay
                        // rebuilds strDateValueForCurrentDate from the fields. This covers new
                        // entries left on today and edited entries whose date was not changed.
                        if (!dateForReminderRegistration
                                .equals("")
                                && PersonalReminderEntry.this.dateForReminderRegistration
                                .length() != 0) {
                            Log.i("reminder Value else", "Isss :"
                                    + PersonalReminderEntry.this.dateForReminderRegistration);
                            strMsg = personalReminder(PersonalReminderEntry.this.dateForReminderRegistration,
                                    timeDisplay.getText().toString(), etSubject.getText()
                                            .toString(), etNote.getText()
                                            .toString());
                        } else {
                            updateDisplay();
                            Log.i("Current Value", "Isss :"
                                    + PersonalReminderEntry.this.strDateValueForCurrentDate);

                            strMsg = personalReminder(PersonalReminderEntry.this.strDateValueForCurrentDate,
                                    timeDisplay.getText().toString(), etSubject.getText()
                                            .toString(), etNote.getText()
                                            .toString());
                        }

                        if (strMsg.equals("success")) {
                            // The alarm is scheduled only after the database write has reported
                            // success. It fires a broadcast to
                            // NotificationReceiverPersonalReminder at the chosen minute, and
                            // RTC_WAKEUP wakes the device for it. The intent carries no extras;
                            // the request code, that minute since the epoch, keeps each
                            // reminder's alarm apart from the others.
                            intent = new Intent(
                                    PersonalReminderEntry.this,
                                    NotificationReceiverPersonalReminder.class);
                            // The request code is the minute since the epoch, cast to int; e.g.
                            // 1,200,000,000,000 ms gives 20,000,000, well within int range. Two
                            // reminders set for the same minute get the same code and an equal
                            // intent, so they resolve to the same PendingIntent and the later
                            // am.set replaces the earlier alarm.
                            pendingInt = PendingIntent
                                    .getBroadcast(
                                            PersonalReminderEntry.this,
                                            (int) (objCalendar.getTimeInMillis() / 60000),
                                            intent,
                                            PendingIntent.FLAG_ONE_SHOT);

                            // On newer Android versions set() is inexact, so the system may
                            // deliver the broadcast somewhat after the chosen minute.
                            am.set(AlarmManager.RTC_WAKEUP,
                                    objCalendar.getTimeInMillis(),
                                    pendingInt);
                            Toast.makeText(PersonalReminderEntry.this,
                                    "Successfully added", Toast.LENGTH_LONG)
                                    .show();

                            // A fresh list screen is started and this one finishes, so going back
                            // from the list does not return here.
                            Intent intent = new Intent(PersonalReminderEntry.this, PersonalReminderList.class);
                            startActivityForResult(intent, requestCode);
                            finish();
                        } else if (strMsg.equals("update")) {
                            // An update schedules the alarm in the same way as a new entry, with
                            // the request code from its minute and FLAG_ONE_SHOT.
                            intent = new Intent(PersonalReminderEntry.this,
                                    NotificationReceiverPersonalReminder.class);
                            pendingInt = PendingIntent.getBroadcast(
                                    PersonalReminderEntry.this, (int) (objCalendar.getTimeInMillis() / 60000), intent,
                                    PendingIntent.FLAG_ONE_SHOT);
                            am.set(AlarmManager.RTC_WAKEUP,
                                    objCalendar.getTimeInMillis(), pendingInt);
                            Toast.makeText(PersonalReminderEntry.this,
                                    "Updated Successfully", Toast.LENGTH_LONG)
                                    .show();
                            Intent intent = new Intent(PersonalReminderEntry.this, PersonalReminderList.class);
                            startActivityForResult(intent, requestCode);
                            finish();
                        } else {
                            Toast.makeText(PersonalReminderEntry.this,
                                    "Not successful", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Reached when the chosen minute is not after now. A past time gets the
                        // past-time message and an equal time the current-time message; the same
                        // OK button then dismisses either.
                        if (objCalendar.before(curCalendar)) {
                            PersonalReminderEntry.this.alertDialog
                                    .setTitle("Invalid Date/Time");
                            PersonalReminderEntry.this.alertDialog
                                    .setMessage("Past Date/Time reminder can not be set.");
                        } else if (objCalendar.equals(curCalendar)) {
                            PersonalReminderEntry.this.alertDialog
                                    .setTitle("Current Date/Time");
                            PersonalReminderEntry.this.alertDialog
                                    .setMessage("Current Date/Time reminder can not be set.");
                        }

                        PersonalReminderEntry.this.alertDialog.setButton(
                                "OK", new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    alertDialog.dismiss();
                                }
                            });
                        PersonalReminderEntry.this.alertDialog.show();
                    }
                }
            }
        });

        btnSetTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(TIME_DIALOG_ID);
            }
        });

        btnSetDate.setFocusable(true);

		btnSetDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });

        // The path is the parent of getFilesDir plus databases/TUV300.db, which places the file in
        // the app's private data directory; both database methods open this file.
        myPath = getFilesDir().getParentFile().getPath() + "/databases/TUV300.db";

    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflates tuv300menu, the same menu showPopup uses, so the options menu and the popup
		// offer the same entries.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.tuv300menu, menu);
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		// item3 opens U215RegistrationActivity and item5 opens Dashboard, and each closes this
		// screen. Any other item is ignored but still reported as handled by returning true.
		switch (item.getItemId()) {
			case R.id.item3:
				Intent intentForRegister = new Intent(
						PersonalReminderEntry.this, U215RegistrationActivity.class);
				startActivityForResult(intentForRegister, requestCode);
				finish();
				break;

			case R.id.item5:
				Intent intentDashboard = new Intent(
						PersonalReminderEntry.this, Dashboard.class);
				startActivityForResult(intentDashboard, requestCode);
				finish();
				break;


		}return true;
	}
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Stores the picked date, then builds three forms of it: the display text,
        // dateForReminderTextview as dd/MM/yyyy and dateForReminderRegistration as yyyyMMdd. The
        // four branches add a leading 0 to the month or day when it is below 10; mMonth < 9 means
        // the month number mMonth + 1 is below 10.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            PersonalReminderEntry.this.mYear = year;
            PersonalReminderEntry.this.mMonth = monthOfYear;
            PersonalReminderEntry.this.mDay = dayOfMonth;


            if (mMonth < 9 && mDay < 10) {
                dateDisplay.setText(new StringBuilder().append("0").append(mDay).append("/")
                        .append("0").append(mMonth + 1).append("/")
                        .append(mYear));

                PersonalReminderEntry.this.dateForReminderTextview = "0"
                        + PersonalReminderEntry.this.mDay + "/0"
                        + (PersonalReminderEntry.this.mMonth + 1) + "/"
                        + mYear;

                // E.g. year 2013, mMonth 2 and day 7 give 2013, 0, 3, 0, 7, that is 20130307.
                PersonalReminderEntry.this.dateForReminderRegistration = PersonalReminderEntry.this.mYear
                        + "0"
                        + (PersonalReminderEntry.this.mMonth + 1) + "0"
                        + PersonalReminderEntry.this.mDay;

            } else if (mMonth < 9 && mDay >= 10) {
                dateDisplay.setText(new StringBuilder().append(mDay).append("/")
                        .append("0").append(mMonth + 1).append("/")
                        .append(mYear));

                PersonalReminderEntry.this.dateForReminderTextview = PersonalReminderEntry.this.mDay
                        + "/0"
                        + (PersonalReminderEntry.this.mMonth + 1) + "/"
                        + mYear;

                PersonalReminderEntry.this.dateForReminderRegistration = PersonalReminderEntry.this.mYear
                        + "0"
                        + (PersonalReminderEntry.this.mMonth + 1)
                        + PersonalReminderEntry.this.mDay;

            } else if (mDay < 10 && mMonth >= 9) {

                dateDisplay.setText(new StringBuilder()
                        .append("0").append(mDay).append("/")
                        .append(mMonth + 1).append("/")
                        .append(mYear));

                PersonalReminderEntry.this.dateForReminderTextview = "0"
                        + PersonalReminderEntry.this.mDay
                        + "/"
                        + (PersonalReminderEntry.this.mMonth + 1) + "/"
                        + mYear;

                // The leading empty string forces string concatenation. Without it mYear + (mMonth
                // + 1) would be added as numbers, e.g. 2013 + 11 = 2024 instead of 201311.
                PersonalReminderEntry.this.dateForReminderRegistration = ""
                        + PersonalReminderEntry.this.mYear
                        + (PersonalReminderEntry.this.mMonth + 1) + "0"
                        + PersonalReminderEntry.this.mDay;

            } else {
                dateDisplay.setText(new StringBuilder()
                        .append(mDay).append("/")
                        .append(mMonth + 1).append("/")
                        .append(mYear));

                PersonalReminderEntry.this.dateForReminderTextview = PersonalReminderEntry.this.mDay
                        + "/"
                        + (PersonalReminderEntry.this.mMonth + 1) + "/"
                        + mYear;
                PersonalReminderEntry.this.dateForReminderRegistration = ""
                        + PersonalReminderEntry.this.mYear
                        + (PersonalReminderEntry.this.mMonth + 1)
                        + PersonalReminderEntry.this.mDay;
            }

            // updateDisplay writes the same date text again, refreshes strDateValueForCurrentDate
            // from the new fields and redraws the time, so all date forms stay in step.
            updateDisplay();
        }
    };

    /**
     * Time Listener
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        // hourOfDay is 0 to 23 even though the dialog shows a 12-hour clock; updateDisplay turns
        // it into HH:mm, e.g. 7 and 5 become 07:05.
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            PersonalReminderEntry.this.mHour = hourOfDay;
            PersonalReminderEntry.this.mMinute = minute;

            updateDisplay();
        }
    };

    /**
     * Method for Creating Dialog
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog calls this only once per id and reuses the dialog afterwards; onPrepareDialog
        // refreshes it before each showing.
        switch (id) {
            case TIME_DIALOG_ID:
                return new TimePickerDialog(this, this.mTimeSetListener,
                        this.mHour, this.mMinute, false);
            case DATE_DIALOG_ID:
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, this.mDateSetListener,
                        this.mYear, this.mMonth, this.mDay);

                // A minimum one second before now keeps earlier days out of the picker. A past
                // time later on today is still caught by the submit check.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                return datePickerDialog;

        }
        // Unknown ids get no dialog.
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs before every showing of a managed dialog, so the pickers open at the current field
        // values, including values loaded from the extras or set by an earlier pick.
        switch (id) {
            case TIME_DIALOG_ID:
                ((TimePickerDialog) dialog).updateTime(this.mHour, this.mMinute);
                break;
            case DATE_DIALOG_ID:
                ((DatePickerDialog) dialog).updateDate(this.mYear, this.mMonth,
                        this.mDay);
                break;
        }
    }

    /**
     * Renders the date fields as dd/MM/yyyy and builds strDateValueForCurrentDate as yyyyMMdd,
     * using the same four padding branches as onDateSet. E.g. mMonth 9, day 4 and year 2013 take
     * the third branch and give 04/10/2013 and 20131004.
     */
    private void updateDisplay() {
        if (this.mMonth < 9 && this.mDay < 10) {
			this.dateDisplay.setText(new StringBuilder().append("0").append(this.mDay).append("/")
					.append("0").append(this.mMonth + 1).append("/")
					.append(this.mYear));

			Log.i("Year 1", "isss :" + this.mYear);
			Log.i("Month 1", "isss :" + this.mMonth);
			Log.i("Day 1", "isss :" + this.mDay);
			this.strDateValueForCurrentDate = (""
					+ this.mYear + "0" + (this.mMonth + 1) + "0" + this.mDay);
			Log.i("Date 1", "isss :"
					+ this.strDateValueForCurrentDate);
		} else if (this.mMonth < 9 && this.mDay >= 10) {
			this.dateDisplay.setText(new StringBuilder().append(this.mDay).append("/")
					.append("0").append(this.mMonth + 1).append("/")
					.append(this.mYear));

			Log.i("Year 2", "isss :" + this.mYear);
			Log.i("Month 2", "isss :" + this.mMonth);
			Log.i("Day 2", "isss :" + this.mDay);

			this.strDateValueForCurrentDate = (""
					+ this.mYear + "0" + (this.mMonth + 1)
					+ this.mDay);
			Log.i("Date 2", "isss :"
					+ this.strDateValueForCurrentDate);
		} else if (this.mDay < 10 && this.mMonth >= 9) {
			this.dateDisplay.setText(new StringBuilder()
					.append("0").append(this.mDay).append("/")
					.append(this.mMonth + 1).append("/")
					.append(this.mYear));

			Log.i("Year 3", "isss :" + this.mYear);
			Log.i("Month 3", "isss :" + this.mMonth);
			Log.i("Day 3", "isss :" + this.mDay);
			// As in onDateSet, the leading empty string keeps mYear and the month from being added
			// as numbers.
			this.strDateValueForCurrentDate = (""
					+ this.mYear + (this.mMonth + 1) + "0" + this.mDay);
			Log.i("Date 3", "isss :"
					+ this.strDateValueForCurrentDate);
		} else {
			this.dateDisplay.setText(new StringBuilder()
					.append(this.mDay).append("/")
					.append(this.mMonth + 1).append("/")
					.append(this.mYear));
			Log.i("Year 4", "isss :" + this.mYear);
			Log.i("Month 4", "isss :" + this.mMonth);
			Log.i("Day 4", "isss :" + this.mDay);
			this.strDateValueForCurrentDate = (""
					+ this.mYear + (this.mMonth + 1) + this.mDay);
			Log.i("Date 4", "isss :"
					+ this.strDateValueForCurrentDate);
		}
        // The time is always padded to HH:mm, which matches the HH:mm pattern onCreate parses when
        // this row is edited again.
        this.timeDisplay.setText(new StringBuilder().append(pad(this.mHour))
                .append(":").append(pad(this.mMinute)));
    }

    /**
     * Two-digit form used for hours and minutes: 5 becomes 05, while 12 stays 12.
     */
    private static String pad(int c) {
        if (c >= 10) {
            return String.valueOf(c);
        }
        return "0" + String.valueOf(c);
    }

    /**
     * Writes the four trimmed values into tblpersonalreminder. With no pid it inserts and returns
     * "success", or "fail" when insert reports -1. Otherwise it updates the row whose _id equals
     * pid and returns "update" if at least one row changed, else "fail". The submit handler picks
     * its alarm, toast and navigation from these strings.
     */
    public String personalReminder(String datevar, String timevar,
                                   String Subject, String Note) {


        String strmsg;
        ContentValues values = new ContentValues();
        Log.i("Date ", "Isssss :" + datevar);

        values.put("datevar", datevar.trim());
        values.put("timevar", timevar.trim());
        values.put("Subject", Subject.trim());
        values.put("Note", Note.trim());


            // The database is opened on each call and closed again before strmsg is returned.
            myDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
            if (this.pid == null) {
                strmsg = myDatabase.insert("tblpersonalreminder", null, values) != -1L ? "success"
                        : "fail";
            } else if (myDatabase.update("tblpersonalreminder", values,
                    "_id=? ",new String[] { this.pid }) > 0) {
                strmsg = "update";
            } else {
                strmsg = "fail";
            }
            myDatabase.close();
            return strmsg;


    }


    /**
     * Deletes only the row whose _id equals pid. Returns "success" when a row was deleted, or for a
     * new entry (no pid), which has no row to delete, else "fail". The delete button compares
     * against "success".
     */
    public String deletePersonalReminder(String datevar, String timevar, String Subject, String Note)
    {
        String strmsg;
        String[] param = new String[1];
        param[0] = this.pid;
        // The database is opened even when pid is null. The || then short-circuits, so delete runs
        // only for an existing row.
        myDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        if (this.pid == null || myDatabase.delete("tblpersonalreminder", "_id=?", new String[]{this.pid}) > 0)
        {
            strmsg = "success";
            myDatabase.close();
        } else {
            strmsg = "fail";
            myDatabase.close();
        }
        return strmsg;
    }

    /**
     * Shows tuv300menu as a popup anchored to v, with the same two destinations as
     * onOptionsItemSelected. Each choice starts its screen and finishes this one, and every click
     * is reported as handled.
     */
    public void showPopup(View v)
    {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.tuv300menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            public boolean onMenuItemClick(MenuItem item)
            {
                switch (item.getItemId())
                {
                    case R.id.item3:
                        Intent intent = new Intent(PersonalReminderEntry.this, U215RegistrationActivity.class);
                        startActivityForResult(intent, requestCode);
                        finish();
                        break;

                    case R.id.item5:
                        Intent intent1 = new Intent(PersonalReminderEntry.this, Dashboard.class);
                        startActivityForResult(intent1, requestCode);
                        finish();
                        break;
                }
                return true;
            }
        });

        popup.show();
    }
}
