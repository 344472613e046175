// Stand-in for the portal engine: date formatting and parsing with a pattern.
package com.agiletec.aps.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateConverter {

    /**
     * Parses the text with the given pattern; text that does not match throws
     * IllegalArgumentException.
     */
    public static Date parseDate(String stringDate, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(stringDate);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Date '" + stringDate + "' does not match '" + pattern + "'", e);
        }
    }

    public static String getFormattedDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    private DateConverter() {
    }

}
