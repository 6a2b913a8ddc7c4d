/*
 * Shows the cart-not-found snackbar on the fragment, with its text read through the presenter's
 * context and no error logged.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.homeFood.R

class ShowCartNotFoundSnackbar(
    private val presenter: ReviewOrderPresenter
) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        fragment.showSnackBar(presenter.context.getString(R.string.couldnt_find_your_cart))
    }
}
