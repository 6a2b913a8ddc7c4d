/*
 * Marks the document field with the duplicate-document message, resolved through the presenter's
 * app, when sign-up fails with that backend code.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.homeFood.R

internal class DuplicateDocumentError(private val presenter: SignUpSecondStepPresenter) : (SignUpSecondStepFragment) -> Unit {
    override fun invoke(fragment: SignUpSecondStepFragment) {
        fragment.showDocumentError(presenter.app.getString(R.string.duplicate_document))
    }
}
