/*
 * Callback that shows the generic error text, resets the fragment's state and then ends loading,
 * in that order.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.homeFood.R

class ShowErrorHandler(private val presenter: MyLocationPresenter) : (MyLocationFragment) -> Unit {

    override fun invoke(fragment: MyLocationFragment) {
        fragment.showMessage(presenter.context.getString(R.string.generic_error))
        fragment.resetState()
        fragment.finishLoading()
    }
}
