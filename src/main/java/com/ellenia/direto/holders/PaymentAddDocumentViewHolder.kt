/*
 * Builds the closing row of the pay-on-delivery list. Its views are wired once in init to the
 * fragment's finish-order view model: LiveData drives the change field, the button's text and
 * state and the spinner, while edits and the checkbox flow back into that model. bind only
 * refreshes the change hint from the add-document view model. The fragment's view must already
 * exist, since viewLifecycleOwner is read at construction.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentManager
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.fragments.OfflinePaymentFragment
import com.ellenia.direto.fragments.presenter
import com.ellenia.direto.presenters.OfflinePaymentPresenter
import com.ellenia.homeFood.R

/**
 * The last row of the pay-on-delivery list: the change form, the save-payment choice and the
 * finish-order button, all kept in the screen's view models.
 */
class PaymentAddDocumentViewHolder(view: View, fragment: OfflinePaymentFragment) : BaseViewHolder(view) {

    private val changeInput: EditText = ViewCompat.requireViewById(view, R.id.changeInput)
    private val addDocumentViewModel = fragment.getAddDocumentViewModel()

    init {
        val finishOrder = fragment.getFinishOrderViewModel()
        val owner = fragment.viewLifecycleOwner
        val finishButton: Button = ViewCompat.requireViewById(view, R.id.finishButton)
        val progressBar: View = ViewCompat.requireViewById(view, R.id.progressBar)

        ViewCompat.requireViewById<View>(view, R.id.needChange).setOnClickListener { fragment.openChangeForm() }
        // The change input is visible only while the model says the change option is on.
        finishOrder.isEnabledChangeClicked.observe(owner) { changeInput.isVisible = it }
        changeInput.doAfterTextChanged {
            // Each edit is stored in editTextChange first, then setListener, if set, is called so
            // the model sees the new text.
            finishOrder.editTextChange.value = it.toString()
            finishOrder.setListener?.invoke()
        }
        // While setSavePayment is null the checkbox choice is ignored.
        ViewCompat.requireViewById<CheckBox>(view, R.id.savePayment).setOnCheckedChangeListener { _, checked -> finishOrder.setSavePayment?.invoke(checked) }
        finishOrder.pageTitle.observe(owner) { finishButton.text = it }
        finishOrder.isEnabledClick.observe(owner) { finishButton.isEnabled = it }
        finishOrder.showProgressBar.observe(owner) { progressBar.isVisible = it }
        // Placing the order goes through the presenter rather than the view model.
        finishButton.setOnClickListener { (fragment.presenter as OfflinePaymentPresenter).triggerPlaceOrder() }
    }

    // The change form suggests the bills the order can be paid with.
    override fun bind(item: Any) {
        // The options are joined with " · ", so two bills give two currency texts separated by a
        // middle dot; with no options the hint is empty.
        changeInput.hint = addDocumentViewModel.addHowMuchIWillPayFormOptions.value.orEmpty().joinToString(" · ") { it.formatCurrency() }
    }

    companion object {
        /**
         * findFragment looks up the fragment from the parent view, so this list must live inside
         * an OfflinePaymentFragment or creation throws.
         */
        fun create(parent: ViewGroup): PaymentAddDocumentViewHolder = PaymentAddDocumentViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_payment_add_document, parent, false),
            FragmentManager.findFragment(parent)
        )
    }
}
