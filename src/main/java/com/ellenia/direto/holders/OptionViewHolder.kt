/*
 * Binds one option row to an OptionViewModel through data binding and observes two values with the
 * activity as owner. isLastItem hides the divider on the last row. enabled switches the row
 * between two states. In the active state, text is dark, the buttons are enabled, four views get
 * click listeners, and on API 23 and later a ripple foreground is set. In the inactive state, text
 * is light grey and listeners, buttons and foreground are all turned off. unbind removes both
 * observers and must run before the model is replaced.
 */
package com.ellenia.direto.holders

import android.os.Build
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.OptionViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.OptionViewModel
import com.ellenia.homeFood.R

class OptionViewHolder(internal val binding: OptionViewHolderBinding) : BaseViewHolder(binding.root) {

  /**
   * A null value counts as disabled, since only an explicit true takes the active branch.
   */
  private fun applyEnabledState(enabled: Boolean?) {

    if (enabled == true) {

      val color = ContextCompat.getColor(itemView.context, R.color.gray100)

      binding.titleText.setTextColor(color)

      binding.detailText.setTextColor(color)

      with(binding) {

        // All four views share OptionClickListener and differ only by the number passed, from 0 to
        // 3.
        increaseButton.setOnClickListener(OptionClickListener(this@OptionViewHolder, 0))

        decreaseButton.setOnClickListener(OptionClickListener(this@OptionViewHolder, 1))

        root.setOnClickListener(OptionClickListener(this@OptionViewHolder, 2))

        checkView.setOnClickListener(OptionClickListener(this@OptionViewHolder, 3))

        increaseButton.isEnabled = true

        decreaseButton.isEnabled = true
      }

      // The foreground is set only on API 23 and later, because View.setForeground is not
      // available on earlier versions.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        val resValue = TypedValue()
        // Resolves the theme's selectableItemBackground attribute to a drawable resource id,
        // giving the row the theme's touch feedback.
        itemView.context.theme.resolveAttribute(R.attr.selectableItemBackground,
            resValue, true)
        itemView.foreground = itemView.resources.getDrawable(resValue.resourceId,
            itemView.context.theme)
      }

    } else {

      val color = ContextCompat.getColor(itemView.context, R.color.light_gray)

      binding.titleText.setTextColor(color)
      binding.detailText.setTextColor(color)

      with(binding) {

        increaseButton.isEnabled = false

        decreaseButton.isEnabled = false

        // Every listener is removed, not just hidden, so a disabled row ignores taps on the row
        // and on its buttons.
        root.setOnClickListener(null)

        increaseButton.setOnClickListener(null)

        decreaseButton.setOnClickListener(null)

        checkView.setOnClickListener(null)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

          itemView.foreground = null
        }
      }
    }
  }

  override fun bind(item: Any) {

    val viewModel = item as OptionViewModel

    binding.viewModel = viewModel

    findActivity(itemView)?.run {

      binding.viewModel?.isLastItem?.observe(this, Observer<Boolean> { lastItem ->

        if (lastItem == true) {

          // INVISIBLE keeps the divider's space, so the last row has the same height as the
          // others.
          binding.divider.visibility = View.INVISIBLE

        } else {

          binding.divider.visibility = View.VISIBLE
        }
      })

      binding.viewModel?.enabled?.observe(this, Observer<Boolean> { enabled ->

        applyEnabledState(enabled)
      })
    }
  }

  override fun unbind() {

    // Both observers were registered with the activity as owner, so the same activity is needed to
    // remove them.
    val activity = findActivity(itemView) ?: return

    binding.viewModel?.enabled?.removeObservers(activity)

    binding.viewModel?.isLastItem?.removeObservers(activity)
  }
}
