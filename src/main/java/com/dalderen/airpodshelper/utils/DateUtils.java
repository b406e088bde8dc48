/*
 * Formats the current time as a four-digit year string in the default time zone and locale.
 */
package com.dalderen.airpodshelper.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String getCurrentYear(){
        SimpleDateFormat sDateFormat    = new SimpleDateFormat("yyyy");
        return sDateFormat.format(new Date());
    }

}
