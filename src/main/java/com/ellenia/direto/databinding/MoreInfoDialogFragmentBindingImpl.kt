/*
 * Connects the views of a contact-and-delivery info layout to a MoreInfoDialogViewModel and to the
 * shared AppSettings color. It fills in texts, visibility, icon tints, the progress bar color and
 * the click handlers for email, phone and WhatsApp. The views are looked up once through
 * ViewDataBinding.mapBindings. After that, setViewModel, invalidateAll and LiveData change
 * callbacks only set bits in dirtyFlags and request a rebind. executeBindings later takes those
 * bits and updates just the views whose sources changed. All reads and writes of dirtyFlags happen
 * under synchronized(this), so callbacks from other threads can mark changes while a bind is
 * running.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.getActivityContext
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.setProgressColor
import com.ellenia.direto.utils.setTextFromLiveString
import com.ellenia.direto.utils.setTextFromString
import com.ellenia.direto.utils.setVisibleIf
import com.ellenia.direto.viewmodel.MoreInfoDialogViewModel

/**
 * The private constructor casts fixed slots of the mapped bindings array to the view types the
 * superclass expects. Slots 1–22 map to named views and slot 0 is the root ConstraintLayout, so
 * each index must match the slot mapBindings gives that view in the layout. A mismatch fails with
 * a ClassCastException at construction.
 */
class MoreInfoDialogFragmentBindingImpl private constructor(bindingComponent: DataBindingComponent?,
                                                            root: View,
                                                            bindings: Array<Any?>
) : com.ellenia.direto.databinding.MoreInfoDialogFragmentBinding(bindingComponent, root
    , bindings[9] as TextView
    , bindings[8] as androidx.constraintlayout.widget.ConstraintLayout
    , bindings[16] as View
    , bindings[12] as View
    , bindings[10] as androidx.constraintlayout.widget.ConstraintLayout
    , bindings[7] as TextView
    , bindings[5] as androidx.constraintlayout.widget.ConstraintLayout
    , bindings[6] as ImageView
    , bindings[18] as TextView
    , bindings[22] as androidx.constraintlayout.widget.Group
    , bindings[17] as androidx.appcompat.widget.AppCompatImageView
    , bindings[1] as ProgressBar
    , bindings[19] as TextView
    , bindings[15] as TextView
    , bindings[21] as androidx.constraintlayout.widget.Group
    , bindings[14] as androidx.appcompat.widget.AppCompatImageView
    , bindings[4] as TextView
    , bindings[3] as ImageView
    , bindings[2] as androidx.constraintlayout.widget.ConstraintLayout
    , bindings[13] as TextView
    , bindings[20] as androidx.constraintlayout.widget.Group
    , bindings[11] as androidx.appcompat.widget.AppCompatImageView
) {
    // Bits 0-14 track the observed LiveData, bit 15 the view model and bit 16 a full rebind.
    var dirtyFlags: Long = -1L
    /**
     * Each of these three listeners is created on the first bind that has a model and is then
     * reused. A later bind only points its value at the current view model.
     */
    var emailClickListener: MoreInfoDialogFragmentBindingImpl.OnClickListenerImpl? = null
    var phoneClickListener: MoreInfoDialogFragmentBindingImpl.OnClickListenerImpl1? = null
    var whatsAppClickListener: MoreInfoDialogFragmentBindingImpl.OnClickListenerImpl2? = null

    /**
     * mapBindings walks the root view and fills an array of 35 slots. Slots 0–22 hold the views
     * used here, and slots 23–34 come from sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 35, null, sViewsWithIds))

    /**
     * Tags are cleared so they cannot interfere with later binding. The root is then tagged with
     * this binding so the binding can be found again from the view.
     */
    init {
        addressText.setTag(null)
        addressLayout.setTag(null)
        secondDivider.setTag(null)
        firstDivider.setTag(null)
        contactsLayout.setTag(null)
        deliveryFeeText.setTag(null)
        deliveryFeeLayout.setTag(null)
        deliveryFeeIcon.setTag(null)
        phoneText.setTag(null)
        emailGroup.setTag(null)
        emailIcon.setTag(null)
        progressBar.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        messageText.setTag(null)
        emailText.setTag(null)
        phoneGroup.setTag(null)
        phoneIcon.setTag(null)
        waitingTimeText.setTag(null)
        waitingTimeIcon.setTag(null)
        waitingTimeLayout.setTag(null)
        whatsAppText.setTag(null)
        whatsAppGroup.setTag(null)
        whatsAppIcon.setTag(null)
        root.setTag(com.ellenia.homeFood.R.id.dataBinding, this)
        // This sets the full-rebind bit, so the first executeBindings fills every view before any
        // observer has fired.
        invalidateAll()
    }

    /**
     * Setting bit 0x8000 selects every block in executeBindings that reads the model, because each
     * of those masks contains that bit. With a null model those blocks pass null to the adapters
     * and click listeners.
     */
    override fun setViewModel(viewModel: MoreInfoDialogViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x8000L
        }
        // Notifies property listeners with field id 3. requestRebind then schedules
        // executeBindings instead of updating the views right away.
        notifyPropertyChanged(3)
        requestRebind()
    }

    /**
     * Returns true while any bit is set. That covers the initial -1L and the 0x10000 left by
     * invalidateAll until executeBindings clears them.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    /**
     * This assigns rather than ORs. Nothing is lost by dropping the other bits: every mask tested
     * in executeBindings contains 0x10000, so this bit alone reruns every block.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x10000L
        }
        requestRebind()
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration, and slot n marks bit 1 shl n.
     * For example, a change to address (slot 6) sets 0x40. Only fieldId 0 counts as a change, and
     * a slot outside 0–14 returns false.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        var changed = true
        when (localFieldId) {
            // Slot 0 holds AppSettings.colorLiveData. Slots 1–14 hold LiveData taken from the view
            // model.
            0 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x1L
                    }
                } else {
                    changed = false
                }
                return changed
            }
            1 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x2L
                    }
                } else {
                    changed = false
                }
                return changed
            }
            2 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x4L
                    }
                } else {
                    changed = false
                }
                return changed
            }
            3 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x8L
                    }
                } else {
                    changed = false
                }
                return changed
            }
            4 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x10L
                    }
                } else {
                    changed = false
                }
                return changed
            }
            5 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x20L
                    }
                } else {
                    changed = false
                }
                return changed
            }
            6 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x40L
                    }
                } else {
                    changed = false
                }
                return changed
            }
            7 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x80L
                    }
                } else {
                    changed = false
                }
                return changed
            }
            8 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x100L
                    }
                } else {
                    changed = false
                }
                return changed
            }
            9 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x200L
                    }
                } else {
                    changed = false
                }
                return changed
            }
            10 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x400L
                    }
                } else {
                    changed = false
                }
                return changed
            }
            11 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x800L
                    }
                } else {
                    changed = false
                }
                return changed
            }
            12 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x1000L
                    }
                } else {
                    changed = false
                }
                return changed
            }
            13 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x2000L
                    }
                } else {
                    changed = false
                }
                return changed
            }
            14 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x4000L
                    }
                } else {
                    changed = false
                }
                return changed
            }
        }
        return false
    }

    /**
     * The flags are copied and reset under the lock before any view is touched. A change that
     * arrives during this pass sets fresh bits and triggers another pass instead of being lost.
     */
    public override fun executeBindings() {
        val flags: Long = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        val model: MoreInfoDialogViewModel? = viewModel
        var color = 0
        // The color source does not come from the model, so only slot 0 or a full rebind
        // re-registers it. The bit from setViewModel does not.
        val colorFlags = 0x10001L and flags
        var colorData: MutableLiveData<Int>? = null
        if (colorFlags != 0L) {
            colorData = AppSettings.colorLiveData
            updateLiveDataRegistration(0, colorData)
            // The read value is discarded here and at each later "?.value" line. The adapters
            // receive the LiveData itself.
            colorData?.value
        }
        // AppSettings.color is read only on a full rebind. The text colors set from it below stay
        // as they are when only slot 0 changes; a slot 0 change recolors just the progress bar.
        val rebindFlags = 0x10000L and flags
        if (rebindFlags != 0L) {
            color = AppSettings.color
        }
        var contactsVisible: MutableLiveData<Boolean>? = null
        var whatsAppVisible: MutableLiveData<Boolean>? = null
        var firstDividerVisible: MutableLiveData<Boolean>? = null
        var secondDividerVisible: MutableLiveData<Boolean>? = null
        var emailListener: OnClickListenerImpl? = null
        var phoneListener: OnClickListenerImpl1? = null
        var whatsAppListener: OnClickListenerImpl2? = null
        var progressVisible: MutableLiveData<Boolean>? = null
        var address: MutableLiveData<String>? = null
        var phoneVisible: MutableLiveData<Boolean>? = null
        var emailVisible: MutableLiveData<Boolean>? = null
        var addressVisible: MutableLiveData<Boolean>? = null
        var waitingTime: MutableLiveData<String>? = null
        var message: MutableLiveData<String>? = null
        var deliveryFee: MutableLiveData<String>? = null
        var deliveryFeeVisible: MutableLiveData<Boolean>? = null
        var waitingTimeVisible: MutableLiveData<Boolean>? = null
        // 0x1fffe covers bits 1–16, meaning any model LiveData, the model itself, or a full
        // rebind. If only the color changed (flags 0x1), every model lookup is skipped.
        if ((0x1fffeL and flags) != 0L) {
            // Each mask combines one slot bit with 0x18000. For example, 0x18002 means
            // contactsVisible changed, the model was replaced, or a full rebind is pending.
            if ((flags and 0x18002L) != 0L) {
                contactsVisible = model?.contactsVisible
                updateLiveDataRegistration(1, contactsVisible)
                contactsVisible?.value
            }
            if ((flags and 0x18004L) != 0L) {
                whatsAppVisible = model?.whatsAppVisible
                updateLiveDataRegistration(2, whatsAppVisible)
                whatsAppVisible?.value
            }
            if ((flags and 0x18008L) != 0L) {
                firstDividerVisible = model?.firstDividerVisible
                updateLiveDataRegistration(3, firstDividerVisible)
                firstDividerVisible?.value
            }
            if ((flags and 0x18010L) != 0L) {
                secondDividerVisible = model?.secondDividerVisible
                updateLiveDataRegistration(4, secondDividerVisible)
                secondDividerVisible?.value
            }
            // Listeners are refreshed only when the model or everything is being rebound. With a
            // null model the locals stay null, so the click handlers set further down are cleared.
            if ((flags and 0x18000L) != 0L && model != null) {
                emailListener = emailClickListener
                if (emailListener == null) {
                    emailListener = OnClickListenerImpl()
                    emailClickListener = emailListener
                }
                // The cached instance is reused with its target swapped. A listener already
                // attached to a view therefore acts on the new model from now on.
                emailListener.value = model
                phoneListener = phoneClickListener
                if (phoneListener == null) {
                    phoneListener = OnClickListenerImpl1()
                    phoneClickListener = phoneListener
                }
                phoneListener.value = model
                whatsAppListener = whatsAppClickListener
                if (whatsAppListener == null) {
                    whatsAppListener = OnClickListenerImpl2()
                    whatsAppClickListener = whatsAppListener
                }
                whatsAppListener.value = model
            }
            if ((flags and 0x18020L) != 0L) {
                progressVisible = model?.progressVisible
                updateLiveDataRegistration(5, progressVisible)
                progressVisible?.value
            }
            if ((flags and 0x18040L) != 0L) {
                address = model?.address
                updateLiveDataRegistration(6, address)
                address?.value
            }
            if ((flags and 0x18080L) != 0L) {
                phoneVisible = model?.phoneVisible
                updateLiveDataRegistration(7, phoneVisible)
                phoneVisible?.value
            }
            if ((flags and 0x18100L) != 0L) {
                emailVisible = model?.emailVisible
                updateLiveDataRegistration(8, emailVisible)
                emailVisible?.value
            }
            if ((flags and 0x18200L) != 0L) {
                addressVisible = model?.addressVisible
                updateLiveDataRegistration(9, addressVisible)
                addressVisible?.value
            }
            if ((flags and 0x18400L) != 0L) {
                waitingTime = model?.waitingTime
                updateLiveDataRegistration(10, waitingTime)
                waitingTime?.value
            }
            if ((flags and 0x18800L) != 0L) {
                message = model?.message
                updateLiveDataRegistration(11, message)
                message?.value
            }
            // deliveryFee, deliveryFeeVisible and waitingTimeVisible use slots 12–14. Their masks
            // 0x19000, 0x1a000 and 0x1c000 are just 0x1000, 0x2000 and 0x4000 each joined with
            // 0x18000.
            if ((flags and 0x19000L) != 0L) {
                deliveryFee = model?.deliveryFee
                updateLiveDataRegistration(12, deliveryFee)
                deliveryFee?.value
            }
            if ((flags and 0x1a000L) != 0L) {
                deliveryFeeVisible = model?.deliveryFeeVisible
                updateLiveDataRegistration(13, deliveryFeeVisible)
                deliveryFeeVisible?.value
            }
            if ((flags and 0x1c000L) != 0L) {
                waitingTimeVisible = model?.waitingTimeVisible
                updateLiveDataRegistration(14, waitingTimeVisible)
                waitingTimeVisible?.value
            }
        }
        // From here on, each view update is guarded by the same mask as its lookup above. A view
        // is therefore written only when its own LiveData, the model or a full rebind is flagged,
        // and it gets the LiveData fetched in that same pass.
        if ((flags and 0x18040L) != 0L) {
            setTextFromLiveString(this.addressText, address)
        }
        if ((flags and 0x18200L) != 0L) {
            setVisibleIf(this.addressLayout, addressVisible)
        }
        if ((flags and 0x18010L) != 0L) {
            setVisibleIf(secondDivider, secondDividerVisible)
        }
        if ((flags and 0x18008L) != 0L) {
            setVisibleIf(firstDivider, firstDividerVisible)
        }
        if ((flags and 0x18002L) != 0L) {
            setVisibleIf(contactsLayout, contactsVisible)
        }
        if ((flags and 0x19000L) != 0L) {
            setTextFromString(deliveryFeeText, deliveryFee)
        }
        if ((flags and 0x1a000L) != 0L) {
            setVisibleIf(deliveryFeeLayout, deliveryFeeVisible)
        }
        // These icons are tinted from fixed color resources and do not depend on any LiveData.
        // They are redrawn only on a full rebind, together with the three contact texts that take
        // AppSettings.color.
        if (rebindFlags != 0L) {
            this.deliveryFeeIcon.setBackground(DrawableHelper.tintDrawable(AppCompatResources.getDrawable(deliveryFeeIcon.context, com.ellenia.homeFood.R.drawable.ic_motorcycle), ViewDataBinding.getColorFromResource(this.deliveryFeeIcon, com.ellenia.homeFood.R.color.warmGray)))
            this.phoneText.setTextColor(color)
            this.emailIcon.setBackground(DrawableHelper.tintDrawable(AppCompatResources.getDrawable(emailIcon.context, com.ellenia.homeFood.R.drawable.ic_mail), ViewDataBinding.getColorFromResource(this.emailIcon, com.ellenia.homeFood.R.color.dark_gray)))
            this.emailText.setTextColor(color)
            this.phoneIcon.setBackground(DrawableHelper.tintDrawable(AppCompatResources.getDrawable(phoneIcon.context, com.ellenia.homeFood.R.drawable.ic_phone), ViewDataBinding.getColorFromResource(this.phoneIcon, com.ellenia.homeFood.R.color.dark_gray)))
            this.waitingTimeIcon.setBackground(DrawableHelper.tintDrawable(AppCompatResources.getDrawable(waitingTimeIcon.context, com.ellenia.homeFood.R.drawable.ic_clock_white), ViewDataBinding.getColorFromResource(this.waitingTimeIcon, com.ellenia.homeFood.R.color.warmGray)))
            this.whatsAppText.setTextColor(color)
            this.whatsAppIcon.setBackground(DrawableHelper.tintDrawable(AppCompatResources.getDrawable(whatsAppIcon.context, com.ellenia.homeFood.R.drawable.ic_whatsapp), ViewDataBinding.getColorFromResource(this.whatsAppIcon, com.ellenia.homeFood.R.color.dark_gray)))
        }
        // The three listeners are attached or replaced together whenever the model bit or the
        // full-rebind bit is set. When the model is null all three are null here.
        if ((flags and 0x18000L) != 0L) {
            this.phoneText.setOnClickListener(phoneListener)
            this.emailText.setOnClickListener(emailListener)
            this.whatsAppText.setOnClickListener(whatsAppListener)
        }
        if ((flags and 0x18100L) != 0L) {
            setVisibleIf(emailGroup, emailVisible)
        }
        if ((flags and 0x18020L) != 0L) {
            setVisibleIf(progressBar, progressVisible)
        }
        // The progress bar color follows slot 0. After any AppSettings color change it picks up
        // the new value from colorData.
        if (colorFlags != 0L) {
            setProgressColor(progressBar, colorData)
        }
        if ((0x18800L and flags) != 0L) {
            setTextFromString(messageText, message)
        }
        if ((flags and 0x18080L) != 0L) {
            setVisibleIf(phoneGroup, phoneVisible)
        }
        if ((flags and 0x18400L) != 0L) {
            setTextFromLiveString(waitingTimeText, waitingTime)
        }
        // waitingTimeVisible (slot 14, bit 0x4000) controls the whole waiting-time row, not only
        // its text.
        if ((0x1c000L and flags) != 0L) {
            setVisibleIf(waitingTimeLayout, waitingTimeVisible)
        }
        if ((flags and 0x18004L) != 0L) {
            setVisibleIf(whatsAppGroup, whatsAppVisible)
        }
    }

    /**
     * Opens WhatsApp for the model's whatsApp value. value is set before the listener is attached
     * to a view, so the non-null assertion holds for clicks coming from this binding.
     */
    class OnClickListenerImpl2 : View.OnClickListener {
        var value: MoreInfoDialogViewModel? = null

        override fun onClick(view: View) {
            val model = this.value!!
            // With an empty whatsApp value the click does nothing, and contactClicked is not set.
            if (model.whatsApp.length > 0) {
                val context = view.getActivityContext()
                if (context != null) {
                    context.startActivity(IntentsFactory.whatsAppIntent(model.whatsApp))
                }
                // contactClicked is set to true even when no activity context was found and no
                // intent was started.
                model.contactClicked.setValue(true)
            }
        }
    }

    /**
     * Does the same for the phone number: it starts the intent built by IntentsFactory.phoneIntent
     * when phone is non-empty, then sets contactClicked to true.
     */
    class OnClickListenerImpl1 : View.OnClickListener {
        var value: MoreInfoDialogViewModel? = null

        override fun onClick(view: View) {
            val model = this.value!!
            if (model.phone.length > 0) {
                val context = view.getActivityContext()
                if (context != null) {
                    context.startActivity(IntentsFactory.phoneIntent(model.phone))
                }
                model.contactClicked.setValue(true)
            }
        }
    }

    /**
     * Does the same for the email address: it uses IntentsFactory.emailIntent, skips empty
     * addresses and sets contactClicked to true after a non-empty click.
     */
    class OnClickListenerImpl : View.OnClickListener {
        var value: MoreInfoDialogViewModel? = null

        override fun onClick(view: View) {
            val model = this.value!!
            if (model.email.length > 0) {
                val context = view.getActivityContext()
                if (context != null) {
                    context.startActivity(IntentsFactory.emailIntent(model.email))
                }
                model.contactClicked.setValue(true)
            }
        }
    }

    /**
     * Maps layout ids to bindings-array slots 23–34 for mapBindings. Together with the 23 views in
     * slots 0–22 this fills the 35 slots the secondary constructor asks for.
     */
    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(com.ellenia.homeFood.R.id.waitingTimeLabel, 23)
            sViewsWithIds.put(com.ellenia.homeFood.R.id.deliveryFeeLabel, 24)
            sViewsWithIds.put(com.ellenia.homeFood.R.id.addressIcon, 25)
            sViewsWithIds.put(com.ellenia.homeFood.R.id.addressLabel, 26)
            sViewsWithIds.put(com.ellenia.homeFood.R.id.subtitle, 27)
            sViewsWithIds.put(com.ellenia.homeFood.R.id.whatsApp, 28)
            sViewsWithIds.put(com.ellenia.homeFood.R.id.phone, 29)
            sViewsWithIds.put(com.ellenia.homeFood.R.id.email, 30)
            sViewsWithIds.put(com.ellenia.homeFood.R.id.guidelineLeft, 31)
            sViewsWithIds.put(com.ellenia.homeFood.R.id.guidelineTop, 32)
            sViewsWithIds.put(com.ellenia.homeFood.R.id.guidelineBottom, 33)
            sViewsWithIds.put(com.ellenia.homeFood.R.id.guidelineRight, 34)
        }
    }
}
