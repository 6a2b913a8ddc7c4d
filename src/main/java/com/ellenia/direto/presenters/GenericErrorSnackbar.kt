/*
 * Shows the generic error snackbar. The presenter picks it when a sign-up failure carries no
 * BackendError code.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.homeFood.R

internal class GenericErrorSnackbar(private val presenter: SignUpSecondStepPresenter) : (SignUpSecondStepFragment) -> Unit {
    override fun invoke(fragment: SignUpSecondStepFragment) {
        fragment.showSnackBar(presenter.app.getString(R.string.generic_error))
    }
}
