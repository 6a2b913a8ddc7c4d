/*
 * Binds a LoyaltyViewModel and keeps the row's progress bar in step with the model's progressData.
 * A single observer instance per holder lets bind detach it from the previous model before
 * attaching it to the new one. Each emitted value clears the bar's current progress views and then
 * runs ProgressBarSetup to draw them again.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.LoyaltyViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.direto.widgets.DoubleProgressBar
import com.ellenia.homeFood.R

class LoyaltyViewHolder(private val binding: LoyaltyViewHolderBinding) : BaseViewHolder(binding.root) {

  fun updateProgress(data: DoubleProgressBar.ProgressData) {

    with(binding.progressBar) {

      val runnable = ProgressBarSetup(data, this@LoyaltyViewHolder)

      // Clearing first stops each update from stacking new progress views on top of the previous
      // ones.
      for (view in progressViews) {

        removeView(view)
      }

      runnable()
    }
  }

  private val progressObserver = Observer<DoubleProgressBar.ProgressData> { updateProgress(it) }

  override fun bind(item: Any) {

    // A null item is accepted: the model is cleared and nothing is observed.
    val viewModel = item as LoyaltyViewModel?

    binding.viewModel?.progressData?.removeObserver(progressObserver)

    binding.viewModel = viewModel

    findActivity(itemView)?.run {

      // Each emission rebuilds the bar, until the holder is bound to another model.
      viewModel?.progressData?.observe(this@run, progressObserver)
    }

    findActivity(itemView)?.run {

      // The learn-more button is wired only when an activity is found, and the activity is passed
      // to the listener.
      binding.learnMoreButton.setOnClickListener(LoyaltyClickListener(this, 1))
    }
  }

  companion object {

    fun create(parent: ViewGroup): LoyaltyViewHolder {

      return LoyaltyViewHolder(
          DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.loyalty_view_holder,
              parent, false))
    }
  }
}
