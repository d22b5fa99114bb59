/*
 * Writes order, address, gender and level labels into TextViews and maps user levels to badge
 * drawables. It also runs the resend-code countdown on a view. The labels come from string
 * resources or from UiUtils.
 */
package zentafen.utils

import android.os.CountDownTimer
import android.widget.TextView
import app.common.util.UiUtils
import com.selvolio.pinpin.R

/*
 * Order labels. Called both as extensions and as plain functions with the view first; the plain
 * forms only forward. Order types: 1 外卖, 2 跑腿, 3 拼车, 4 代驾, 5 万能.
 */

fun TextView.ext_tyoeToString(orderType: Int) {
    text = UiUtils.getServiceTypeName(orderType)
}

@JvmName("ext_tyoeToStringOf")
fun ext_tyoeToString(textView: TextView, orderType: Int) = textView.ext_tyoeToString(orderType)

fun TextView.ext_typeTimeToString(orderType: Int, time: String?) {
    // A null time is passed on as an empty string, so UiUtils always receives text.
    text = UiUtils.getTimeLabel(orderType, time ?: "")
}

@JvmName("ext_typeTimeToStringOf")
fun ext_typeTimeToString(textView: TextView, orderType: Int, time: String?) = textView.ext_typeTimeToString(orderType, time)

/**
 * Mark of an order's first address. Every order type marks its addresses the way the order
 * screens do: 始 for the start, 收 for the end.
 */
fun TextView.ext_addressTypeToString(orderType: Int) {
    setText(R.string.shi)
}

@JvmName("ext_addressTypeToStringOf")
fun ext_addressTypeToString(textView: TextView, orderType: Int) = textView.ext_addressTypeToString(orderType)

fun TextView.ext_addressTypeEndToString(orderType: Int) {
    setText(R.string.shou)
}

@JvmName("ext_addressTypeEndToStringOf")
fun ext_addressTypeEndToString(textView: TextView, orderType: Int) = textView.ext_addressTypeEndToString(orderType)

/**
 * 0 男, 1 女, anything else 保密.
 */
fun TextView.ext_sexToString(gender: Int) {
    setText(
        when (gender) {
            0 -> R.string.nan
            1 -> R.string.nv
            else -> R.string.baomi
        }
    )
}

/**
 * Badge image of a user level 1..5; levels outside get the nearest badge.
 */
fun Any.ext_levelToInt(level: Int): Int {
    val badges = intArrayOf(R.mipmap.dengji1, R.mipmap.dengji2, R.mipmap.dengji3, R.mipmap.dengji4, R.mipmap.dengji5)
    // Clamps the level before indexing, so no level can index out of range. For example, level 0
    // gives dengji1 and level 9 gives dengji5.
    return badges[level.coerceIn(1, badges.size) - 1]
}

/**
 * On a TextView the level is also written out, e.g. "LV3".
 */
fun TextView.ext_levelToInt(level: Int): Int {
    // The text shows the raw level, so level 9 reads "LV9" while its badge is the fifth.
    text = "LV$level"
    // The cast to Any makes this call the Any extension rather than recursing into this one.
    return (this as Any).ext_levelToInt(level)
}

/**
 * Disables the "send code" view for 60 seconds and counts down on it ("59秒"...), then gives the
 * view back its text and enables it again.
 */
fun TextView.ext_start_countingSeconds_toResendVerifyCode() {
    // Kept as a CharSequence before the first tick overwrites it, so onFinish can restore styled
    // text as it was.
    val label = text
    isEnabled = false
    object : CountDownTimer(60_000, 1_000) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounds up, so 58,400 ms left shows 59 and the first tick, near 60,000 ms, shows 60.
            // Ticks come only while time remains, so 0 is never shown before onFinish.
            text = "${(millisUntilFinished + 999) / 1000}${context.getString(R.string.miao)}"
        }

        override fun onFinish() {
            text = label
            isEnabled = true
        }
    }.start()
}
