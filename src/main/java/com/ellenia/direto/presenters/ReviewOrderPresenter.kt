/*
 * Drives the review-order screen from the cart kept on the device. Each resume of the fragment's
 * view, and each change the screen asks for (removing or restoring a line, promotions, address),
 * first writes through CartRepository and then rebuilds the whole screen with reloadCart.
 * reloadCart asks the store's terms for the cart, fills in a missing delivery fee, grants the
 * promotion again and pushes totals, schedule and upsell state into the fragment. checkout asks
 * for the terms again and runs its checks in a fixed order before payment opens. All view work
 * goes through withView, so calls made before the view is ready wait for onViewReady.
 */
package com.ellenia.direto.presenters

import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import backend.BackendError
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.AddressAndScheduleBottomsheetFragment
import com.ellenia.direto.fragments.ItemErrorDialogFragment
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.ReviewOrderFragment.Companion.FinishButtonState
import com.ellenia.direto.helpers.EventTracker
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.RewardInfo
import com.ellenia.direto.repositories.CartItem
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.ReviewOrderViewModel
import com.ellenia.homeFood.R
import java.io.IOException

/**
 * The cart of the current store: reloads it each time the screen comes back, changes it as the
 * screen asks and checks it out.
 */
class ReviewOrderPresenter : SimplePresenter<ReviewOrderFragment>() {

    /**
     * Holds no cart of its own: every cart() and edit() reads the stored cart again, so each edit
     * below sees the ones before it.
     */
    private val cartRepository = CartRepository()
    /**
     * Set the first time reloadCart opens the schedule dialog and never cleared here, so that
     * dialog shows at most once per presenter even though reloadCart runs on every resume.
     */
    private var scheduleAsked = false

    var isEditingItem = false

    // Rewards are the logged-in customer's.
    val rewardsEnabled: Boolean
        get() = UserRepository().user != null

    override fun onViewReady() {
        // Must come first: the base marks the view ready and runs the queued blocks, so the
        // withView below runs at once instead of being queued.
        super.onViewReady()
        withView { fragment ->
            fragment.setupToolbar()
            fragment.applyAccentColors()
            // Tied to the view's lifecycle, so the cart reloads on every resume, the first one
            // included, and the observer goes away with the view.
            fragment.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    reloadCart()
                }
            })
            // Listens on the activity's fragment manager, where the sheet posts its result, and
            // stops with this view; any result other than a change of address just reloads the
            // cart.
            fragment.requireActivity().supportFragmentManager.setFragmentResultListener(
                AddressAndScheduleBottomsheetFragment.RESULT, fragment.viewLifecycleOwner) { _, result ->
                // The address comes back to the cart screen as request 200.
                if (result.getBoolean(AddressAndScheduleBottomsheetFragment.CHANGE_ADDRESS)) {
                    fragment.startActivityForResult(IntentsFactory.billingAddressIntent(fragment.requireContext()), 200)
                } else reloadCart()
            }
        }
    }

    fun findCartItem(id: Long?): CartItem? = cartRepository.find(id)

    /**
     * The callback gets true when the line was not in the stored cart; in that case a not-found
     * snackbar shows and the cart is not reloaded.
     */
    fun removeItem(item: CartItem, callback: (error: Boolean) -> Unit) {
        val removed = cartRepository.remove(item.id)
        if (removed == null) withView(ShowCartNotFoundSnackbar(this)) else reloadCart()
        callback(removed == null)
    }

    fun restoreItem(item: CartItem) {
        cartRepository.restore(item)
        reloadCart()
    }

    // The fee of the new address is quoted when the cart loads.
    fun changeAddress(address: Address) {
        cartRepository.edit {
            // Clearing the fee is what lets reloadCart fill in the store's fee for this address,
            // and takeout is turned off.
            this.address = address.copy(deliveryFee = null)
            takeout = false
        }
        reloadCart()
    }

    /**
     * A code from the launch arguments is kept as it is: the cart shows whether it applies once
     * it loads. One the customer typed is kept only when the store grants it.
     */
    fun applyPromotion(promotion: RewardInfo.Promotion, voucherCode: String?, fromArguments: Boolean = false) {
        // A blank code changes nothing: it is neither stored nor sent.
        if (voucherCode.isNullOrBlank()) return
        if (fromArguments) {
            // Stored unchecked; the next reloadCart sends it to the server, and if it is refused
            // the code is kept with a 0.0 discount.
            cartRepository.edit { this.promotion = RewardInfo(promotion, voucherCode) }
            return
        }
        // Checked against the current subtotal; on failure the cart keeps its previous promotion
        // and the error shows as a snackbar.
        cartRepository.applyPromotion(promotion, voucherCode, AppSettings.storeId, cartRepository.cart().subtotal)
            .onSuccess { reward ->
                cartRepository.edit { this.promotion = reward }
                reloadCart()
            }
            .onFailure { showError(it) }
    }

    fun removeReward() {
        cartRepository.edit { promotion = null }
        reloadCart()
    }

    /**
     * user_id is null while nobody is logged in, and the subtotal is read from the stored cart at
     * call time.
     */
    fun loadRedeemRewardsInfo(callback: (Map<String, Any?>) -> Unit) {
        callback(mapOf("store_id" to AppSettings.storeId, "user_id" to UserRepository().user?.id, "subtotal" to cartRepository.cart().subtotal))
    }

    // The cart was opened from a dropoff notification.
    fun setDropoffId(id: Long) = EventTracker.logEvent("cart_dropoff", mapOf("dropoff_id" to id))

    /**
     * EventTracker.track takes the category first.
     */
    fun trackEvent(action: String, category: String) = EventTracker.track(category, action)

    /**
     * Makes its server calls (terms, then the promotion) before it touches the view. If the terms
     * cannot be had, the not-found error shows and nothing else on the screen is updated.
     */
    fun reloadCart() = withView { fragment ->
        fragment.onLoadingStarted()
        // Read before the edits below and read again after them, so the screen shows the stored
        // fee and promotion.
        var cart = cartRepository.cart()
        val terms = cartRepository.terms(AppSettings.storeId, cart).getOrElse {
            withView(ShowCartNotFoundError(it, this))
            return@withView
        }
        val store = terms.store
        // Fills in a fee only when none is quoted yet, as after changeAddress. An existing quote
        // is kept, so checkout can compare it with the store's current fee.
        if (cart.address != null && cart.address?.deliveryFee == null) {
            cartRepository.edit { address = address?.copy(deliveryFee = Address.DeliveryFee(store.deliveryFee)) }
        }
        // The promotion is granted again on the current subtotal; a voucher that no longer applies
        // stays with no discount, a reward is shown as not applied.
        val granted = cart.promotion?.let { cartRepository.applyPromotion(it.promotion ?: RewardInfo.Promotion.Voucher, it.code.orEmpty(), store.id, cart.subtotal) }
        val promotion = granted?.getOrNull() ?: cart.promotion?.copy(discount = 0.0)
        cartRepository.edit { this.promotion = promotion }
        cart = cartRepository.cart()
        val notApplied = promotion?.takeIf { it.promotion == RewardInfo.Promotion.Loyalty && granted?.isFailure == true }

        fragment.viewModel.cartState.value = ReviewOrderViewModel.CartState(cart.items, terms.unavailable)
        fragment.mStoreId = store.id
        fragment.mMinWait = store.minWait
        fragment.mMaxWait = store.maxWait
        fragment.mHasTakeOut = store.hasTakeout
        fragment.mBusinessHours = ArrayList(store.businessHours)
        fragment.mScheduledDescription = cart.scheduleDescription
        if (store.acceptsSchedule) fragment.enableScheduleSelection() else fragment.disableScheduleSelection()
        fragment.isActive = terms.unavailable.isNotEmpty()
        // Only a closed store that takes schedules needs a date here. A closed store without
        // scheduling still gets NEXT, and checkout then shows the closed-store dialog.
        val scheduleRequired = !store.isOpen && store.acceptsSchedule && cart.scheduledDate == null
        fragment.mFinishButtonState = if (scheduleRequired) FinishButtonState.OPTION_REQUIRED else FinishButtonState.NEXT
        val discount = promotion?.discount ?: 0.0
        // The total is the subtotal less the discount plus the terms' fee: 50.00 − 5.00 + 7.00 =
        // 52.00. With no free-delivery threshold, 0.0 is passed along with a true flag.
        withView(UpdateCartViews(cart.notes, cart.subtotal - discount + terms.deliveryFee, cart.subtotal, store.minimumOrder,
                                 cart.takeout || store.freeDeliveryAbove == null, store.freeDeliveryAbove ?: 0.0, terms.deliveryFee.formatPrice()))
        // For takeout the store's own address is shown instead of the customer's.
        fragment.updateAddress(if (cart.takeout) store.address.formattedAddress else cart.address?.formattedAddress, cart.takeout)

        // Cleared first, so the reset view does not show the promotion shown before.
        fragment.viewModel.appliedPromotion.value = null
        withView(ResetVouchersView(rewardsEnabled))
        // A refused loyalty reward is reported with the server's message and not set as applied;
        // any other promotion is set, even one with a zero discount.
        if (notApplied != null) {
            fragment.showRewardNotApplied(notApplied.code.orEmpty(), granted?.exceptionOrNull()?.message.orEmpty())
        } else {
            fragment.viewModel.appliedPromotion.value = promotion
        }
        fragment.showUpsellItems(terms.upsell)
        fragment.onLoadingFinished()
        // Requires a schedule, at least one line, and that the dialog was not asked before by this
        // presenter.
        if (scheduleRequired && cart.items.isNotEmpty() && !scheduleAsked) {
            scheduleAsked = true
            withView(ShowScheduleDialog)
        }
    }

    /**
     * Payment opens once the store can take the cart as it is; otherwise the screen shows what
     * stands in the way.
     */
    fun checkout() = withView { fragment ->
        cartRepository.edit { notes = fragment.binding?.orderNotes?.text?.toString().orEmpty() }
        // Read after the notes are saved, so the checks below see the text now in the field.
        val cart = cartRepository.cart()
        // An empty cart does nothing: no dialog and no server call.
        if (cart.items.isEmpty()) return@withView
        withView(ShowLoadingDialog)
        val answer = cartRepository.terms(AppSettings.storeId, cart)
        // The loading dialog covers only the terms call and is gone before either outcome shows.
        fragment.dismissDialog()
        val terms = answer.getOrElse {
            showError(it)
            return@withView
        }
        val store = terms.store
        val address = cart.address
        val quotedFee = address?.deliveryFee?.value
        // The order of the branches decides which single problem is shown: unavailable lines, a
        // closed store with no date, the minimum order, a missing address, a changed fee, then a
        // zero discount. Only a cart that passes every check reaches payment.
        when {
            terms.unavailable.isNotEmpty() -> fragment.itemErrorDialog = ItemErrorDialogFragment().apply {
                // Lists each unavailable line's name, separated by commas; a line with no name
                // shows the generic unavailable text instead.
                arguments = bundleOf("message" to terms.unavailable.joinToString { it.name ?: app.getString(R.string.unavailable_items) },
                                     "can_schedule" to store.acceptsSchedule)
                show(fragment.childFragmentManager, "item_error")
            }
            !store.isOpen && cart.scheduledDate == null -> fragment.showClosedStoreDialog(store.acceptsSchedule)
            // For example, a subtotal of 18.00 against a 20.00 minimum stops here.
            cart.subtotal < store.minimumOrder -> fragment.showSnackBar(app.getString(R.string.minimum_order_of, store.minimumOrder.formatPrice()))
            !cart.takeout && address == null -> fragment.openAddressSheet("checkout")
            // The fee quoted into the cart's address must equal the store's current fee, and a
            // null quote also differs. address cannot be null here, because the branch before
            // catches a missing one for delivery.
            !cart.takeout && quotedFee != store.deliveryFee ->
                fragment.showDeliveryFeeHasChanged(quotedFee.formatPrice(), store.deliveryFee.formatPrice(), address!!)
            // Only a promotion whose discount is exactly 0.0 alerts, such as one that reloadCart
            // kept after a refusal; a cart with no promotion passes.
            cart.promotion?.discount == 0.0 -> fragment.showDiscountIsZeroAlert()
            else -> fragment.continueToPayment()
        }
    }

    /**
     * Backend errors show their own message, an IOException shows the network snackbar, and
     * anything else shows the generic one.
     */
    private fun showError(error: Throwable) = withView(
        when (error) {
            is BackendError -> { fragment: ReviewOrderFragment -> fragment.showSnackBar(error.message) }
            is IOException -> ShowNetworkErrorSnackbar(this)
            else -> ShowGenericErrorSnackbar(this)
        }
    )
}
