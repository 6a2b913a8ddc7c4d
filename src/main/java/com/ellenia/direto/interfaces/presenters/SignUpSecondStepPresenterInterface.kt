package com.ellenia.direto.interfaces.presenters

/**
 * What the sign-up second step asks of its presenter once the form is filled in.
 */
interface SignUpSecondStepPresenterInterface {
    fun onFinishLogin(email: String, telephone: String, document: String, birthday: String, termsAccepted: Boolean, optIn: Boolean)
}
