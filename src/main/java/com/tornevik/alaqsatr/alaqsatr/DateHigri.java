/*
 * Formats the current Hijri date as day, Turkish month name and year, separated by spaces.
 */
package com.tornevik.alaqsatr.alaqsatr;

import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;

/** Today's date in the Hijri calendar, with Turkish month names. */
public class DateHigri {
    private static final String[] MONTHS = {"Muharrem", "Safer", "Rebi\u00fclevvel", "Rebi\u00fclahir",
            "Cemaziyelevvel", "Cemaziyelahir", "Recep", "\u015eaban", "Ramazan", "\u015eevval", "Zilkade", "Zilhicce"};

    public String writeIslamicDate() {
        HijrahDate date = HijrahDate.now();
        // MONTH_OF_YEAR runs from 1 to 12, so subtracting one indexes MONTHS; month 9 gives index
        // 8, Ramazan.
        return date.get(ChronoField.DAY_OF_MONTH) + " " + MONTHS[date.get(ChronoField.MONTH_OF_YEAR) - 1]
                + " " + date.get(ChronoField.YEAR);
    }
}
