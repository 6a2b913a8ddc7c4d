/*
 * Card entry screen built around a ViewPager with one page per NewCardViewModel step. The step
 * LiveData moves the pager, and typed text goes back through updateFieldValue. The Next and Back
 * buttons, the preview's brand and colour, and the visible card side all follow the view model's
 * LiveData, while a Compose button calls onFinishClick. An error shows under the field and is
 * cleared on a step change unless it belongs to the new step.
 */
package com.ellenia.direto.fragments

import android.content.res.ColorStateList
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.viewpager.widget.PagerAdapter
import com.ellenia.direto.databinding.NewCardFragmentBinding
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.NewCardViewModel
import com.ellenia.direto.viewmodel.NewCardViewModel.Steps
import com.ellenia.direto.viewmodel.SelectInstallmentViewModel
import com.ellenia.homeFood.R

/**
 * Adds a card step by step: each step is a page with its field, the card preview shows the brand
 * found for the number, and Next/Back walk the steps (see NewCardViewModel).
 */
class NewCardFragment : BaseFragment<NewCardViewModel, NewCardFragmentBinding>() {
    override val viewModelClass = NewCardViewModel::class.java
    override val layoutId = R.layout.new_card_fragment

    override fun observeViewModel() {
        binding.setViewModel(viewModel)
        // The installment view model wraps this same view model, so both bindings work on one
        // state.
        binding.setInstallmentViewModel(SelectInstallmentViewModel(viewModel))
        binding.viewpager.adapter = StepsAdapter()
        binding.iconButton.setOnClickListener { viewModel.onScanCardClick() }
        binding.finishOrder.setContent {
            MaterialTheme(colors = AppSettings.schemeColor) {
                // The label is the finish text LiveData's current value, or empty when it has
                // none.
                Button(onClick = viewModel::onFinishClick) { Text(viewModel.finishButtonTextLiveData.value.orEmpty()) }
            }
        }

        viewModel.stepLiveData.observe(viewLifecycleOwner) {
            // The pager jumps to the step's page without animation; the step's index is used as
            // the page position.
            binding.viewpager.setCurrentItem(it.index, false)
            // An error from another step is cleared on the move, while an error for the step just
            // reached stays visible.
            if (viewModel.errorLiveData.value?.step != it) binding.fieldError.text = null
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { binding.fieldError.text = it.message }
        viewModel.nextButtonLiveData.observe(viewLifecycleOwner) {
            binding.nextButton.backgroundTintList = ColorStateList.valueOf(it.color)
            binding.nextButton.setImageDrawable(it.icon)
        }
        viewModel.backButtonLiveData.observe(viewLifecycleOwner) {
            binding.backButton.backgroundTintList = ColorStateList.valueOf(it.color)
            binding.backButton.setImageDrawable(it.icon)
        }
        viewModel.brandNameLiveData.observe(viewLifecycleOwner) { binding.cardPreview.brandName.text = it }
        viewModel.brandColorLiveData.observe(viewLifecycleOwner) {
            // The LiveData holds a colour resource id, which is resolved here against the context.
            binding.cardPreview.cardView.setCardBackgroundColor(ContextCompat.getColor(requireContext(), it))
        }
        viewModel.cardSideLiveData.observe(viewLifecycleOwner) {
            // FRONT shows only the front preview and BACK only the back one; any other value hides
            // both.
            binding.cardPreview.root.visibility = if (it == NewCardViewModel.CardSide.FRONT) View.VISIBLE else View.GONE
            binding.cardPreviewBack.root.visibility = if (it == NewCardViewModel.CardSide.BACK) View.VISIBLE else View.GONE
        }
    }

    /**
     * One page per step with the step's field; what is typed goes to the view model. The summary
     * page has no field.
     */
    private inner class StepsAdapter : PagerAdapter() {
        /**
         * Looked up by page position, so the order must match Steps for every step that has a
         * field.
         */
        private val hints = listOf(R.string.card_number, R.string.cardholder_name, R.string.cardholder_document, R.string.card_expiry_date, R.string.card_cvv)

        override fun getCount() = Steps.values().size

        /**
         * instantiateItem returns the page view itself as the key, so an identity check is enough.
         */
        override fun isViewFromObject(view: View, any: Any) = view === any

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val step = Steps.values()[position]
            // CARD_FINISH gets a blank view. Every other step gets an EditText tagged with its
            // step.
            val page = if (step == Steps.CARD_FINISH) View(container.context) else EditText(container.context).apply {
                tag = step
                setHint(hints[position])
                // Only the name step takes text input; every other field uses the phone keypad.
                inputType = if (step == Steps.CARD_HOLDER_NAME) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME else InputType.TYPE_CLASS_PHONE
                // The stored value is set before the listener is added, so restoring it is not
                // sent back to the view model.
                setText(viewModel.getFieldValue(step))
                doAfterTextChanged { viewModel.updateFieldValue(it.toString(), step) }
            }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            container.removeView(any as View)
        }
    }
}
