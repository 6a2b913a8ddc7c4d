/*
 * Hands one observed value to the cart fragment, and the constructor's code decides how the value
 * is read. Under 0 a cart state shows either the empty view or the scroll view and finish button.
 * Under 1 an intent is started after the view model's events are cleared.
 */
package callbacks

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.viewmodel.ReviewOrderViewModel

/**
 * The cart screen's view model data: 0 the cart (an empty one shows the empty view), 1 a screen
 * to open.
 */
class ReviewOrderObserver(private val fragment: ReviewOrderFragment, private val code: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (code) {
            0 -> {
                // A value that is not a CartState, a null item list and an empty item list all
                // count as empty.
                val empty = (value as? ReviewOrderViewModel.CartState)?.items.isNullOrEmpty()
                fragment.binding?.emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
                fragment.binding?.scrollView?.visibility = if (empty) View.GONE else View.VISIBLE
                fragment.binding?.floatingBottomButton?.root?.visibility = if (empty) View.GONE else View.VISIBLE
            }
            // A null or non-Intent value does nothing.
            1 -> (value as? Intent)?.let {
                fragment.viewModel.events.value = null
                fragment.startActivity(it)
            }
        }
    }
}
