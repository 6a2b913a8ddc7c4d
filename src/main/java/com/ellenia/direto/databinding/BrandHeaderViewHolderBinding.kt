package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.ellenia.homeFood.R

class BrandHeaderViewHolderBinding(root: View) : LayoutBinding(root) {
    val coverImage: ImageView = ViewCompat.requireViewById(root, R.id.coverImage)
    val logoImage: ImageView = ViewCompat.requireViewById(root, R.id.logoImage)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            BrandHeaderViewHolderBinding(inflater.inflate(R.layout.brand_header_view_holder, parent, attachToParent))
    }
}
