/*
 * Builds one text field for each missing field it has a hint for, taken from
 * "param_missing_fields". On save it merges the typed values into the stored user, or into a new
 * User when none is stored. It then signs up when that user has no id and updates otherwise. The
 * sheet closes on success and shows the failure's message on error.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.homeFood.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Asks for the customer details the server missed ("param_missing_fields": "name", "telephone",
 * "document"; a missing address is chosen in the cart) and saves them to the customer, signing
 * one up when nobody is logged in.
 */
class FillAdditionalUserInfoBottomsheetFragment : BottomSheetDialogFragment() {

    private val hints = mapOf("name" to R.string.your_name, "telephone" to R.string.phone, "document" to R.string.document)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fill_additional_user_info_bottomsheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val missing = requireArguments().getSerializable("param_missing_fields") as? List<String> ?: emptyList()
        val fieldsLayout: LinearLayout = ViewCompat.requireViewById(view, R.id.fields)
        // Names without a hint are dropped, and a repeated name yields one field, because
        // associateWith keeps one entry per key.
        val inputs = missing.filter { it in hints }.associateWith { field ->
            EditText(requireContext()).apply { setHint(hints.getValue(field)) }.also(fieldsLayout::addView)
        }
        val error: TextView = ViewCompat.requireViewById(view, R.id.error)
        ViewCompat.requireViewById<View>(view, R.id.saveButton).setOnClickListener {
            val repository = UserRepository()
            val user = repository.user ?: User()
            // A field that was not asked for keeps the stored value; a field that was asked for
            // takes its text even when empty, since an EditText's text is not null.
            fun value(field: String, old: String?) = inputs[field]?.text?.toString() ?: old
            val filled = user.copy(name = value("name", user.name), phone = value("telephone", user.phone),
                                   document = value("document", user.document))
            // A user without an id has no account yet, so the filled copy is signed up rather than
            // updated.
            val result = if (user.id == null) repository.signUp(filled) else repository.update(filled)
            result.onSuccess { dismiss() }.onFailure { error.text = it.message }
        }
    }
}
