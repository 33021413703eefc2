/*
 * Turns a yyyyMMdd integer into display text.
 */
package com.dalratra.movies.tollywood;

import java.text.SimpleDateFormat;

public class MovieUtils {



    public static String getReadable(int date) {

        String originalString = Integer.toString(date);
        String newString = null;
        try {
            // 20150312 gives "Mar 12,  2015" in an English locale; on a parse failure the trace is
            // printed and null is returned.
            newString = new SimpleDateFormat("MMM dd,  yyyy").format(new SimpleDateFormat("yyyyMMdd").parse(originalString));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return newString;
    }

}
