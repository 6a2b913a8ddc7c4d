/*
 * Glide target that delivers a loaded drawable into one image of a BrandHeaderViewHolder. The
 * layout's showCover flag chooses the view: true sends the image to the cover image, false to the
 * logo image. A failed load puts a fallback drawable into that same view.
 */
package com.ellenia.direto.holders

import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ellenia.direto.holders.viewmodel.BrandHeaderViewModel
import com.ellenia.homeFood.R

class BrandHeaderViewHolderSetUpLayoutTarget(

    private val layoutInfo: BrandHeaderViewModel.LayoutInfo,
    private val holder: BrandHeaderViewHolder) : SimpleTarget<Drawable>() {

  override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {

    // The flag is read when each callback runs, so success and failure always pick the same view.
    if (layoutInfo.showCover) {

      holder.binding.coverImage.setImageDrawable(resource)

    } else {

      holder.binding.logoImage.setImageDrawable(resource)
    }
  }

  /**
   * The broken-image drawable goes to the view the request was for.
   */
  override fun onLoadFailed(errorDrawable: Drawable?){

    (if (layoutInfo.showCover) holder.binding.coverImage else holder.binding.logoImage).setImageDrawable(
        AppCompatResources.getDrawable(holder.itemView.context, R.drawable.ic_broken_image_black_96dp))
  }
}
