/*
 * Prints the error's stack trace, then shows the cart-not-found snackbar, with its text read
 * through the presenter's context.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.homeFood.R

class ShowCartNotFoundError(
    private val error: Throwable,
    private val presenter: ReviewOrderPresenter
) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        error.printStackTrace()

        fragment.showSnackBar(presenter.context.getString(R.string.couldnt_find_your_cart))
    }
}
