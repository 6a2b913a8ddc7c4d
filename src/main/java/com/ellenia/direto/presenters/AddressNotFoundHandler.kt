/*
 * Acts as a callback that switches a MyLocationFragment to its address-not-found view. It shows a
 * long toast, reveals the not-found layout, hides the progress bar, relabels the retry button and
 * then marks the presenter.
 */
package com.ellenia.direto.presenters

import android.view.View
import android.widget.Toast
import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.homeFood.R
import listeners.FragmentClickListener

class AddressNotFoundHandler(private val presenter: MyLocationPresenter) : (MyLocationFragment) -> Unit {

    override fun invoke(fragment: MyLocationFragment) {
        Toast.makeText(fragment.activity, R.string.no_address_found, Toast.LENGTH_LONG).show()
        fragment.binding.notFoundLayout.visibility = View.VISIBLE
        fragment.binding.progressBar.visibility = View.GONE

        fragment.binding.descriptionText.setText(R.string.address_not_found_description)
        fragment.binding.retryButton.setText(R.string.address_not_found)
        // Setting the listener replaces any earlier one on the retry button, so repeated calls
        // never stack handlers.
        fragment.binding.retryButton.setOnClickListener(FragmentClickListener(fragment, 2))
        presenter.addressNotFound = true
    }
}
