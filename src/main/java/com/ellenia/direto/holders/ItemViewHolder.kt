/*
 * Binds a row for a PizzaItemViewModel through data binding. It tints the add icon and observes
 * the model's image URL, selected state and error message with the hosting activity as lifecycle
 * owner. The image observer hides the image for a null URL and otherwise loads it with Glide.
 * unbind removes all three observers, so it has to run while binding.viewModel still refers to the
 * old model.
 */
package com.ellenia.direto.holders

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.databinding.ItemViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.PizzaItemViewModel
import com.ellenia.homeFood.R

class ItemViewHolder(internal val binding: ItemViewHolderBinding) : BaseViewHolder(binding.root) {

  /**
   * Built lazily because it needs itemView's context, then reused for every load this holder
   * makes.
   */
  private val options by lazy {

    RequestOptions()
        .placeholder(R.drawable.ic_pizza_placeholder)
        .error(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_pizza_placeholder))
        .centerCrop()
  }

  override fun bind(item: Any) {

    val itemModel = item as PizzaItemViewModel

    binding.viewModel = itemModel

    // Removes any click listener set on this row by an earlier bind.
    itemView.setOnClickListener(null)

    // Without a found activity, nothing below runs: no icon tint and no observers.
    findActivity(itemView)?.run {

      // The icon drawable is wrapped before tinting, so the tint can be applied through
      // DrawableCompat on every API level.
      resources.getDrawable(R.drawable.ic_add_circle).let {

        DrawableCompat.wrap(it).also { drawable ->

          DrawableCompat.setTint(drawable, resources.getColor(R.color.pinkishGrey)).also {

            binding.addIcon.setImageDrawable(drawable)
          }
        }
      }

      itemModel.imageUrl.observe(this, Observer { url ->

          binding.itemImage.apply {

            if (url == null) {

              visibility = View.GONE

            } else {

              visibility = View.VISIBLE

              // The placeholder shows while loading, the same drawable replaces a failed load, and
              // the image is center-cropped.
              Glide.with(context)
                  .load(url)
                  .apply(options)
                  .into(binding.itemImage)
            }
          }
      })

      itemModel.selectedState.observe(this, PizzaModelObserver(this@ItemViewHolder, itemModel))

      // This observer only shows the message, so once a message has appeared it stays visible for
      // that model.
      itemModel.errorMessage.observe(this, Observer { message ->

          binding.key.text = message
          binding.key.visibility = View.VISIBLE
      })
    }
  }

  /**
   * Called when the list recycles the row, so the item it showed stops updating it.
   */
  override fun unbind() {

    // Without an activity, there is no owner to remove observers for, so unbind does nothing.
    val activity = findActivity(itemView) ?: return

    binding.viewModel?.imageUrl?.removeObservers(activity)

    binding.viewModel?.selectedState?.removeObservers(activity)

    binding.viewModel?.errorMessage?.removeObservers(activity)
  }
}
