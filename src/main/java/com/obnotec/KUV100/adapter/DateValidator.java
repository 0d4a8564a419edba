/*
 * Checks and rearranges dates held as text. An instance compiles a slash-separated day/month/year
 * pattern once in its constructor. validate matches a string against that pattern, then applies
 * the month-length and leap-year rules the pattern cannot express. The static ChangeDateFormat
 * moves the day, month and year fields between a fixed set of slash, dash and unseparated layouts
 * by cutting substrings at fixed positions. The static getTodayDate gives the current date as
 * zero-padded DD/MM/YYYY text, a layout that both validate and ChangeDateFormat accept.
 */
package com.obnotec.KUV100.adapter;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateValidator {

	/**
	 * Compiled once per instance from DATE_PATTERN and reused by every validate call.
	 */
	private Pattern pattern;
	/**
	 * Replaced on every validate call, so it only ever holds the state of the latest check made on
	 * this instance.
	 */
	private Matcher matcher;

	/**
	 * Group 1 is the day, 1 to 31 with an optional leading zero, and group 2 is the month, 1 to 12
	 * with an optional leading zero. Group 3 is the four-digit year, kept to 1900 through 2099 by
	 * the nested group 4. The pattern alone still admits days such as 31 in April or 30 in
	 * February, which validate rejects afterwards.
	 */
	private static final String DATE_PATTERN = "(0?[1-9]|[12][0-9]|3[01])/(0?[1-9]|1[012])/((19|20)\\d\\d)";

	public DateValidator() {
		pattern = Pattern.compile(DATE_PATTERN);
	}

	/**
	 * Validate date format with regular expression
	 * 
	 * @param date
	 *            date address for validation
	 * @return true valid date fromat, false invalid date format
	 */
	public boolean validate(final String date) {
		boolean valid = false;

		// matches needs the whole string to fit, so leading or trailing spaces or extra characters
		// leave valid false.
		matcher = pattern.matcher(date);

		if (matcher.matches()) {

			// Rewinding and calling find runs the search again from the start. It lands on the
			// same full-length match and fills groups 1 to 3 for the checks below.
			matcher.reset();

			if (matcher.find()) {

				String day = matcher.group(1);
				String month = matcher.group(2);
				int year = Integer.parseInt(matcher.group(3));

				// Day and month are compared as text, so both spellings of each 30-day month are
				// listed. "011" cannot reach here because the pattern's 11 has no leading zero.
				if (day.equals("31")
						&& (month.equals("4") || month.equals("6")
								|| month.equals("9") || month.equals("11")
								|| month.equals("04") || month.equals("06")
								|| month.equals("09"))) {
					valid = false; // only 1,3,5,7,8,10,12 has 31 days
				} else if (month.equals("2") || month.equals("02")) {
					// leap year: every fourth year, but of the century years only every fourth
					if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
						// For year 2000 the year is divisible by 400, so day 29 passes. For 1900
						// it is divisible by 100 but not by 400, so control takes the non-leap
						// branch, where 29 fails.
						if (day.equals("30") || day.equals("31")) {
							valid = false;
						} else {
							valid = true;
						}
					} else {
						if (day.equals("29") || day.equals("30")
								|| day.equals("31")) {
							valid = false;
						} else {
							valid = true;
						}
					}
				} else {
					// Every other month accepts any day the pattern admits, 1 to 31.
					valid = true;
				}
			}
		}

		return valid;
	}

	/**
	 * Rearranges date fields without parsing them. It keys on the trimmed, upper-cased layout
	 * names, so "dd/mm/yyyy" and "DD/MM/YYYY" are treated alike. The trimmed input comes back
	 * otherwise unchanged when a layout is blank, the layouts are equal, the date holds both '/'
	 * and '-', the date or a layout is not 8 or 10 characters, or no listed pair matches. An
	 * exception, such as a substring past the end of an 8-character date under a 10-character
	 * layout, also returns the trimmed input, and a null date returns null.
	 */
	@SuppressWarnings("unused")
	public static String ChangeDateFormat(String strDateTobeChanged,
			String strOldFormat, String strNewformat) {
		String strDateTobeChangedTemp = "";

		// Code starts here
		try {
			strDateTobeChangedTemp = strDateTobeChanged;
			strDateTobeChangedTemp = strDateTobeChangedTemp.trim();
			strOldFormat = strOldFormat.trim();
			strNewformat = strNewformat.trim();

			// Return since at least one parameter is blank or nothing changes
			if (strOldFormat.length() == 0 || strNewformat.length() == 0
					|| strOldFormat.equals(strNewformat)) {
				return strDateTobeChangedTemp;
			}

			boolean bSlashPresent = true;
			boolean bDashPresent = true;

			// The separator flags only record whether the character appears anywhere. Its
			// positions are never checked, so each branch below trusts the layout name to place
			// the fields.
			if (strDateTobeChangedTemp.indexOf('/') == -1) {
				bSlashPresent = false;
			}

			if (strDateTobeChangedTemp.indexOf('-') == -1) {
				bDashPresent = false;
			}

			// Dates mixing slashes and dashes are left unchanged
			if (bSlashPresent && bDashPresent) {
				return strDateTobeChangedTemp;
			}

			// Only 8 or 10 character dates and formats are handled
			if (strDateTobeChangedTemp.length() != 8
					&& strDateTobeChangedTemp.length() != 10) {
				return strDateTobeChangedTemp;
			}

			if (strOldFormat.length() != 8 && strOldFormat.length() != 10) {
				return strDateTobeChangedTemp;
			}

			if (strNewformat.length() != 8 && strNewformat.length() != 10) {
				return strDateTobeChangedTemp;
			}

			String temp_format = strOldFormat.toUpperCase();
			strNewformat = strNewformat.toUpperCase();

			if (bDashPresent && temp_format.equals("YYYY-MM-DD")
					&& strNewformat.equals("YYYYMMDD")) {
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(0, 4)
						+ strDateTobeChangedTemp.substring(5, 7)
						+ strDateTobeChangedTemp.substring(8, 10);
			} else if (bSlashPresent && temp_format.equals("YYYY/MM/DD")
					&& strNewformat.equals("YYYYMMDD")) {
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(0, 4)
						+ strDateTobeChangedTemp.substring(5, 7)
						+ strDateTobeChangedTemp.substring(8, 10);
			} else if (bSlashPresent && temp_format.equals("DD/MM/YYYY")
					&& strNewformat.equals("YYYY/MM/DD")) {
				// In DD/MM/YYYY the year sits at indexes 6 to 9, the month at 3 to 4 and the day
				// at 0 to 1. The slices are taken in year, month, day order and joined with
				// slashes.
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(6, 10)
						+ "/" + strDateTobeChangedTemp.substring(3, 5) + "/"
						+ strDateTobeChangedTemp.substring(0, 2);
			} else if (bSlashPresent && temp_format.equals("YYYY/MM/DD")
					&& strNewformat.equals("DD/MM/YYYY")) {
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(8, 10)
						+ "/" + strDateTobeChangedTemp.substring(5, 7) + "/"
						+ strDateTobeChangedTemp.substring(0, 4);
			} else if (bSlashPresent && temp_format.equals("DD/MM/YYYY")
					&& strNewformat.equals("YYYYMMDD")) {
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(6, 10)
						+ strDateTobeChangedTemp.substring(3, 5)
						+ strDateTobeChangedTemp.substring(0, 2);
			} else if (bSlashPresent && temp_format.equals("YYYY/MM/DD")
					&& strNewformat.equals("DDMMYYYY")) {
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(8, 10)
						+ strDateTobeChangedTemp.substring(5, 7)
						+ strDateTobeChangedTemp.substring(0, 4);
			} else if (bDashPresent && temp_format.equals("DD-MM-YYYY")
					&& strNewformat.equals("YYYYMMDD")) {
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(6, 10)
						+ strDateTobeChangedTemp.substring(3, 5)
						+ strDateTobeChangedTemp.substring(0, 2);
			} else if (bDashPresent && temp_format.equals("YYYY-MM-DD")
					&& strNewformat.equals("DDMMYYYY")) {
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(8, 10)
						+ strDateTobeChangedTemp.substring(5, 7)
						+ strDateTobeChangedTemp.substring(0, 4);
			} else if (bDashPresent && temp_format.equals("DD-MM-YYYY")
					&& strNewformat.equals("YYYY/MM/DD")) {
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(6, 10)
						+ "/" + strDateTobeChangedTemp.substring(3, 5) + "/"
						+ strDateTobeChangedTemp.substring(0, 2);
			} else if (bDashPresent && temp_format.equals("YYYY-MM-DD")
					&& strNewformat.equals("DD/MM/YYYY")) {
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(8, 10)
						+ "/" + strDateTobeChangedTemp.substring(5, 7) + "/"
						+ strDateTobeChangedTemp.substring(0, 4);
			} else if (bSlashPresent && temp_format.equals("DD/MM/YYYY")
					&& strNewformat.equals("YYYY-MM-DD")) {
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(6, 10)
						+ "-" + strDateTobeChangedTemp.substring(3, 5) + "-"
						+ strDateTobeChangedTemp.substring(0, 2);
			} else if ((!bSlashPresent) && (!bDashPresent)
					&& temp_format.equals("YYYYMMDD")
					&& strNewformat.equals("DDMMYYYY")) {
				// Unseparated YYYYMMDD holds the year at indexes 0 to 3, the month at 4 to 5 and
				// the day at 6 to 7, so the day slice 6 to 8 comes first.
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(6, 8)
						+ strDateTobeChangedTemp.substring(4, 6)
						+ strDateTobeChangedTemp.substring(0, 4);
			} else if ((!bSlashPresent) && (!bDashPresent)
					&& temp_format.equals("YYYYMMDD")
					&& strNewformat.equals("DD/MM/YYYY")) {
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(6, 8)
						+ "/" + strDateTobeChangedTemp.substring(4, 6) + "/"
						+ strDateTobeChangedTemp.substring(0, 4);
			} else if ((!bSlashPresent) && (!bDashPresent)
					&& temp_format.equals("YYYYMMDD")
					&& strNewformat.equals("DD-MM-YYYY")) {
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(6, 8)
						+ "-" + strDateTobeChangedTemp.substring(4, 6) + "-"
						+ strDateTobeChangedTemp.substring(0, 4);
			} else if ((!bSlashPresent) && (!bDashPresent)
					&& temp_format.equals("DDMMYYYY")
					&& strNewformat.equals("YYYYMMDD")) {
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(4, 8)
						+ strDateTobeChangedTemp.substring(2, 4)
						+ strDateTobeChangedTemp.substring(0, 2);
			} else if ((!bSlashPresent) && (!bDashPresent)
					&& temp_format.equals("DDMMYYYY")
					&& strNewformat.equals("YYYY/MM/DD")) {
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(4, 8)
						+ "/" + strDateTobeChangedTemp.substring(2, 4) + "/"
						+ strDateTobeChangedTemp.substring(0, 2);
			} else if ((!bSlashPresent) && (!bDashPresent)
					&& temp_format.equals("DDMMYYYY")
					&& strNewformat.equals("YYYY-MM-DD")) {
				strDateTobeChangedTemp = strDateTobeChangedTemp.substring(4, 8)
						+ "-" + strDateTobeChangedTemp.substring(2, 4) + "-"
						+ strDateTobeChangedTemp.substring(0, 2);
			}
		}

		catch (Exception e) {
			// the date is returned as far as it was converted
		}
		return strDateTobeChangedTemp;
	}

	/**
	 * Reads today's date from a Calendar in the default time zone and joins day, month and year
	 * with slashes.
	 */
	public static String getTodayDate() {
		String strTodayDate = "";
		String strMonth, strDay;
		Calendar calCurDate = Calendar.getInstance();
		int year = calCurDate.get(Calendar.YEAR);
		// Calendar months count from 0, so adding 1 gives 1 for January through 12 for December.
		int month = (calCurDate.get(Calendar.MONTH)) + 1;
		int day = calCurDate.get(Calendar.DATE);

		// Values below 10 get a leading zero, so month 3 becomes "03" and the result is always
		// two-digit day, two-digit month and the year.
		if (month < 10) {
			strMonth = "0" + String.valueOf(month);
		} else {
			strMonth = String.valueOf(month);
		}

		if (day < 10) {
			strDay = "0" + String.valueOf(day);
		} else {
			strDay = String.valueOf(day);
		}

		strTodayDate = strDay + "/" + strMonth + "/" + String.valueOf(year);
		return strTodayDate;
	}

}
