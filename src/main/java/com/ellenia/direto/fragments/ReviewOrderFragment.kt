/*
 * Drives the cart review screen, where the user checks delivery or takeout address, schedule,
 * vouchers or rewards, the order summary and the finish button before going on to payment.
 * onCreate forwards launch arguments such as dropoff id, voucher code and default address to the
 * presenter. onCreateView subscribes to the view model's events, hands it the activity extras and
 * inflates the binding. updateViews repaints from the Icepick @State fields and wires the click
 * listeners. From then on, presenter and view model callbacks call the show/update methods here,
 * and onLoadingStarted/onLoadingFinished gate the finish button through the loading flag.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider
import callbacks.ReviewOrderObserver
import callbacks.ReviewOrderScrollListener
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.base.ItemOptionsActivity
import com.ellenia.direto.behaviors.NonSwipeAbleSnackBar
import com.ellenia.direto.databinding.FragmentReviewOrderBinding
import com.ellenia.direto.extensions.applyTint
import com.ellenia.direto.extensions.eventTracker
import com.ellenia.direto.helpers.BusinessHoursHelper
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.interfaces.ItemErrorDialogParentInterface
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.RewardInfo
import com.ellenia.direto.presenters.ReviewOrderPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.GenericBottomsheetBuilder
import com.ellenia.direto.utils.TimeFrame
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel
import com.ellenia.direto.viewmodel.ReviewOrderViewModel
import com.ellenia.homeFood.R
import com.google.android.material.snackbar.Snackbar
import icepick.State
import outline.TrackingOutline
import java.io.Serializable

/**
 * Acts as a presenter-backed screen, a navigation tab and the parent of an item error dialog;
 * every view access goes through the nullable binding, so calls made before the view exists have
 * no visible effect.
 */
class ReviewOrderFragment : BasePresenterFragment(), NavigationTabInterface, ItemErrorDialogParentInterface {

    /**
     * Created on first access and scoped to this fragment, so the same view model instance is
     * returned for as long as the fragment's ViewModelStore lives.
     */
    val viewModel: ReviewOrderViewModel by lazy { ViewModelProvider(this).get(ReviewOrderViewModel::class.java) }

    /**
     * Unchecked cast: it throws if basePresenter is null or not a ReviewOrderPresenter, whereas
     * onCheckout uses a safe cast and silently does nothing in that case.
     */
    val presenter: ReviewOrderPresenter
        get() = basePresenter as ReviewOrderPresenter

    var isActive = true
    /**
     * Starts true, so the finish button shows the loading state until onLoadingFinished runs;
     * while true it overrides mFinishButtonState.
     */
    var loading = true

    /**
     * Holds only the snackbar built by showSnackBar(String?), which checks it to avoid stacking a
     * second message; the undo snackbar from the three-argument overload is never stored here.
     */
    var snackbar: Snackbar? = null
    var itemErrorDialog: ItemErrorDialogFragment? = null
    /**
     * showSnackBar-independent dialog slot: continueToPayment, dismissDialog and onDestroy dismiss
     * it if showing, but only dismissDialog also drops the reference.
     */
    var dialog: AlertDialog? = null
    /**
     * Set in onCreateView; nullable so methods called without a view fall through safe calls or
     * early returns instead of crashing.
     */
    var binding: FragmentReviewOrderBinding? = null

    /**
     * Wait bounds read by updateScheduleText; delivery text shows a time frame only when both are
     * non-null.
     */
    @State @JvmField var mMinWait: Int? = null
    @State @JvmField var mMaxWait: Int? = null
    /**
     * Filled from the "business_hour" argument in onCreate and read by showClosedStoreDialog to
     * describe the next opening.
     */
    @State @JvmField var mBusinessHours: ArrayList<BusinessHour>? = null
    @State @JvmField var mHasTakeOut: Boolean = false
    /**
     * Written by updateAddress; switches labels and icon, and decides whether the delivery fee is
     * appended to the schedule text.
     */
    @State @JvmField var mIsTakeout: Boolean = false
    /**
     * When set, used as both ends of the takeout time frame, taking precedence over mMaxWait.
     */
    @State @JvmField var mTakeoutTime: Int? = null
    @State @JvmField var mScrolledToBottom = false
    /**
     * The button state shown once loading is false; starts as LOADING.
     */
    @State @JvmField var mFinishButtonState: FinishButtonState = FinishButtonState.LOADING
    /**
     * Empty means no address; updateAddress then shows the "address not provided" text instead.
     */
    @State @JvmField var mAddress = ""
    /**
     * A non-blank value makes updateScheduleText show the scheduled wording instead of wait times.
     */
    @State @JvmField var mScheduledDescription: String? = null
    @State @JvmField var mStoreId = 0L
    /**
     * Empty hides both fee rows in updateViews; showDeliveryFee writes it so a restored fragment
     * can redisplay it.
     */
    @State @JvmField var mDeliveryFee: String = ""

    @State @JvmField var mTotal: String = ""
    @State @JvmField var mTotalPrice: Double? = 0.0

    @State @JvmField var mSubtotalPrice: Double? = 0.0

    /**
     * Formatted into the finish button label in the MINIMUN_ORDER state.
     */
    @State @JvmField var mMinimumOrder: Double? = 0.0


    /**
     * Events are observed against the view lifecycle, so delivery stops when the view is
     * destroyed. setup receives the host activity and its launch extras, either of which may be
     * null. The binding is stored before its root is returned, so later calls can reach the views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel.events.observe(viewLifecycleOwner, ReviewOrderObserver(this, 1))
        viewModel.setup(activity, activity?.intent?.extras)
        return FragmentReviewOrderBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    /**
     * View.foreground is only available on all views from API 23, hence the guard; the chevron
     * becomes INVISIBLE rather than GONE so the row keeps its layout.
     */
    fun disableScheduleSelection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding?.layoutChangeSchedule?.root?.foreground = null
        }
        binding?.layoutChangeSchedule?.root?.isClickable = false
        binding?.layoutChangeSchedule?.chevron?.visibility = View.INVISIBLE
    }

    /**
     * Restores the row's ripple by resolving selectableItemBackground from the current theme into
     * a resource id (resolveRefs true) and loading that drawable, then makes the row clickable and
     * shows the chevron again, undoing disableScheduleSelection.
     */
    fun enableScheduleSelection() {
        val binding = binding ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val value = TypedValue()
            binding.layoutChangeSchedule.root.context?.theme?.resolveAttribute(R.attr.selectableItemBackground, value, true)
            val root = binding.layoutChangeSchedule.root
            root.foreground = root.resources.getDrawable(value.resourceId, binding.layoutChangeSchedule.root.context.theme)
        }
        binding.layoutChangeSchedule.root.isClickable = true
        binding.layoutChangeSchedule.chevron.visibility = View.VISIBLE
    }

    /**
     * Returns silently without a context or when the id matches no cart item. Pizza items open
     * DeliveryActivity hosting PizzaItemsFragment keyed by pizza_uid, others open
     * ItemOptionsActivity with cart_item_to_edit. isEditingItem is raised before launch with
     * request code 201, which onActivityResult handles by reloading the cart on RESULT_OK and
     * clearing the flag either way.
     */
    fun editCartItem(id: Long?) {
        val context = context ?: return
        val item = presenter.findCartItem(id)?.item ?: return
        val isPizza = item.pizza != null
        eventTracker().track("cart", "view_item")
        val intent = if (isPizza) {
            Intent(context, DeliveryActivity::class.java).apply {
                putExtra("fragment_name", PizzaItemsFragment::class.java.name)
                putExtra("pizza_uid", item.id)
                putExtra("edit_item", true)
            }
        } else {
            Intent(context, ItemOptionsActivity::class.java).apply {
                putExtra("fragment_name", ItemOptionsFragment::class.java.name)
                putExtra("cart_item_to_edit", item.id)
                putExtra("edit_item", true)
            }
        }
        presenter.isEditingItem = true
        startActivityForResult(intent, 201)
    }

    /**
     * Undoes showDiscount: hides the row, drops its click listener and clears the text.
     */
    fun clearDiscountView() {
        binding?.layoutOrderSummary?.splittingContainer?.visibility = View.GONE
        binding?.layoutOrderSummary?.splittingContainer?.setOnClickListener (null)
        binding?.layoutOrderSummary?.splittingText?.text = null
    }
    /**
     * A clickable discount gets a listener and a visible chevron; a non-clickable one has both
     * removed, so calling it again with a different flag fully switches mode. The placeholder is
     * hidden once real text is shown.
     */
    fun showDiscount(discount: CharSequence?, isClickable: Boolean) {
        val context = context ?: return

        if (isClickable) {
            binding?.layoutOrderSummary?.splittingContainer?.setOnClickListener(ReviewOrderActionListener(this, context, 4))
            binding?.layoutOrderSummary?.splittingChevron?.visibility = View.VISIBLE
        } else {
            binding?.layoutOrderSummary?.splittingContainer?.setOnClickListener(null)
            binding?.layoutOrderSummary?.splittingChevron?.visibility = View.GONE
        }
        binding?.layoutOrderSummary?.splittingText?.text = discount
        binding?.layoutOrderSummary?.splittingContainer?.visibility = View.VISIBLE
        binding?.layoutOrderSummary?.splittingPlaceholder?.visibility = View.GONE
    }
    /**
     * The lambda stored under this builder's id in the shared GenericBottomsheetBuilder.listeners
     * map is what applies newAddress through the presenter; this method itself does not change the
     * address.
     */
    fun showDeliveryFeeHasChanged(
        previousFee: String,
        currentFee: String,
        newAddress: Address
    ) {
        val bottomSheetBuilder = GenericBottomsheetBuilder(parentFragmentManager)
        bottomSheetBuilder.title = getString(R.string.delivery_fee_has_changed)
        bottomSheetBuilder.description = getString(R.string.delivery_fee_has_changed_to, previousFee, currentFee)
        bottomSheetBuilder.positiveButtonText = getString(R.string.apply_fee)
        bottomSheetBuilder.negativeButtonText = getString(R.string.cancel)
        GenericBottomsheetBuilder.listeners[bottomSheetBuilder.id] = { presenter.changeAddress(newAddress) }
        bottomSheetBuilder.show()
    }

    fun hideDiscountViews() {
        binding?.layoutOrderSummary?.discountedTotal?.visibility = View.GONE
        binding?.layoutOrderSummary?.discountValue?.visibility = View.GONE
    }

    /**
     * Ready state of the voucher row: clickable with the action text showing; resetVoucherView is
     * its busy counterpart with a spinner.
     */
    fun showVoucherInput() {
        binding?.layoutAddVouchersOrRewards?.voucherContainer?.isClickable = true
        binding?.layoutAddVouchersOrRewards?.progressBar?.visibility = View.GONE
        binding?.layoutAddVouchersOrRewards?.actionText?.visibility = View.VISIBLE
    }

    fun resetVoucherView() {
        binding?.layoutAddVouchersOrRewards?.voucherContainer?.isClickable = false
        binding?.layoutAddVouchersOrRewards?.actionText?.visibility = View.GONE
        binding?.layoutAddVouchersOrRewards?.progressBar?.visibility = View.VISIBLE
    }

    /**
     * Shows the not-applied state with default (non-applied) colors, passing warningText as the
     * error so it replaces the default validity message, then hides any discount figures and
     * re-enables the row.
     */
    fun showRewardNotApplied(rewardText: String, warningText: String) {
        val voucherRewards = binding?.layoutAddVouchersOrRewards
        voucherRewards?.root?.visibility = View.VISIBLE
        voucherRewards?.voucherContainer?.setOnClickListener(ButtonClickListener(this, 2))
        voucherRewards?.titleText?.text = getString(R.string.reward_not_applied)
        voucherRewards?.actionText?.text = getString(R.string.remove)
        showRewardState(
            minimumValue = rewardText,
            hasMinimumValue = true,
            applied = false,
            errorMessage = warningText
        )
        hideDiscountViews()
        showVoucherInput()
    }

    /**
     * Discount figures are shown only when hideValue is false and both strings are non-empty, e.g.
     * discount "5.00" and totalPrice "20.00"; if either is null or empty and hideValue is false,
     * the figure views keep whatever state they had.
     */
    fun showVoucherApplied(
        isReward: Boolean,
        hideValue: Boolean,
        rewardText: String,
        hasMinimumValue: Boolean,
        discount: String?,
        totalPrice: String?
    ) {
        val vouchersOrRewards = binding?.layoutAddVouchersOrRewards
        vouchersOrRewards?.root?.visibility = View.VISIBLE
        vouchersOrRewards?.voucherContainer?.setOnClickListener(ButtonClickListener(this, 0))
        val voucherOrReward = if (isReward) {
            getString(R.string.reward_applied)
        } else {
            getString(R.string.voucher_applied)
        }
        vouchersOrRewards?.titleText?.text = voucherOrReward
        vouchersOrRewards?.actionText?.text = getString(R.string.remove)

        showRewardState(rewardText, hasMinimumValue, true, null)

        if (hideValue) {
            hideDiscountViews()
        } else if (!discount.isNullOrEmpty() && !totalPrice.isNullOrEmpty()) {
            binding?.layoutOrderSummary?.discountedTotal?.text = totalPrice
            binding?.layoutOrderSummary?.discountValue?.text = discount
            binding?.layoutOrderSummary?.discountedTotal?.visibility = View.VISIBLE
            binding?.layoutOrderSummary?.discountValue?.visibility = View.VISIBLE
        }
        showVoucherInput()
    }

    /**
     * Puts the row into its busy state, then either removes the reward and clears the stored
     * "VoucherCode" preference, or loads redeem info and opens the Flutter rewards screen in the
     * callback if the activity is still attached. showVoucherInput runs as soon as the presenter
     * calls return, not inside the callback.
     */
    fun onClickRedeemRewards(isReward: Boolean) {
        resetVoucherView()

        if (isReward) {
            presenter.removeReward()
            AppPreferences.instance.putString("VoucherCode", null)
        } else {
            presenter.loadRedeemRewardsInfo { infoForRedeemRewards ->
                activity?.let { FlutterHelper.instance.openRedeemRewards(it, infoForRedeemRewards) }
            }
        }
        showVoucherInput()
    }

    /**
     * Starts from gray icon tint, red warning and dark gray reward text; an applied state swaps
     * these to the accent color, dark gray and green. The warning line is only touched when
     * hasMinimumValue is true, so otherwise it keeps its previous text and visibility.
     */
    fun showRewardState(
        minimumValue: String,
        hasMinimumValue: Boolean,
        applied: Boolean,
        errorMessage: String?
    ) {
        val context = context ?: return

        var backgroundTint = ContextCompat.getColor(context, R.color.gray50)
        var errorTextColor = ContextCompat.getColor(context, R.color.red)
        var rewardTextColor = ContextCompat.getColor(context, R.color.darkGray)

        if (applied) {
            backgroundTint = AppSettings.accentColor
            errorTextColor = ContextCompat.getColor(context, R.color.darkGray)
            rewardTextColor = ContextCompat.getColor(context, R.color.green)
        }

        binding?.layoutAddVouchersOrRewards?.rewardsIcon?.applyTint(backgroundTint)

        // Drops any rewardState observers registered with this fragment as owner.
        viewModel.rewardState.removeObservers(this)

        binding?.layoutAddVouchersOrRewards?.rewardText?.setTextColor(rewardTextColor)
        binding?.layoutAddVouchersOrRewards?.rewardText?.text = minimumValue
        binding?.layoutAddVouchersOrRewards?.rewardText?.visibility = View.VISIBLE

        if (hasMinimumValue) {
            binding?.layoutAddVouchersOrRewards?.warningText?.setTextColor(errorTextColor)
            val error = errorMessage ?: getString(R.string.reward_valid_only_for_this_order)
            binding?.layoutAddVouchersOrRewards?.warningText?.text = error
            binding?.layoutAddVouchersOrRewards?.warningText?.visibility = View.VISIBLE
        }
    }

    fun openScheduleSelector() {
        presenter.trackEvent("set_schedule", "cart")
        showAddressAndScheduleSheet()
    }

    /**
     * Unknown ids are ignored. The undo snackbar appears only when the presenter reports no error,
     * and its listener receives the removed cart item.
     */
    fun onItemDeleted(id: Long?) {
        val item = presenter.findCartItem(id) ?: return

        presenter.removeItem(item) { error ->
            if (!error) {
                val deleteMessage = app.getString(R.string.cart_item_removed)
                val listener = ReviewOrderActionListener(this, item, 0)
                showSnackBar(deleteMessage, R.string.undo, listener)
            }
        }

    }

    /**
     * Empty messages are skipped. This snackbar is not stored in the snackbar field, so it does
     * not block showSnackBar(String?); dismissal is reported to a StoreParentFragment parent, if
     * any.
     */
    fun showSnackBar(message: String, actionText: Int, listener: View.OnClickListener) {
        if (message.isNotEmpty()) {
            binding?.let { binding ->
                val snackbar = Snackbar.make(binding.coordinatorLayout, message, Snackbar.LENGTH_LONG)
                snackbar.setAction(actionText, listener)
                snackbar.behavior = NonSwipeAbleSnackBar()
                snackbar.addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        (parentFragment as? StoreParentFragment)?.onSnackbarDismissed()
                    }
                })
                snackbar.show()
            }
        }
    }

    /**
     * Instantiated through the activity's fragment factory and shown on its
     * supportFragmentManager; the tag passed is that of a freshly built fragment that has not been
     * added yet.
     */
    fun showAddressAndScheduleSheet() {
        activity?.let {
            val bottomSheet = it.supportFragmentManager.fragmentFactory.instantiate(it.classLoader, AddressAndScheduleBottomsheetFragment::class.java.name)
            (bottomSheet as? AddressAndScheduleBottomsheetFragment)?.show(it.supportFragmentManager, bottomSheet.tag)
        }
    }

    /**
     * loading forces LOADING regardless of mFinishButtonState. Example: loading false,
     * MINIMUN_ORDER and mMinimumOrder 30.0 give a clickable gray button labelled with the
     * formatted 30.0. OPTION_REQUIRED changes click state and label but leaves the tint from the
     * previous state.
     */
    fun updateFinishButton() {
        val finishButtonState = if (loading) {
            FinishButtonState.LOADING
        } else {
            mFinishButtonState
        }
        when (finishButtonState) {
            FinishButtonState.LOADING -> {
                val context = context ?: return
                binding?.floatingBottomButton?.finishButton?.isClickable = false
                binding?.floatingBottomButton?.finishButtonLabel?.text = getString(R.string.loading)
                binding?.floatingBottomButton?.finishButton?.applyTint(ContextCompat.getColor(context, R.color.gray50))
            }
            FinishButtonState.NEXT -> {
                binding?.floatingBottomButton?.finishButton?.isClickable = true
                binding?.floatingBottomButton?.finishButtonLabel?.text = getString(R.string.next)
                binding?.floatingBottomButton?.finishButton?.applyTint(AppSettings.accentColor)
            }
            FinishButtonState.OPTION_REQUIRED -> {
                binding?.floatingBottomButton?.finishButton?.isClickable = true
                binding?.floatingBottomButton?.finishButtonLabel?.text = getString(R.string.select_schedule_time)
            }
            FinishButtonState.MINIMUN_ORDER -> {
                val context = context ?: return
                binding?.floatingBottomButton?.finishButton?.isClickable = true
                binding?.floatingBottomButton?.finishButtonLabel?.text = getString(R.string.minimum_order_of, TextHelper.formatPrice(requireContext(), mMinimumOrder))
                binding!!.floatingBottomButton.finishButton.applyTint(ContextCompat.getColor(context, R.color.gray50))
            }
            FinishButtonState.UNAVAILABLE_ITEM -> {
                val context = context ?: return
                binding?.floatingBottomButton?.finishButton?.isClickable = false
                binding?.floatingBottomButton?.finishButtonLabel?.text = getString(R.string.unavailable_items)
                binding?.floatingBottomButton?.finishButton?.applyTint(ContextCompat.getColor(context, R.color.gray50))
            }
        }
    }

    /**
     * A non-blank scheduled description wins: "<scheduled> - <description> • <fee>". Otherwise,
     * for takeout with a takeout time or max wait, both ends of the frame use that one value. For
     * delivery with mMinWait 30 and mMaxWait 45 the text is "Em " plus TimeFrame(30, 45).format(),
     * then " • " and the fee. Delivery with neither bound yields just " • " and the fee.
     */
    fun updateScheduleText() {
        val context = context ?: return

        binding?.layoutChangeSchedule?.scheduleText?.setTextColor(ContextCompat.getColor(context, R.color.dark_gray))
        binding?.layoutChangeSchedule?.scheduleText?.text = if (!mScheduledDescription.isNullOrEmpty() && mScheduledDescription?.isBlank() == false) {
            getString(R.string.status_scheduled) + " - " + mScheduledDescription + " \u2022 " + mDeliveryFee
        } else {
            var description = ""
            if (mIsTakeout && (mTakeoutTime != null || mMaxWait != null)) {
                val min = mTakeoutTime ?: mMaxWait ?: 0
                val max = mTakeoutTime ?: mMaxWait ?: 0
                description = "Em " + TimeFrame(min, max).format()
            } else if (mMinWait != null && mMaxWait != null) {
                description = "Em " + TimeFrame(mMinWait ?: 0, mMaxWait ?: 0).format()
            }
            if (!mIsTakeout) {
                description += " \u2022 " + mDeliveryFee
            }
            description
        }
    }

    /**
     * Does nothing without a binding; the progress bar is tinted through its indeterminate
     * drawable, since it has no text or tint call like the other views.
     */
    fun applyAccentColors() {
        val views = binding ?: return
        val color = AppSettings.accentColor
        views.toolbar.setBackgroundColor(color)
        views.emptyCartIcon.setColorFilter(color)
        views.emptyViewButton.applyTint(color)
        views.layoutChangeAddress.changeText.setTextColor(color)
        views.layoutAddVouchersOrRewards.actionText.setTextColor(color)
        views.layoutAddVouchersOrRewards.rewardsIcon.applyTint(color)
        views.layoutOrderSummary.splittingChevron.applyTint(color)
        views.layoutOrderSummary.secondaryLink.setTextColor(color)
        views.layoutOrderSummary.actionLink.setTextColor(color)
        DrawableCompat.setTint(views.layoutAddVouchersOrRewards.progressBar.indeterminateDrawable, color)
    }

    override fun updateViews() {
        if (mScheduledDescription != null && !mScheduledDescription.isNullOrEmpty()) {
            updateScheduledDescription(mScheduledDescription!!)
        }
        updateAddress(mAddress, mIsTakeout)

        if (mDeliveryFee.isEmpty()) {
            binding?.layoutOrderSummary?.deliveryFeeValue?.visibility = View.GONE
            binding?.layoutOrderSummary?.deliveryFeeLabel?.visibility = View.GONE
        } else {
            showDeliveryFee(mDeliveryFee)
        }
        updateScheduleText()

        viewModel.cartState.observe(this, ReviewOrderObserver(this, 0))

        binding?.let { binding ->
            binding.scrollView.setScrollListener(ReviewOrderScrollListener(binding, this))
            binding.layoutOrderSummary.actionLink.setOnClickListener(ButtonClickListener(this, 1))
            binding.orderNotes.hint = app.getString(R.string.notes_about_your_order).uppercase()

            binding.layoutChangeSchedule.root.setOnClickListener(ButtonClickListener(this, 3))
            binding.layoutChangeAddress.root.setOnClickListener(ButtonClickListener(this, 4))
            binding.layoutOrderSummary.secondaryLink.setOnClickListener(ButtonClickListener(this, 5))
            binding.orderNotes.setOnClickListener(ButtonClickListener(this, 6))
            binding.floatingBottomButton.finishButton.setOnClickListener(ButtonClickListener(this, 7))
            binding.emptyViewButton.setOnClickListener(ButtonClickListener(this, 8))

            updateFinishButton()
            binding.layoutAddVouchersOrRewards.rewardsIcon.setBackgroundResource(R.drawable.voucher_rewards)
        }
    }

    /**
     * Persists both values into state (null address becomes ""), picks takeout or delivery label
     * and icon, and refreshes the schedule text, which depends on mIsTakeout.
     */
    fun updateAddress(address: String?, isTakeout: Boolean) {
        mAddress = address ?: ""
        mIsTakeout = isTakeout
        val title = if (isTakeout) getString(R.string.takeout_label) else getString(R.string.delivery_label)
        val icon = if (isTakeout) R.drawable.ic_takeout else R.drawable.ic_motorcycle_gray

        binding?.layoutChangeAddress?.deliveryTypeIcon?.setImageResource(icon)

        var addressString = address
        if (addressString.isNullOrEmpty()) {
            addressString = getString(R.string.address_not_provided)
        }

        binding?.layoutChangeAddress?.deliveryTypeLabel?.text = title
        binding?.layoutChangeAddress?.addressText?.text = addressString
        updateScheduleText()
    }

    /**
     * Closes any open dialog first so it does not linger over the payment step, then tracks the
     * view and lets the view model navigate.
     */
    fun continueToPayment() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        presenter.trackEvent("view", "payment")
        viewModel.goToPayment()
    }

    /**
     * Hides the keyboard using the edit text's window token before dismissing the dialog; a null
     * dialog interface just hides the keyboard.
     */
    fun hideKeyboardAndDismiss(commentEditText: EditText, dialogInterface: DialogInterface?) {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(commentEditText.windowToken, 0)

        dialogInterface?.dismiss()
    }

    /**
     * Skipped when the fragment is not added; the reference is cleared only when a showing dialog
     * was dismissed.
     */
    fun dismissDialog() {
        if (!isAdded) {
            return
        }

        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
                dialog = null
            }
        }

    }

    /**
     * Picks one of four descriptions: scheduled or immediate order, with or without a known next
     * opening time (an unknown time yields ""). Only the scheduled variant gets a negative button.
     * The stored action opens the schedule sheet for scheduled orders and otherwise finishes the
     * host activity.
     */
    fun showClosedStoreDialog(isScheduleOrder: Boolean) {
        val message = BusinessHoursHelper.nextOpeningDescription(mBusinessHours) ?: ""
        val description: String

        if (isScheduleOrder) {
            description = if (message.isEmpty()) {
                getString(R.string.store_closed_with_scheduled_order)
            } else {
                getString(R.string.store_will_open_at_with_scheduled_order, message)
            }
        } else {
            description = if (message.isEmpty()) {
                getString(R.string.store_closed)
            } else {
                getString(R.string.store_will_open_at, message)
            }
        }

        val bottomSheetBuilder = GenericBottomsheetBuilder(parentFragmentManager)
        bottomSheetBuilder.title = getString(R.string.store_unavailable_now)
        bottomSheetBuilder.description = description
        bottomSheetBuilder.positiveButtonText = if (isScheduleOrder) getString(R.string.schedule_order) else getString(R.string.come_back_later)
        bottomSheetBuilder.negativeButtonText = if (isScheduleOrder) getString(R.string.come_back_later) else ""

        GenericBottomsheetBuilder.listeners[bottomSheetBuilder.id] = {
            if (isScheduleOrder) {
                showAddressAndScheduleSheet()
            } else {
                activity?.finish()
            }
        }
        bottomSheetBuilder.show()
    }

    /**
     * Also writes mDeliveryFee, so updateViews and updateScheduleText show the same value after
     * recreation.
     */
    fun showDeliveryFee(deliveryFeeText: String) {
        mDeliveryFee = deliveryFeeText
        binding?.layoutOrderSummary?.deliveryFeeValue?.text = deliveryFeeText
        binding?.layoutOrderSummary?.deliveryFeeValue?.visibility = View.VISIBLE
        binding?.layoutOrderSummary?.deliveryFeeLabel?.visibility = View.VISIBLE
    }

    /**
     * The stored action continues to payment without the voucher.
     */
    fun showDiscountIsZeroAlert() {
        val bottomSheetBuilder = GenericBottomsheetBuilder(parentFragmentManager)
        bottomSheetBuilder.title = getString(R.string.hey_your_voucher_was_not_applied)
        bottomSheetBuilder.description = getString(R.string.to_use_the_voucher_check_for_the_expiration_date_and_all_other_conditions)
        bottomSheetBuilder.positiveButtonText = getString(R.string.continue_without_voucher)
        bottomSheetBuilder.negativeButtonText = getString(R.string.ok_got_it)
        GenericBottomsheetBuilder.listeners[bottomSheetBuilder.id] = { continueToPayment() }
        bottomSheetBuilder.show()
    }

    /**
     * Selecting an upsell item tracks the event and opens that item's screen, built as a pizza
     * screen when the item has pizza data.
     */
    fun showUpsellItems(items: List<Item>) {
        binding?.upsellWidget?.setItems(items) { selectedItem ->
            presenter.trackEvent("view_upsell", "cart")
            val intent = IntentsFactory.itemIntent(activity, selectedItem, selectedItem.pizza != null)
            startActivity(intent)
        }
    }

    override fun scrollToTop() {
        binding?.scrollView?.fullScroll(View.FOCUS_UP)
    }

    /**
     * Stores the description, then re-renders the schedule line so the scheduled wording takes
     * effect.
     */
    fun updateScheduledDescription(description: String) {
        mScheduledDescription = description
        updateScheduleText()
    }

    /**
     * Extras that are not a Long are ignored.
     */
    override fun onCartItemDeleted(extra: Serializable) {
        onItemDeleted(extra as? Long ?: return)
    }

    /**
     * Request 200 returns an Address under "resultAddress" that the presenter applies; no data or
     * no address is ignored. Request 201 ends an edit started by editCartItem: only RESULT_OK
     * reloads the cart, but isEditingItem is cleared for any result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            200 -> {
                val address: Address = data?.getParcelableExtra("resultAddress") ?: return
                presenter.changeAddress(address)
            }
            201 -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.reloadCart()
                    showSnackBar(app.getString(R.string.cart_item_edited))
                }
                presenter.isEditingItem = false
            }
        }
    }

    /**
     * Dismisses a showing dialog before the fragment is torn down.
     */
    override fun onDestroy() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        super.onDestroy()
    }

    /**
     * Skips empty messages and any message while the stored snackbar is still shown. The snackbar
     * is built inside an immediately invoked lambda, so the field becomes null when there is no
     * binding, and is stored before it is shown.
     */
    override fun showSnackBar(message: String?) {
        if (message.isNullOrEmpty() || snackbar?.isShown == true) {
            return
        }

        snackbar = {
            binding?.let { binding ->
                Snackbar.make(binding.coordinatorLayout, message, Snackbar.LENGTH_LONG).apply {
                    behavior = NonSwipeAbleSnackBar()
                    addCallback(object: Snackbar.Callback() {
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            (parentFragment as? StoreParentFragment)?.onSnackbarDismissed()
                        }
                    })
                }
            }
        }()
        snackbar?.show()
    }

    /**
     * The toolbar is taken over only when this tab becomes visible to the user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            setupToolbar()
        }
    }

    /**
     * The title and support action bar are set inside whenInitialized's block, with a binding
     * toolbar that may be null.
     */
    fun setupToolbar() {
        whenInitialized {
            binding?.toolbar?.title = app.getString(R.string.review_order_fragment_title)
            appCompatActivity.setSupportActionBar(binding?.toolbar)
        }
    }


    /**
     * Returns without a context. The "address" view event carrying "from" is tracked only when
     * mHasTakeOut is true; the sheet is the same one used for scheduling.
     */
    fun openAddressSheet(from: String?) {
        if (context == null) {
            return
        }
        if (mHasTakeOut) {
            // logs the "address" view event with the "from" parameter
            TrackingOutline.trackWithParameter("from", from, eventTracker(), "address", "view")
        }

        activity?.let {
            val bottomSheet = it.supportFragmentManager.fragmentFactory.instantiate(it.classLoader, AddressAndScheduleBottomsheetFragment::class.java.name)
            (bottomSheet as? AddressAndScheduleBottomsheetFragment)?.show(it.supportFragmentManager, bottomSheet.tag)
        }
    }

    /**
     * Clearing loading lets the finish button show mFinishButtonState.
     */
    override fun onLoadingFinished() {
        loading = false
        updateFinishButton()
    }

    /**
     * Forces the finish button back to its loading state.
     */
    override fun onLoadingStarted() {
        loading = true
        updateFinishButton()
    }

    /**
     * Safe cast: does nothing unless basePresenter is a ReviewOrderPresenter; tracks the checkout
     * view before starting checkout.
     */
    override fun onCheckout() {
        (basePresenter as? ReviewOrderPresenter)?.apply{
            trackEvent("view", "checkout")
            checkout()
        }
    }


    override fun onItemErrorDismissed() {}
    /**
     * The action type is ignored; any schedule request opens the schedule selector.
     */
    override fun onScheduleRequested(data: ItemErrorDialogViewModel.ActionType) { openScheduleSelector() }
    override fun onItemErrorAction(data: ItemErrorDialogViewModel.ActionType) {}
    override fun getSnackbarAnchor(): View? = binding?.coordinatorLayout
    override fun createPresenter(): BasePresenter = ReviewOrderPresenter()
    /**
     * Business hours are read from "business_hour". A "dropoff_id" is passed to the presenter, a
     * "voucher_code" is applied as a voucher with fromArguments set, and a "param_default_address"
     * parcel, when present, becomes the presenter's address.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null && requireArguments().containsKey("business_hour")) {
            mBusinessHours = requireArguments().getParcelableArrayList("business_hour")
        }
        arguments?.let {
            if (it.containsKey("dropoff_id")) {
                presenter.setDropoffId(it.getLong("dropoff_id"))
            }
            if (it.containsKey("voucher_code")) {
                presenter.applyPromotion(RewardInfo.Promotion.Voucher, voucherCode = it.getString("voucher_code"), fromArguments = true)
            }
            val address = it.getParcelable<Address>("param_default_address")
            address?.let { presenter.changeAddress(address) }
        }
    }

    companion object {
        const val initialIndex: Int = 0

        /**
         * States of the finish button chosen in updateFinishButton; LOADING is also the default of
         * mFinishButtonState.
         */
        enum class FinishButtonState {
            LOADING,
            MINIMUN_ORDER,
            NEXT,
            OPTION_REQUIRED,
            UNAVAILABLE_ITEM
        }
    }
}
