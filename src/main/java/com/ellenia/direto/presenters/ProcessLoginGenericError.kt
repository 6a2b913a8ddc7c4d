/*
 * Shows the same generic error snackbar. The presenter picks it for any backend error code other
 * than the two duplicate codes.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.homeFood.R

internal class ProcessLoginGenericError(private val presenter: SignUpSecondStepPresenter) : (SignUpSecondStepFragment) -> Unit {
    override fun invoke(fragment: SignUpSecondStepFragment) {
        fragment.showSnackBar(presenter.app.getString(R.string.generic_error))
    }
}
