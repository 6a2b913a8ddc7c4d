/*
 * Callback that shows the generic error text, taken from the presenter's context, and ends
 * loading.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.homeFood.R

class GenericErrorHandler(private val presenter: MyLocationPresenter) : (MyLocationFragment) -> Unit {

    override fun invoke(fragment: MyLocationFragment) {
        fragment.showMessage(presenter.context.getString(R.string.generic_error))
        fragment.finishLoading()
    }
}
