// Stand-in for AndBase's AbDateUtil (not served by any registry): formats the current date.
package com.ab.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AbDateUtil {
    /** Now in the given SimpleDateFormat pattern; Locale.US keeps ASCII digits for the database. */
    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }
}
