/*
 * Collects the screens' small view helpers. They read text out of fields, fill a format template
 * and check text against a FormField_RegexEnum rule. They also turn an object into JSON and whiten
 * the numbers in a label. The rest load images with Glide as they are, round, or center-cropped.
 * The JvmName tags keep each plain form's JVM name apart from its extension.
 */
package zentafen.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson

/*
 * Helpers of the screens. Several are called both as extensions (view.ext_x(...)) and as plain
 * functions with the view first (ext_x(view, ...)); the plain forms only forward.
 */

fun EditText.ext_et_getString(): String = text.toString()

@JvmName("ext_et_getStringOf")
fun ext_et_getString(editText: EditText): String = editText.ext_et_getString()

fun TextView.ext_tv_getString(): String = text.toString()

/**
 * Fills the one %s of template with value, e.g. "附近有%s个订单" and "3".
 */
fun TextView.ext_typeToString(template: String, value: Any?) {
    // A null value prints as "null". A template with more placeholders than this one value throws
    // MissingFormatArgumentException. The default locale is used.
    text = String.format(template, value)
}

/**
 * True when the whole text matches the rule.
 */
fun String.ext_checkFieldRegex(rule: FormField_RegexEnum): Boolean = rule.regex.matches(this)

/**
 * A fresh Gson with default settings is built on every call, so null fields are left out of the
 * JSON.
 */
fun Any.ext_transGsonObj_toString(): String = Gson().toJson(this)

/**
 * Shows the text with its numbers (the amounts) in white.
 */
fun TextView.ext_multipleText_TransToWhite(context: Context, text: String) {
    val spannable = SpannableString(text)
    // Matches whole numbers and decimals. In "Fee 12.50 + 3", "12.50" has range 4..8 and "3" has
    // range 12..12. range.last is inclusive, hence the +1 for the span's exclusive end (9 and 13).
    Regex("\\d+(\\.\\d+)?").findAll(text).forEach {
        spannable.setSpan(ForegroundColorSpan(Color.WHITE), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    this.text = spannable
}

/**
 * Loads a url, path, File, Uri or drawable id as it is.
 */
fun ImageView.ext_glide_ImageView(context: Context, src: Any?) {
    // Glide.with(context) ties the request to that context's lifecycle, so the load stops when an
    // activity context is destroyed.
    Glide.with(context).load(src).into(this)
}

@JvmName("ext_glide_ImageViewOf")
fun ext_glide_ImageView(imageView: ImageView, context: Context, src: Any?) = imageView.ext_glide_ImageView(context, src)

/**
 * The same plain load as ext_glide_ImageView, with the source typed as a String url.
 */
fun ImageView.ext_glide_ImageViewaa(context: Context, url: String?) = ext_glide_ImageView(context, url)

fun ext_glide_ImageView1(imageView: ImageView, context: Context, url: String?) = imageView.ext_glide_ImageView(context, url)

/**
 * Round (yuan) image, for avatars.
 */
fun ImageView.ext_glide_yuan_ImageView(context: Context, url: String?) {
    // circleCropTransform crops to a centred circle, whatever the image's proportions.
    Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(this)
}

@JvmName("ext_glide_yuan_ImageViewOf")
fun ext_glide_yuan_ImageView(imageView: ImageView, context: Context, url: String?) = imageView.ext_glide_yuan_ImageView(context, url)

/**
 * Image cropped to fill the view (fang: square cells).
 */
fun ImageView.ext_glide_ImageView_fang(context: Context, url: String?) {
    // centerCropTransform scales the image to cover the whole view and cuts off what overflows.
    Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(this)
}

@JvmName("ext_glide_ImageView_fangOf")
fun ext_glide_ImageView_fang(imageView: ImageView, context: Context, url: String?) = imageView.ext_glide_ImageView_fang(context, url)
