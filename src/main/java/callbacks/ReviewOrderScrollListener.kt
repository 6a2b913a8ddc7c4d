package callbacks

import android.view.View
import com.ellenia.direto.databinding.FragmentReviewOrderBinding
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.widgets.ReviewOrderScrollView

/**
 * At the bottom of the cart the summary shows the total, so the finish button hides its own.
 */
class ReviewOrderScrollListener(private val binding: FragmentReviewOrderBinding, private val fragment: ReviewOrderFragment) : ReviewOrderScrollView.ScrollListener {

    override fun onScrollChanged(scrollView: ReviewOrderScrollView) {
        fragment.mScrolledToBottom = !scrollView.canScrollVertically(1)
        binding.floatingBottomButton.buttonTotal.visibility = if (fragment.mScrolledToBottom) View.INVISIBLE else View.VISIBLE
    }
}
