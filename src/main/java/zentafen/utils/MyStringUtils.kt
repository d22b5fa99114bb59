/*
 * Holds two number helpers that Java calls as static methods: a check that text parses as a
 * number, and a two-decimal formatter.
 */
package zentafen.utils

import java.text.DecimalFormat

object MyStringUtils {
    /**
     * True when the text parses as a number, e.g. "22.54" or "-3"; null, blank and "abc" give
     * false. Coordinates from the server are checked with it before toDouble().
     */
    @JvmStatic
    fun isDoubleOrFloat(str: String?): Boolean {
        if (str.isNullOrBlank()) {
            return false
        }
        return str.trim().toDoubleOrNull() != null
    }

    /**
     * Money text with two decimals, e.g. 12.5 gives "12.50" and 0.1 + 0.2 gives "0.30".
     */
    @JvmStatic
    fun doubleToString(d: Double): String {
        // DecimalFormat rounds half-even by default, so 0.125 gives "0.12"; its decimal separator
        // follows the default locale.
        return DecimalFormat("#0.00").format(d)
    }
}
