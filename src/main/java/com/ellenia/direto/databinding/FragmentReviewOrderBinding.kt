/*
 * Gathers the cart screen's views: the toolbar, scroll view, empty view, notes and upsell widget
 * are found directly in the root. Six included sections each get a small binding class of their
 * own, declared below, that searches only inside that section's root. ReviewOrderObserver shows
 * emptyView or else scrollView and floatingBottomButton.root. ReviewOrderScrollListener hides
 * floatingBottomButton.buttonTotal at the bottom of the scroll.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.ellenia.direto.widgets.ReviewOrderScrollView
import com.ellenia.direto.widgets.UpsellWidget
import com.ellenia.homeFood.R

class FragmentReviewOrderBinding(root: View) : LayoutBinding(root) {

    /**
     * The root itself under another name, so no lookup is made and it cannot fail.
     */
    val coordinatorLayout: View = root
    val toolbar: Toolbar = ViewCompat.requireViewById(root, R.id.toolbar)
    /**
     * The custom scroll view type is what ReviewOrderScrollListener attaches to.
     */
    val scrollView: ReviewOrderScrollView = ViewCompat.requireViewById(root, R.id.scrollView)
    val emptyView: View = ViewCompat.requireViewById(root, R.id.emptyView)
    val emptyCartIcon: ImageView = ViewCompat.requireViewById(root, R.id.emptyCartIcon)
    val emptyViewButton: Button = ViewCompat.requireViewById(root, R.id.emptyViewButton)
    val orderNotes: EditText = ViewCompat.requireViewById(root, R.id.orderNotes)
    val upsellWidget: UpsellWidget = ViewCompat.requireViewById(root, R.id.upsellWidget)
    /**
     * Each section is found by its include id in root and then searched only within itself, so an
     * id such as progressBar, used in both the free delivery and voucher sections, resolves to the
     * right view.
     */
    val layoutChangeAddress = LayoutChangeAddressBinding(ViewCompat.requireViewById(root, R.id.layoutChangeAddress))
    val layoutChangeSchedule = LayoutChangeScheduleBinding(ViewCompat.requireViewById(root, R.id.layoutChangeSchedule))
    val freeDeliveryProgress = LayoutFreeDeliveryProgressBinding(ViewCompat.requireViewById(root, R.id.freeDeliveryProgress))
    val layoutAddVouchersOrRewards = LayoutAddVouchersOrRewardsBinding(ViewCompat.requireViewById(root, R.id.layoutAddVouchersOrRewards))
    val layoutOrderSummary = LayoutOrderSummaryBinding(ViewCompat.requireViewById(root, R.id.layoutOrderSummary))
    val floatingBottomButton = LayoutFloatingBottomButtonBinding(ViewCompat.requireViewById(root, R.id.floatingBottomButton))

    companion object {
        // Inflates unattached, then adds the view only when attach is true and a parent is given.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentReviewOrderBinding(inflater.inflate(R.layout.fragment_review_order, parent, false).also { if (attach) parent?.addView(it) })
    }
}

/**
 * The delivery type's icon and label, the current address and the change text.
 */
class LayoutChangeAddressBinding(val root: View) {
    val deliveryTypeIcon: ImageView = ViewCompat.requireViewById(root, R.id.deliveryTypeIcon)
    val deliveryTypeLabel: TextView = ViewCompat.requireViewById(root, R.id.deliveryTypeLabel)
    val addressText: TextView = ViewCompat.requireViewById(root, R.id.addressText)
    val changeText: TextView = ViewCompat.requireViewById(root, R.id.changeText)
}

/**
 * The chosen schedule's text and a chevron.
 */
class LayoutChangeScheduleBinding(val root: View) {
    val scheduleText: TextView = ViewCompat.requireViewById(root, R.id.scheduleText)
    val chevron: ImageView = ViewCompat.requireViewById(root, R.id.chevron)
}

/**
 * The free delivery progress: a check icon, a message, the bar and the current and target values.
 */
class LayoutFreeDeliveryProgressBinding(val root: View) {
    val checkIcon: ImageView = ViewCompat.requireViewById(root, R.id.checkIcon)
    val message: TextView = ViewCompat.requireViewById(root, R.id.message)
    val progressBar: ProgressBar = ViewCompat.requireViewById(root, R.id.progressBar)
    val currentValue: TextView = ViewCompat.requireViewById(root, R.id.currentValue)
    val freeDeliveryValue: TextView = ViewCompat.requireViewById(root, R.id.freeDeliveryValue)
}

class LayoutAddVouchersOrRewardsBinding(val root: View) {
    /**
     * The same view as root, under another name.
     */
    val voucherContainer: View = root
    val rewardsIcon: ImageView = ViewCompat.requireViewById(root, R.id.rewardsIcon)
    val titleText: TextView = ViewCompat.requireViewById(root, R.id.titleText)
    val rewardText: TextView = ViewCompat.requireViewById(root, R.id.rewardText)
    val warningText: TextView = ViewCompat.requireViewById(root, R.id.warningText)
    val progressBar: ProgressBar = ViewCompat.requireViewById(root, R.id.progressBar)
    val actionText: TextView = ViewCompat.requireViewById(root, R.id.actionText)
}

/**
 * The order summary: subtotal, delivery fee, discount and totals, the splitting row with its
 * placeholder, and two links.
 */
class LayoutOrderSummaryBinding(val root: View) {
    val subtotalValue: TextView = ViewCompat.requireViewById(root, R.id.subtotalValue)
    val deliveryFeeLabel: View = ViewCompat.requireViewById(root, R.id.deliveryFeeLabel)
    val deliveryFeeValue: TextView = ViewCompat.requireViewById(root, R.id.deliveryFeeValue)
    val discountValue: TextView = ViewCompat.requireViewById(root, R.id.discountValue)
    val totalValue: TextView = ViewCompat.requireViewById(root, R.id.totalValue)
    val discountedTotal: TextView = ViewCompat.requireViewById(root, R.id.discountedTotal)
    val splittingPlaceholder: View = ViewCompat.requireViewById(root, R.id.splittingPlaceholder)
    val splittingContainer: View = ViewCompat.requireViewById(root, R.id.splittingContainer)
    val splittingText: TextView = ViewCompat.requireViewById(root, R.id.splittingText)
    val splittingChevron: ImageView = ViewCompat.requireViewById(root, R.id.splittingChevron)
    val actionLink: TextView = ViewCompat.requireViewById(root, R.id.actionLink)
    val secondaryLink: TextView = ViewCompat.requireViewById(root, R.id.secondaryLink)
}

class LayoutFloatingBottomButtonBinding(val root: View) {
    /**
     * The same view as root, so when ReviewOrderObserver hides root it hides the whole button,
     * label and total included.
     */
    val finishButton: View = root
    val finishButtonLabel: TextView = ViewCompat.requireViewById(root, R.id.finishButtonLabel)
    /**
     * Set INVISIBLE rather than GONE at the bottom of the scroll, so the button keeps its size.
     */
    val buttonTotal: TextView = ViewCompat.requireViewById(root, R.id.buttonTotal)
}
