/*
 * Shows the online payment processing screen. The layout is bound to OnlineCheckoutViewModel, and
 * an animated GIF loader plays once the view exists. The view model drives two things: toast
 * messages, and a flag that opens an OnlineErrorFragment sheet after the view model has filled it
 * in. Back presses are always reported as handled.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.ellenia.direto.databinding.OnlineCheckoutFragmentBinding
import com.ellenia.direto.viewmodel.OnlineCheckoutViewModel
import com.ellenia.homeFood.R

class OnlineCheckoutFragment : BaseFragment<OnlineCheckoutViewModel, OnlineCheckoutFragmentBinding>() {

    override val viewModelClass = OnlineCheckoutViewModel::class.java
    override val layoutId = R.layout.online_checkout_fragment

    companion object {
        const val REQUEST_CODE = 0
    }

    override fun observeViewModel() {
        binding.viewModel = viewModel

        // Both observers use the fragment itself as lifecycle owner, not viewLifecycleOwner.
        viewModel.toastMessage.observe(this) { message ->
            context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
        }

        viewModel.showErrorFragment.observe(this) {
            // Comparing to true also covers null. The sheet is shown on childFragmentManager,
            // which makes this fragment its parentFragment, and a null errorFragment shows
            // nothing.
            if (it == true) errorFragment?.also(viewModel::fillErrorSheet)?.show(childFragmentManager, null)
        }
    }

    fun loadProcessingLoader(){
        // Skips loading when the fragment is detached.
        val context = context ?: return
        Glide.with(context).asGif().load(R.raw.processing_payment_loader).into(binding.processingLoader)
    }

    /**
     * lazy builds the sheet once and reuses it for every error. If activity is null on first
     * access, the value stays null for good.
     */
    val errorFragment by lazy {
        activity?.let { Fragment.instantiate(it, OnlineErrorFragment::class.java.name) as OnlineErrorFragment }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadProcessingLoader()
    }

    /**
     * Always returns true, whatever the payment state.
     */
    override fun onBackPressed(): Boolean = true
}
