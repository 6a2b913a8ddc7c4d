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
import com.ellenia.direto.widgets.ReviewOrderScrollView
import com.ellenia.direto.widgets.UpsellWidget
import com.ellenia.homeFood.R

class FragmentReviewOrderBinding(root: View) : LayoutBinding(root) {

    val coordinatorLayout: View = root
    val toolbar: Toolbar = root.requireViewById(R.id.toolbar)
    val scrollView: ReviewOrderScrollView = root.requireViewById(R.id.scrollView)
    val emptyView: View = root.requireViewById(R.id.emptyView)
    val emptyCartIcon: ImageView = root.requireViewById(R.id.emptyCartIcon)
    val emptyViewButton: Button = root.requireViewById(R.id.emptyViewButton)
    val orderNotes: EditText = root.requireViewById(R.id.orderNotes)
    val upsellWidget: UpsellWidget = root.requireViewById(R.id.upsellWidget)
    val layoutChangeAddress = LayoutChangeAddressBinding(root.requireViewById(R.id.layoutChangeAddress))
    val layoutChangeSchedule = LayoutChangeScheduleBinding(root.requireViewById(R.id.layoutChangeSchedule))
    val freeDeliveryProgress = LayoutFreeDeliveryProgressBinding(root.requireViewById(R.id.freeDeliveryProgress))
    val layoutAddVouchersOrRewards = LayoutAddVouchersOrRewardsBinding(root.requireViewById(R.id.layoutAddVouchersOrRewards))
    val layoutOrderSummary = LayoutOrderSummaryBinding(root.requireViewById(R.id.layoutOrderSummary))
    val floatingBottomButton = LayoutFloatingBottomButtonBinding(root.requireViewById(R.id.floatingBottomButton))

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentReviewOrderBinding(inflater.inflate(R.layout.fragment_review_order, parent, false).also { if (attach) parent?.addView(it) })
    }
}

class LayoutChangeAddressBinding(val root: View) {
    val deliveryTypeIcon: ImageView = root.requireViewById(R.id.deliveryTypeIcon)
    val deliveryTypeLabel: TextView = root.requireViewById(R.id.deliveryTypeLabel)
    val addressText: TextView = root.requireViewById(R.id.addressText)
    val changeText: TextView = root.requireViewById(R.id.changeText)
}

class LayoutChangeScheduleBinding(val root: View) {
    val scheduleText: TextView = root.requireViewById(R.id.scheduleText)
    val chevron: ImageView = root.requireViewById(R.id.chevron)
}

class LayoutFreeDeliveryProgressBinding(val root: View) {
    val checkIcon: ImageView = root.requireViewById(R.id.checkIcon)
    val message: TextView = root.requireViewById(R.id.message)
    val progressBar: ProgressBar = root.requireViewById(R.id.progressBar)
    val currentValue: TextView = root.requireViewById(R.id.currentValue)
    val freeDeliveryValue: TextView = root.requireViewById(R.id.freeDeliveryValue)
}

class LayoutAddVouchersOrRewardsBinding(val root: View) {
    val voucherContainer: View = root
    val rewardsIcon: ImageView = root.requireViewById(R.id.rewardsIcon)
    val titleText: TextView = root.requireViewById(R.id.titleText)
    val rewardText: TextView = root.requireViewById(R.id.rewardText)
    val warningText: TextView = root.requireViewById(R.id.warningText)
    val discountText: TextView = root.requireViewById(R.id.discountText)
    val discountSubtext: TextView = root.requireViewById(R.id.discountSubtext)
    val progressBar: ProgressBar = root.requireViewById(R.id.progressBar)
    val actionText: TextView = root.requireViewById(R.id.actionText)
}

class LayoutOrderSummaryBinding(val root: View) {
    val subtotalValue: TextView = root.requireViewById(R.id.subtotalValue)
    val deliveryFeeLabel: View = root.requireViewById(R.id.deliveryFeeLabel)
    val deliveryFeeValue: TextView = root.requireViewById(R.id.deliveryFeeValue)
    val discountValue: TextView = root.requireViewById(R.id.discountValue)
    val totalValue: TextView = root.requireViewById(R.id.totalValue)
    val discountedTotal: TextView = root.requireViewById(R.id.discountedTotal)
    val splittingPlaceholder: View = root.requireViewById(R.id.splittingPlaceholder)
    val splittingContainer: View = root.requireViewById(R.id.splittingContainer)
    val splittingText: TextView = root.requireViewById(R.id.splittingText)
    val splittingChevron: ImageView = root.requireViewById(R.id.splittingChevron)
    val actionLink: TextView = root.requireViewById(R.id.actionLink)
    val secondaryLink: TextView = root.requireViewById(R.id.secondaryLink)
}

class LayoutFloatingBottomButtonBinding(val root: View) {
    val finishButton: View = root
    val finishButtonLabel: TextView = root.requireViewById(R.id.finishButtonLabel)
    val buttonTotal: TextView = root.requireViewById(R.id.buttonTotal)
}
