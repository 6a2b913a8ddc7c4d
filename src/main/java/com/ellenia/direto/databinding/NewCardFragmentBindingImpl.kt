/*
 * Data binding for the new-card screen: it wires the mapped views into the base binding and keeps
 * them in sync with a NewCardViewModel and an included installment binding. Setters and LiveData
 * callbacks only OR bits into dirtyFlags and ask for a rebind. Each executeBindings pass takes
 * those bits under the lock and re-reads only the LiveData whose bits are set. It re-registers
 * observers for those fields and pushes their values to the matching views, then flushes the child
 * binding. invalidateAll marks everything dirty, and the constructor calls it so the first pass
 * binds every field.
 */
package com.ellenia.direto.databinding

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.SparseIntArray
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBindings

import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.NewCardViewModel
import com.ellenia.direto.viewmodel.SelectInstallmentViewModel
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.direto.widgets.NonSwipableViewPager
import com.ellenia.direto.widgets.RoundCornersImageView
import com.ellenia.homeFood.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton

import observers.ViewObserver

/**
 * The private constructor receives the slot array filled by mapBindings and passes each slot to
 * the base class, cast to its view type; a missing view arrives as null. Slots 15 and 17 go
 * through the companion helpers, which check the expected children before building a binding. Slot
 * 16 goes through CardPreviewBinding.bind.
 */
class NewCardFragmentBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    os: Array<Any?>
) : NewCardFragmentBinding(
    bindingComponent, root, os[2] as AppCompatButton?, os[12] as ComposeView?, os[7] as ConstraintLayout?,
    os[8] as ImageView?, os[14] as Group?, os[6] as CheckBox?, os[9] as TextView?,
    os[16]?.let { CardPreviewBinding.bind(it as View) },
    NewCardFragmentBindingImpl.bindCardPreviewBack(os[15]), os[21] as ScrollView?, os[23] as DeliveryTextView?,
    os[25] as ComposeView?, os[13] as Group?, os[4] as FloatingActionButton?,
    NewCardFragmentBindingImpl.bindCardPhonyForm(os[17]), os[3] as FloatingActionButton?,
    os[10] as CheckBox?, os[5] as ImageButton?, os[20] as ImageButton?, os[11] as ConstraintLayout?,
    os[19] as MaterialToolbar?, os[22] as NonSwipableViewPager?, os[0] as ConstraintLayout?
) {

    // mapBindings walks the view tree into 26 slots, using includes and viewsWithIds to decide
    // which view lands at which index.
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, includes, viewsWithIds)
    )

    // Listener objects are created on the first pass that has a card model and are cached here.
    // Later passes only swap their viewModel, so the views keep the same listener instances.
    var onBackClickListener: OnClickListenerImpl? = null
    var onFinalizeClickListener: OnClickListenerImpl1? = null
    var onInstallmentClickListener: OnClickListenerImpl2? = null
    var onConfirmClickListener: OnClickListenerImpl3? = null
    var onBillingAddressClickListener: OnClickListenerImpl4? = null

    // Bits 0x1-0x200 mark the observed LiveData fields, 0x400 the installment model,
    // 0x800 the card model and 0x1000 a full rebind.
    var dirtyFlags: Long = -1L
    // Slot 18 is where includes places the select_installment layout. executeBindings,
    // hasPendingBindings and invalidateAll all dereference this field.
    val installmentBinding: SelectInstallmentBinding? = os[18] as SelectInstallmentBinding?

    init {
        // Once mapBindings has placed these views in their slots, their tags are cleared.
        iconButton.setTag(null)
        composeView.setTag(null)
        billingAddressLayout.setTag(null)
        imageView.setTag(null)
        group.setTag(null)
        billingAddressCheckBox.setTag(null)
        addressTextView.setTag(null)
        installmentGroup.setTag(null)
        backButton.setTag(null)
        (os[1] as ConstraintLayout).setTag(null)
        if (installmentBinding != null) {
            // The installment binding is registered as contained by this binding.
            setContainedBinding(installmentBinding)
        }
        nextButton.setTag(null)
        saveCardCheckBox.setTag(null)
        imageButton.setTag(null)
        installmentLayout.setTag(null)
        rootLayout.setTag(null)
        // Tagging the root with R.id.dataBinding lets the root view be mapped back to this binding
        // object.
        root.setTag(R.id.dataBinding, this)
        // Sets the full-rebind bit and schedules the first pass, so every field is read at least
        // once.
        invalidateAll()
    }

    override fun executeBindings() {
        // Flags are read and zeroed in one locked step. A LiveData change that arrives during the
        // pass sets its bit again for the next pass instead of being lost.
        val dirty: Long = synchronized(this) {
            val flags = dirtyFlags
            dirtyFlags = 0L
            flags
        }
        val installmentModel = installmentViewModel
        val newCardModel = viewModel
        // 0x1400 is the installment bit 0x400 plus the full-rebind bit 0x1000. Calling
        // setInstallmentViewModel alone leaves dirty at 0x400, which makes this true and
        // themeChanged false.
        val installmentChanged = (dirty and 0x1400L) != 0L
        // The primary color is read only on a full rebind. The tint below is applied only in that
        // case, so the 0 assigned otherwise never reaches the view.
        val themeChanged = (dirty and 0x1000L) != 0L
        val tintColor: Int
        if (themeChanged) {
            tintColor = AppSettings.primaryColor
        } else {
            tintColor = 0
        }
        val nameVisible: MutableLiveData<Boolean>?
        val addressText: MutableLiveData<CharSequence>?
        val contentVisible: MutableLiveData<Boolean>?
        val icon: LiveData<Drawable?>?
        val addressIconPadding: LiveData<Int>?
        val addressButtonVisible: LiveData<Boolean>?
        val expiryVisible: MutableLiveData<Boolean>?
        val loading: MutableLiveData<Boolean>?
        val documentVisible: MutableLiveData<Boolean>?
        val finishEnabled: MutableLiveData<Boolean>?
        var backListener: OnClickListenerImpl?
        var finalizeListener: OnClickListenerImpl1?
        var installmentListener: OnClickListenerImpl2?
        var confirmListener: OnClickListenerImpl3?
        var billingAddressListener: OnClickListenerImpl4?
        if ((dirty and 0x1bffL) != 0L) {
            // Each field's mask is its own bit plus 0x800 and 0x1000; for example 0x1801 is 0x1 +
            // 0x800 + 0x1000. If only the slot-0 LiveData changed, dirty is 0x1, so only this read
            // and the view update guarded by the same mask run.
            if ((dirty and 0x1801L) != 0L) {
                nameVisible = if (newCardModel != null) newCardModel.isNameVisible else null
                // Replaces the observer held in slot 0 with one on the current LiveData; a null
                // model passes null here.
                updateLiveDataRegistration(0, nameVisible)
                // The value is read and dropped. The view helpers below receive the LiveData
                // object itself.
                nameVisible?.value
            } else {
                nameVisible = null
            }
            if ((dirty and 0x1802L) != 0L) {
                addressText = if (newCardModel != null) newCardModel.addressTextLiveData else null
                updateLiveDataRegistration(1, addressText)
                addressText?.value
            } else {
                addressText = null
            }
            // Listeners are refreshed only on a model change or a full rebind. With a null model
            // they stay null, and the click-listener block below then sets null listeners on the
            // views.
            if ((dirty and 0x1800L) != 0L && newCardModel != null) {
                backListener = onBackClickListener
                if (backListener == null) {
                    backListener = OnClickListenerImpl()
                    onBackClickListener = backListener
                }
                // Each listener gets its viewModel assigned before it is attached to a view, so
                // its lateinit field is set by the time a click can arrive.
                backListener.viewModel = newCardModel
                finalizeListener = onFinalizeClickListener
                if (finalizeListener == null) {
                    finalizeListener = OnClickListenerImpl1()
                    onFinalizeClickListener = finalizeListener
                }
                finalizeListener.viewModel = newCardModel
                installmentListener = onInstallmentClickListener
                if (installmentListener == null) {
                    installmentListener = OnClickListenerImpl2()
                    onInstallmentClickListener = installmentListener
                }
                installmentListener.viewModel = newCardModel
                confirmListener = onConfirmClickListener
                if (confirmListener == null) {
                    confirmListener = OnClickListenerImpl3()
                    onConfirmClickListener = confirmListener
                }
                confirmListener.viewModel = newCardModel
                billingAddressListener = onBillingAddressClickListener
                if (billingAddressListener == null) {
                    billingAddressListener = OnClickListenerImpl4()
                    onBillingAddressClickListener = billingAddressListener
                }
                billingAddressListener.viewModel = newCardModel
            } else {
                billingAddressListener = null
                finalizeListener = null
                backListener = null
                installmentListener = null
                confirmListener = null
            }
            if ((dirty and 0x1804L) != 0L) {
                contentVisible = if (newCardModel != null) newCardModel.isContentVisible else null
                updateLiveDataRegistration(2, contentVisible)
                contentVisible?.value
            } else {
                contentVisible = null
            }
            if ((dirty and 0x1808L) != 0L) {
                icon = if (newCardModel != null) newCardModel.iconLiveData else null
                updateLiveDataRegistration(3, icon)
                icon?.value
            } else {
                icon = null
            }
            if ((dirty and 0x1810L) != 0L) {
                addressIconPadding = if (newCardModel != null) newCardModel.addressIconPaddingLiveData else null
                updateLiveDataRegistration(4, addressIconPadding)
                addressIconPadding?.value
            } else {
                addressIconPadding = null
            }
            if ((dirty and 0x1820L) != 0L) {
                addressButtonVisible = if (newCardModel != null) newCardModel.isAddressButtonVisible else null
                updateLiveDataRegistration(5, addressButtonVisible)
                addressButtonVisible?.value
            } else {
                addressButtonVisible = null
            }
            if ((dirty and 0x1840L) != 0L) {
                expiryVisible = if (newCardModel != null) newCardModel.isExpiryVisible else null
                updateLiveDataRegistration(6, expiryVisible)
                expiryVisible?.value
            } else {
                expiryVisible = null
            }
            if ((dirty and 0x1880L) != 0L) {
                loading = if (newCardModel != null) newCardModel.isLoadingLiveData else null
                updateLiveDataRegistration(7, loading)
                loading?.value
            } else {
                loading = null
            }
            if ((dirty and 0x1900L) != 0L) {
                documentVisible = if (newCardModel != null) newCardModel.isDocumentVisible else null
                updateLiveDataRegistration(8, documentVisible)
                documentVisible?.value
            } else {
                documentVisible = null
            }
            if ((dirty and 0x1a00L) != 0L) {
                finishEnabled = if (newCardModel != null) newCardModel.isFinishEnabled else null
                updateLiveDataRegistration(9, finishEnabled)
                finishEnabled?.value
            } else {
                finishEnabled = null
            }
        } else {
            // With no card-model bit set, every local is null. None of the view blocks below run
            // in that case, because each one tests a mask that includes a card-model bit.
            addressIconPadding = null
            finishEnabled = null
            billingAddressListener = null
            finalizeListener = null
            addressButtonVisible = null
            icon = null
            expiryVisible = null
            documentVisible = null
            addressText = null
            nameVisible = null
            backListener = null
            installmentListener = null
            confirmListener = null
            loading = null
            contentVisible = null
        }
        // The icon, the address button and the padding are shown on each pass that their
        // registered LiveData schedules, like the other fields.
        if ((dirty and 0x1808L) != 0L) {
            ViewObserver<Drawable?>(iconButton, 23).onChanged(icon?.value)
        }
        if ((dirty and 0x1a00L) != 0L) {
            // The compose view, the group and the save-card checkbox all follow the same
            // finishEnabled LiveData.
            bindVisibility(composeView, finishEnabled)
            bindVisibility(group, finishEnabled)
            bindVisibility(saveCardCheckBox, finishEnabled)
        }
        if ((dirty and 0x1800L) != 0L) {
            // The billing-address layout gets the listener that only calls onBillingAddressClick.
            // The checkbox gets the one that also branches on its checked state.
            billingAddressLayout.setOnClickListener(installmentListener)
            billingAddressCheckBox.setOnClickListener(billingAddressListener)
            backButton.setOnClickListener(backListener)
            nextButton.setOnClickListener(confirmListener)
            saveCardCheckBox.setOnClickListener(finalizeListener)
        }
        if ((dirty and 0x1900L) != 0L) {
            bindVisibility(imageView, documentVisible)
        }
        if ((dirty and 0x1801L) != 0L) {
            bindVisibility(billingAddressCheckBox, nameVisible)
        }
        if ((dirty and 0x1820L) != 0L) {
            ViewObserver<Boolean?>(billingAddressCheckBox, 24).onChanged(addressButtonVisible?.value)
        }
        if ((dirty and 0x1802L) != 0L) {
            bindText(addressTextView, addressText)
        }
        if ((dirty and 0x1810L) != 0L) {
            ViewObserver<Int?>(addressTextView, 14).onChanged(addressIconPadding?.value)
        }
        if ((dirty and 0x1840L) != 0L) {
            bindVisibility(installmentGroup, expiryVisible)
            bindVisibility(installmentLayout, expiryVisible)
        }
        if ((dirty and 0x1880L) != 0L) {
            bindVisibility(backButton, loading)
        }
        if (installmentChanged) {
            // The child binding gets the installment model on a 0x400 change or on a full rebind.
            installmentBinding!!.setViewModel(installmentModel)
        }
        if ((dirty and 0x1804L) != 0L) {
            bindVisibility(nextButton, contentVisible)
        }
        // setImageTintList exists only from API 21, so older devices keep the untinted image.
        if (themeChanged && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageButton.setImageTintList(ColorStateList.valueOf(tintColor))
        }
        // The child's pending bindings run at the end of every pass, after any new model has been
        // pushed into it above.
        installmentBinding!!.executePendingBindings()
    }

    // Reports pending work when this binding still has dirty bits or the included installment
    // binding has its own pending work.
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Read under the same lock that the setters and the change callbacks use to write.
            if (this.dirtyFlags != 0L) {
                return true
            }
        }
        if (installmentBinding!!.hasPendingBindings()) {
            return true
        }
        return false
    }

    // The flags are replaced with 0x1000 rather than ORed. Because every mask in executeBindings
    // contains 0x1000, the next pass re-reads and rebinds every field.
    override fun invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 0x1000L
        }
        // The included binding is invalidated too, so its next flush rebinds it completely.
        installmentBinding!!.invalidateAll()
        requestRebind()
    }

    // Local ids 0-9 are the slots passed to updateLiveDataRegistration and map to bit 1 shl id.
    // For example, slot 3 (icon) gives 0x8, which matches the 0x1808 mask on the next pass.
    // Unknown ids return false.
    override fun onFieldChange(localFieldId: Int, fieldObject: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> onLiveDataChange(fieldId, 0x1L)
            1 -> onLiveDataChange(fieldId, 0x2L)
            2 -> onLiveDataChange(fieldId, 0x4L)
            3 -> onLiveDataChange(fieldId, 0x8L)
            4 -> onLiveDataChange(fieldId, 0x10L)
            5 -> onLiveDataChange(fieldId, 0x20L)
            6 -> onLiveDataChange(fieldId, 0x40L)
            7 -> onLiveDataChange(fieldId, 0x80L)
            8 -> onLiveDataChange(fieldId, 0x100L)
            9 -> onLiveDataChange(fieldId, 0x200L)
            else -> false
        }
    }

    // Only field id 0 sets the bit and returns true. Any other id returns false and schedules
    // nothing.
    private fun onLiveDataChange(fieldId: Int, flag: Long): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or flag
            }
            return true
        }
        return false
    }

    // 0x400 is the bit that executeBindings tests, together with 0x1000, before pushing the
    // model into the installment binding.
    override fun setInstallmentViewModel(installmentViewModel: SelectInstallmentViewModel?) {
        this.installmentViewModel = installmentViewModel
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x400L
        }
        this.notifyPropertyChanged(1)
        // The new model is not applied here; it is pushed into the child binding on the next
        // executeBindings pass.
        this.requestRebind()
    }

    // 0x800 makes every card-model mask match, so all LiveData registrations and listeners are
    // refreshed for the new model.
    override fun setViewModel(newCardViewModel: NewCardViewModel?) {
        this.viewModel = newCardViewModel
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x800L
        }
        this.notifyPropertyChanged(3)
        // With 0x800 set, the next pass re-registers all ten LiveData slots against the new model
        // and reassigns the listeners' models.
        this.requestRebind()
    }

    // These tables are built once and shared by every instance. Their slot numbers must match the
    // indices read from os in the constructor.
    companion object {
        private val includes: ViewDataBinding.IncludedLayouts

        @JvmField
        val viewsWithIds: SparseIntArray

        init {
            // 26 must equal the slot count passed to mapBindings.
            includes = ViewDataBinding.IncludedLayouts(26)
            // The view in slot 11 hosts the select_installment include, and that include's binding
            // is stored in slot 18.
            includes.setIncludes(11, arrayOf("select_installment"), intArrayOf(18), intArrayOf(R.layout.select_installment))
            // Ids that carry no binding tag are mapped to fixed slots 15-25, skipping 18, which
            // the include uses.
            viewsWithIds = SparseIntArray()
            viewsWithIds.put(R.id.cardPreviewBack, 15)
            viewsWithIds.put(R.id.cardPreview, 16)
            viewsWithIds.put(R.id.phonyForm, 17)
            viewsWithIds.put(R.id.toolbar, 19)
            viewsWithIds.put(R.id.securityInfo, 20)
            viewsWithIds.put(R.id.cardScrollView, 21)
            viewsWithIds.put(R.id.viewpager, 22)
            viewsWithIds.put(R.id.fieldError, 23)
            viewsWithIds.put(R.id.billingAddressTitle, 24)
            viewsWithIds.put(R.id.finishOrder, 25)
        }

        /**
         * Checks four children in order, each check advancing i to the next id. If any child is
         * missing, i still holds that id and its resource name goes into the exception. Only the
         * background image and the CVV text are kept in the binding, with the root cast to
         * CardView. A null slot gives null.
         */
        private fun bindCardPreviewBack(view: Any?): CardPreviewBackBinding? {
            var i: Int
            if (view != null) {
                val rootView = view as View
                i = R.id.black_strip
                if (ViewBindings.findChildViewById<ImageView>(rootView, i) != null) {
                    i = R.id.card_back_background
                    val roundCornersImageView = ViewBindings.findChildViewById<RoundCornersImageView>(rootView, i)
                    if (roundCornersImageView != null) {
                        i = R.id.card_cvv
                        val textView = ViewBindings.findChildViewById<TextView>(rootView, i)
                        if (textView != null) {
                            i = R.id.imageView3
                            if (ViewBindings.findChildViewById<ImageView>(rootView, i) != null) {
                                return CardPreviewBackBinding(
                                    rootView as CardView,
                                    roundCornersImageView,
                                    textView
                                )
                            }
                        }
                    }
                }
                // i names the first child that was not found.
                val resourceName = rootView.resources.getResourceName(i)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            return null
        }

        /**
         * Same pattern as bindCardPreviewBack: four EditTexts must exist, but only the card-number
         * field is kept, with the root cast to LinearLayout.
         */
        private fun bindCardPhonyForm(view: Any?): CardPhonyFormBinding? {
            var i: Int
            if (view != null) {
                val rootView = view as View
                i = R.id.credit_card_expiration
                if (ViewBindings.findChildViewById<EditText>(rootView, i) != null) {
                    i = R.id.credit_card_holder_name
                    if (ViewBindings.findChildViewById<EditText>(rootView, i) != null) {
                        i = R.id.credit_card_number
                        val editText = ViewBindings.findChildViewById<EditText>(rootView, i)
                        if (editText != null) {
                            i = R.id.credit_card_security_code
                            if (ViewBindings.findChildViewById<EditText>(rootView, i) != null) {
                                return CardPhonyFormBinding(
                                    rootView as LinearLayout,
                                    editText
                                )
                            }
                        }
                    }
                }
                val resourceName = rootView.resources.getResourceName(i)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            return null
        }
    }

    // Attached to the billing-address checkbox.
    class OnClickListenerImpl4 : View.OnClickListener {

        lateinit var viewModel: NewCardViewModel

        override fun onClick(view: View) {
            // A click from a view that is not a CheckBox counts as unchecked.
            val checked = (view as? CheckBox)?.isChecked() ?: false

            // The event is tracked on every click, before the checked state is used.
            viewModel.getComponent().trackEvent("add_card", "set_billing_address", mapOf())
            // When checked, the model marks the address as pending and opens address selection.
            // When unchecked, the address button is hidden and the address is reset to the
            // selected one.
            if (checked) {
                viewModel.isBillingAddressPending = true
                viewModel.onBillingAddressClick()
            } else {
                // postValue delivers the new value later on the main thread, not during this
                // click.
                viewModel.isAddressButtonVisible.postValue(false)
                viewModel.setAddress(viewModel.selectedAddress)
            }
        }
    }

    // Attached to the next button.
    class OnClickListenerImpl3 : View.OnClickListener {

        lateinit var viewModel: NewCardViewModel

        override fun onClick(view: View) {
            viewModel.onNextClick()
        }
    }

    // Attached to the billing-address layout.
    class OnClickListenerImpl2 : View.OnClickListener {

        lateinit var viewModel: NewCardViewModel

        override fun onClick(view: View) {
            viewModel.onBillingAddressClick()
        }
    }

    // Attached to the save-card checkbox. Exactly one of the two events is logged per click, and
    // shouldSaveCard always ends up equal to the checked state.
    class OnClickListenerImpl1 : View.OnClickListener {

        lateinit var viewModel: NewCardViewModel

        override fun onClick(view: View) {
            val checked = (view as? CheckBox)?.isChecked() ?: false

            if (checked) {
                viewModel.getComponent().trackEvent("add_card", "finalize", mapOf())
            }
            if (!checked) {
                viewModel.analytics().logEvent("not_save_card", mapOf())
            }
            viewModel.shouldSaveCard = checked
        }
    }

    // Attached to the back button.
    class OnClickListenerImpl : View.OnClickListener {

        lateinit var viewModel: NewCardViewModel

        override fun onClick(view: View) {
            viewModel.onBackClick()
        }
    }
}
