package com.ellenia.direto.extensions

import android.content.res.Resources
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import com.ellenia.direto.utils.ClickSpan
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * "R$ 1.234,50".
 */
fun Double.formatCurrency(): String = String.format(Locale("pt", "BR"), "R$ %,.2f", this)

/**
 * Like formatCurrency; null is shown as zero.
 */
fun Double?.formatPrice(): String = (this ?: 0.0).formatCurrency()

/**
 * A server time ("yyyy-MM-dd'T'HH:mm:ss" or "yyyy-MM-dd HH:mm:ss") as `pattern`, "HH:mm" by
 * default; null when it can't be read.
 */
fun String.formatTime(pattern: String = "HH:mm"): String? {
    val parsed = listOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss").firstNotNullOfOrNull { pattern ->
        try {
            SimpleDateFormat(pattern, Locale.US).parse(this)
        } catch (e: java.text.ParseException) {
            null
        }
    }
    return parsed?.let { SimpleDateFormat(pattern, Locale.US).format(it) }
}

fun CharSequence.applySpan(span: Any, start: Int, end: Int): CharSequence =
    SpannableString(this).apply { setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

fun CharSequence.withColor(color: Int): CharSequence = applySpan(ForegroundColorSpan(color), 0, length)

fun CharSequence.withTextSize(sizeSp: Float): CharSequence =
    applySpan(AbsoluteSizeSpan(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, Resources.getSystem().displayMetrics).toInt(), false), 0, length)

/**
 * The whole text becomes a link that runs onClick.
 */
fun String.makeClickable(onClick: () -> Unit): CharSequence = applySpan(ClickSpan { onClick() }, 0, length)

fun List<String>.toCollection(): java.io.Serializable = ArrayList(this)
