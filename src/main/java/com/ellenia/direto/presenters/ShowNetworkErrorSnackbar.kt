/*
 * Shows the generic network error message as a snackbar on the fragment, reading the string
 * through the presenter's context.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.homeFood.R

class ShowNetworkErrorSnackbar(
    private val presenter: ReviewOrderPresenter
) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        fragment.showSnackBar(presenter.context.getString(R.string.generic_network_error))
    }
}
