/*
 * Looks up each view of the second login step's form once, at construction, so a missing id throws
 * there rather than at first use. The email and document fields are plain EditTexts, while
 * telephone and birthday are MaskedEditText. Each input has a TextInputLayout wrapper alongside
 * it.
 */
package com.ellenia.direto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.ellenia.direto.widgets.MaskedEditText
import com.ellenia.homeFood.R
import com.google.android.material.textfield.TextInputLayout

class FragmentLoginSecondStepBinding(root: View) : LayoutBinding(root) {
    val container: View = ViewCompat.requireViewById(root, R.id.container)
    val toolbar: Toolbar = ViewCompat.requireViewById(root, R.id.toolbar)
    val email: EditText = ViewCompat.requireViewById(root, R.id.email)
    val emailWrapper: TextInputLayout = ViewCompat.requireViewById(root, R.id.emailWrapper)
    /**
     * Typed as MaskedEditText, as is birthday, unlike the plain email and document fields.
     */
    val telephone: MaskedEditText = ViewCompat.requireViewById(root, R.id.telephone)
    val telephoneWrapper: TextInputLayout = ViewCompat.requireViewById(root, R.id.telephoneWrapper)
    val document: EditText = ViewCompat.requireViewById(root, R.id.document)
    val documentWrapper: TextInputLayout = ViewCompat.requireViewById(root, R.id.documentWrapper)
    val birthday: MaskedEditText = ViewCompat.requireViewById(root, R.id.birthday)
    val birthdayWrapper: TextInputLayout = ViewCompat.requireViewById(root, R.id.birthdayWrapper)
    val calendar: ImageView = ViewCompat.requireViewById(root, R.id.calendar)
    val termsWrapper: View = ViewCompat.requireViewById(root, R.id.termsWrapper)
    val termsCheckBox: CheckBox = ViewCompat.requireViewById(root, R.id.termsCheckBox)
    val terms: TextView = ViewCompat.requireViewById(root, R.id.terms)
    val receivePromotions: CheckBox = ViewCompat.requireViewById(root, R.id.receivePromotions)
    val loading: View = ViewCompat.requireViewById(root, R.id.loading)
    val finishButton: Button = ViewCompat.requireViewById(root, R.id.finishButton)

    // The brand setting labels and hides the whole document and birthday fields.
    val documentInput: TextInputLayout = documentWrapper
    /**
     * Like documentInput, this is the same object as its wrapper, so a change through either name
     * changes the other.
     */
    val birthdayInput: TextInputLayout = birthdayWrapper

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentLoginSecondStepBinding(inflater.inflate(R.layout.fragment_login_second_step, parent, attachToParent))
    }
}
