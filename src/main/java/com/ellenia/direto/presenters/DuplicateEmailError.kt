/*
 * Marks the email field with the duplicate-email message, resolved through the presenter's app,
 * when sign-up fails with that backend code.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.homeFood.R

internal class DuplicateEmailError(private val presenter: SignUpSecondStepPresenter) : (SignUpSecondStepFragment) -> Unit {
    override fun invoke(fragment: SignUpSecondStepFragment) {
        fragment.showEmailError(presenter.app.getString(R.string.duplicate_email))
    }
}
