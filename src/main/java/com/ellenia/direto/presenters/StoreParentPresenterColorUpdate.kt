/*
 * Sets the accent color of the store screen's bottom navigation, darkening it first when it is too
 * light to stand out against white, and colors the status bar. Nothing happens without an attached
 * activity. The status bar receives the unadjusted AppSettings.accentColor, while only the bottom
 * navigation gets the adjusted value.
 */
package com.ellenia.direto.presenters

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ColorUtil
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.homeFood.R

internal object StoreParentPresenterColorUpdate : (StoreParentFragment) -> Unit {
    override fun invoke(fragment: StoreParentFragment) {
        fragment.activity?.apply {
            var finalAccentColor = AppSettings.accentColor
            // A color is adjusted only when its red, green and blue values are each above 205. For
            // example, (210, 220, 230) is adjusted, while (210, 100, 230) is left unchanged.
            val refContrastColor = ContextCompat.getColor(this, R.color.white)
            // A very light accent color is shifted step by step until it contrasts enough with white
            if (Color.red(finalAccentColor) > 205 && Color.blue(finalAccentColor) > 205 && Color.green(finalAccentColor) > 205) {
                val accentLuminance = ColorUtil.luminance(finalAccentColor)
                val lRef = ColorUtil.luminance(refContrastColor)
                if (lRef > accentLuminance) {
                    // Contrast is the lighter luminance plus 0.05 divided by the darker luminance
                    // plus 0.05. Each pass scales the HSV value by 0.96, so three passes leave
                    // about 0.885 of the start. The loop ends once contrast reaches 2.3, or as
                    // soon as a pass fails to raise the ratio, even if 2.3 is never reached.
                    var contrast = (lRef + 0.05) / (accentLuminance + 0.05)
                    while (contrast < 2.3) {
                        val hsv = FloatArray(3)
                        Color.colorToHSV(finalAccentColor, hsv)
                        hsv[2] *= 0.96f
                        finalAccentColor = Color.HSVToColor(hsv)
                        val newContrast = (lRef + 0.05) / (ColorUtil.luminance(finalAccentColor) + 0.05)
                        if (newContrast <= contrast) break
                        contrast = newContrast
                    }
                } else {
                    // In the mirror case, where the accent is at least as bright as the reference,
                    // each pass raises the value by 4% instead, with the same stopping rules.
                    var contrast = (accentLuminance + 0.05) / (lRef + 0.05)
                    while (contrast < 2.3) {
                        val hsv = FloatArray(3)
                        Color.colorToHSV(finalAccentColor, hsv)
                        hsv[2] *= 1.04f
                        finalAccentColor = Color.HSVToColor(hsv)
                        val newContrast = (ColorUtil.luminance(finalAccentColor) + 0.05) / (lRef + 0.05)
                        if (newContrast <= contrast) break
                        contrast = newContrast
                    }
                }
            }

            fragment.binding.bottomNavigation.setAccentColor(finalAccentColor)

            StatusBarColor.setColor(fragment.hostActivity(), AppSettings.accentColor, true)
        }
    }
}
