/*
 * Holds a brand header's cover and logo images, and requireViewById throws at construction if
 * either id is missing.
 */
package com.ellenia.direto.databinding

import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.ellenia.homeFood.R

class BrandHeaderViewHolderBinding(root: View) : LayoutBinding(root) {
    val coverImage: ImageView = ViewCompat.requireViewById(root, R.id.coverImage)
    val logoImage: ImageView = ViewCompat.requireViewById(root, R.id.logoImage)
}
