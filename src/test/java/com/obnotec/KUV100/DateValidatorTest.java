/*
 * Checks DateValidator's two jobs. validate decides whether a day/month/year string is a real
 * calendar date. The static ChangeDateFormat and getTodayDate convert between the stored yyyyMMdd
 * form and the shown dd/MM/yyyy form. The cases pin down month lengths, leap years, and the inputs
 * the converter returns unchanged.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obnotec.KUV100.adapter.DateValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The date rules the fuel entry rests on and the conversions the fuel screens call. */
@RunWith(RobolectricTestRunner.class)
public class DateValidatorTest {

    @Test
    public void validateRefusesDaysTheMonthDoesNotHave() {
        DateValidator validator = new DateValidator();
        // Refused: day 31 in 30-day months, 29 February in 2023 and 2025, which are not leap
        // years, 30 and 31 February even in 2024, day 32 or 00, month 13, the year 1899, and the
        // ISO form.
        for (String date : new String[] {"31/04/2025", "31/4/2025", "31/06/2025", "31/09/2025", "31/9/2025",
                "31/11/2025", "29/02/2023", "29/2/2025", "30/02/2024", "31/02/2024", "32/01/2025", "00/01/2025",
                "15/13/2025", "15/01/1899", "2025-01-15"}) {
            assertFalse(date, validator.validate(date));
        }
        // Accepted: 29 February in the leap years 2024 and 2000, and single-digit day and month as
        // in 5/6/2025.
        for (String date : new String[] {"31/01/2025", "31/12/2025", "30/04/2025", "29/02/2024", "29/2/2000",
                "28/02/2023", "5/6/2025"}) {
            assertTrue(date, validator.validate(date));
        }
    }

    @Test
    public void convertsBetweenTheStoredAndTheShownDate() {
        assertEquals("05/01/2025", DateValidator.ChangeDateFormat("20250105", "YYYYMMDD", "DD/MM/YYYY"));
        // The fuel entry's date button ends with a space.
        assertEquals("20251231", DateValidator.ChangeDateFormat("31/12/2025 ", "DD/MM/YYYY", "YYYYMMDD"));
        // Lowercase pattern names work the same as uppercase.
        assertEquals("20251231", DateValidator.ChangeDateFormat("31/12/2025", "dd/mm/yyyy", "yyyymmdd"));
        // What it cannot convert comes back as it was.
        assertEquals("5/1/2025", DateValidator.ChangeDateFormat("5/1/2025", "DD/MM/YYYY", "YYYYMMDD"));
        // MM/DD/YYYY is not a target the converter handles, so the input comes back as it was.
        assertEquals("20250105", DateValidator.ChangeDateFormat("20250105", "YYYYMMDD", "MM/DD/YYYY"));
        // Mixed separators are not converted either.
        assertEquals("05/01-2025", DateValidator.ChangeDateFormat("05/01-2025", "DD/MM/YYYY", "YYYYMMDD"));
        assertNull(DateValidator.ChangeDateFormat(null, "DD/MM/YYYY", "YYYYMMDD"));

        String today = DateValidator.getTodayDate();
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), today);
        assertTrue(new DateValidator().validate(today));
    }
}
