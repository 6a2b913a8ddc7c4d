package listeners

import androidx.lifecycle.Observer
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.model.entity.RewardInfo

/**
 * Code 2, the promotion applied to the cart: shown with its discount and the total it leaves.
 * No discount (a voucher the cart does not reach) shows it without values.
 */
class VoucherObserver(private val fragment: ReviewOrderFragment, private val code: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val reward = value as? RewardInfo ?: return
        if (code != 2) return
        val isReward = reward.promotion == RewardInfo.Promotion.Loyalty
        fragment.showVoucherApplied(isReward, reward.discount <= 0.0, reward.code.orEmpty(), isReward,
                                    "- " + reward.discount.formatPrice(), fragment.mTotal)
    }
}
