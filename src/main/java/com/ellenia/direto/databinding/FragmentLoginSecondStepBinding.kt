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
import com.ellenia.direto.widgets.MaskedEditText
import com.ellenia.homeFood.R
import com.google.android.material.textfield.TextInputLayout

class FragmentLoginSecondStepBinding(root: View) : LayoutBinding(root) {
    val container: View = root.findViewById(R.id.container)
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val email: EditText = root.findViewById(R.id.email)
    val emailWrapper: TextInputLayout = root.findViewById(R.id.emailWrapper)
    val telephone: MaskedEditText = root.findViewById(R.id.telephone)
    val telephoneWrapper: TextInputLayout = root.findViewById(R.id.telephoneWrapper)
    val document: EditText = root.findViewById(R.id.document)
    val documentWrapper: TextInputLayout = root.findViewById(R.id.documentWrapper)
    val birthday: MaskedEditText = root.findViewById(R.id.birthday)
    val birthdayWrapper: TextInputLayout = root.findViewById(R.id.birthdayWrapper)
    val calendar: ImageView = root.findViewById(R.id.calendar)
    val termsWrapper: View = root.findViewById(R.id.termsWrapper)
    val termsCheckBox: CheckBox = root.findViewById(R.id.termsCheckBox)
    val terms: TextView = root.findViewById(R.id.terms)
    val receivePromotions: CheckBox = root.findViewById(R.id.receivePromotions)
    val loading: View = root.findViewById(R.id.loading)
    val finishButton: Button = root.findViewById(R.id.finishButton)

    // The brand setting labels and hides the whole document and birthday fields.
    val documentInput: TextInputLayout = documentWrapper
    val birthdayInput: TextInputLayout = birthdayWrapper

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentLoginSecondStepBinding(inflater.inflate(R.layout.fragment_login_second_step, parent, attachToParent))
    }
}
