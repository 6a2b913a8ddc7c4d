/*
 * Tints drawables through DrawableCompat, wrapping and mutating them first so the tint lands on
 * the drawable's own state.
 */
package com.ellenia.direto.helpers

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

object DrawableHelper {
    /**
     * A tinted copy; the drawable's other users keep their colour.
     */
    fun tint(drawable: Drawable, color: Int): Drawable =
        mutateDrawable(drawable).also { DrawableCompat.setTint(it, color) }

    /**
     * Null in, null out.
     */
    fun tintDrawable(drawable: Drawable?, color: Int): Drawable? = drawable?.let { tint(it, color) }

    fun mutateDrawable(drawable: Drawable): Drawable = DrawableCompat.wrap(drawable).mutate()
}
