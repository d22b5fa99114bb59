/*
 * Converts between epoch milliseconds, Date objects and fixed text patterns, and offers times
 * offset from the current clock. The formatters are shared and reused by every format and parse
 * call. All but the month-day-time formatter are built in the init block with the device's default
 * locale.
 */
package zentafen.utils

import android.annotation.SuppressLint
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    var formatDate: SimpleDateFormat
    var formatDay: SimpleDateFormat
    var formatMonthDay: SimpleDateFormat
    var formatDateTime: SimpleDateFormat
    var formatDateTime1: SimpleDateFormat
    /**
     * Month-day and hour:minute with no year. Used only by formatDateTimeMDHM.
     */
    @SuppressLint("SimpleDateFormat")
    val sSimpleDateFormat: DateFormat = SimpleDateFormat("MM-dd HH:mm")

    fun formatDate(date: Date): String {
        return formatDate.format(date)
    }

    fun formatDateTime(date: Date): String {
        return formatDateTime.format(date)
    }

    fun formatDateTime1(date: Date): String {
        return formatDateTime.format(date)
    }

    fun formatDateTimeMDHM(date: Date): String {
        return sSimpleDateFormat.format(date)
    }

    /**
     * 获取当前时间
     */
    val date: Long
        get() = System.currentTimeMillis()

    //默认开始日期为当前日期
    val startDate: Long?
        get() = date

    //默认结束日期为七天后
    val endDate: Long?
        get() = date + 7 * 24 * 60 * 60 * 1000

    /**
     * Current time plus five hours: 5*60*60*1000 = 18,000,000 ms. This stays within Int range
     * before it is added to the Long.
     */
    val toDate: Long?
        get() = date + 5 * 60 * 60 * 1000

    /**
     * Wraps the milliseconds in a Calendar to get a Date, then keeps only the yyyy-MM-dd part, so
     * any time of day is dropped.
     */
    fun parseDate(timeInMillis: Long): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeInMillis
        return formatDate(cal.time)
    }

    fun parseDateTime(timeInMillis: Long): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeInMillis
        return formatDateTime(cal.time)
    }

    fun parseDateTime1(timeInMillis: Long): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeInMillis
        val calendar = cal.time
        return formatDateTime1.format(calendar)
    }

    /**
     * Returns null instead of throwing when the start of the text cannot be read as yyyy-MM-dd;
     * the ParseException is only printed.
     */
    fun parseDate(date: String): Date? {
        var parsed: Date? = null
        try {
            parsed = formatDate.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return parsed
    }

    /**
     * Same null-on-failure rule with the yyyy-MM-dd HH:mm:ss pattern, so text lacking the seconds
     * part yields null.
     */
    fun parseDateTime(datetime: String): Date? {
        var parsed: Date? = null
        try {
            parsed = formatDateTime.parse(datetime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return parsed
    }

    /**
     * The formatter properties have no initializers and get their values here on first access to
     * the object, before any of its functions run.
     */
    init {
        formatDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        formatDay = SimpleDateFormat("d", Locale.getDefault())
        formatMonthDay = SimpleDateFormat("MM-dd", Locale.getDefault())
        formatDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        formatDateTime1 = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    }
}
