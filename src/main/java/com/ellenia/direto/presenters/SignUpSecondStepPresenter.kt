/*
 * Drives the second sign-up step. It reads a user, possibly from a social login, out of the
 * bundle, loads the store's terms URL and the brand's field requirements, and validates the form
 * before signing up. Store and brand settings arrive separately and set the termsRequired,
 * documentRequired and birthdayRequired flags that onFinishLogin reads, so validation uses
 * whatever has arrived by the time of the attempt. attempt gathers the form and feeds
 * onFinishLogin, which launches processLogin when every check passes. processLogin turns the
 * result into a view action: it finishes the activity on success, or picks an error handler by
 * backend code.
 */
package com.ellenia.direto.presenters

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import backend.Backend
import backend.BackendError
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.observeNonNull
import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.interfaces.presenters.SignUpSecondStepPresenterInterface
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.repositories.BrandSettingRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.homeFood.R
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale

class SignUpSecondStepPresenter : SimplePresenter<SignUpSecondStepFragment>(), SignUpSecondStepPresenterInterface {
    /**
     * These are the defaults until loadStore and the brand setting arrive: terms are not enforced,
     * while document and birthday are enforced.
     */
    private var termsRequired: Boolean = false
    private var documentRequired: Boolean = true
    private var birthdayRequired: Boolean = true

    private var socialType: String = ""
    var socialEmail: String = ""
    private var user: User? = null
    private var termsUrl: String? = null
    private var promotionsAccepted = false

    private val storeRepository by lazy { StoreRepository() }
    private val userRepository by lazy { UserRepository() }

    private val brandSettingRepository by lazy { BrandSettingRepository() }
    private val brandSettingLiveData by lazy { brandSettingRepository.brandSetting() }

    override fun initializeBundle(bundle: Bundle?) {
        user = bundle?.getParcelable("user")
        socialType = bundle?.getString("socialType") ?: ""
        // The email is taken from the user field that matches the social type. An unknown type or
        // a missing user gives an empty string.
        socialEmail = when (socialType) {
            "google" -> user?.googleEmail ?: ""
            "facebook" -> user?.facebookEmail ?: ""
            else -> ""
        }

        // Prefills the form from the bundle user. With no user in the bundle, nothing is filled.
        user?.let { socialUser -> withView { it.fillSocialUser(socialUser) } }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        lifecycleScope.launch {
            loadStore()
        }

        brandSettingLiveData.observeNonNull { brandSetting ->
            documentRequired = brandSetting.documentRequirement() == FieldRequirement.REQUIRED
            birthdayRequired = brandSetting.birthdayRequirement() == FieldRequirement.REQUIRED
            withView(BrandSettingFieldsUpdater(brandSetting))
        }
    }

    override fun onFinishLogin(email: String, telephone: String, document: String, birthday: String, termsAccepted: Boolean, optIn: Boolean) {
        // Every check runs even after an earlier one fails, so all invalid fields show their
        // errors at once. The valid flag only decides whether sign-up starts.
        var valid = true
        if (!ValidationUtil.isEmailValid(email)) {
            withView { it.showEmailError(app.getString(R.string.invalid_email)) }
            valid = false
        } else
            withView { it.clearEmailError() }

        if (!ValidationUtil.isPhoneValid(telephone)) {
            withView { it.showTelephoneError(app.getString(R.string.invalid_cellphone)) }
            valid = false
        } else
            withView { it.clearTelephoneError() }

        // A document passes when it is a valid CPF or CNPJ, or when it is empty and not required.
        // An optional document that is filled in must still be valid, so a partial number is
        // rejected even with documentRequired false.
        if ((!documentRequired && document.isEmpty()) || ValidationUtil.isCpfValid(document) || ValidationUtil.isCnpjValid(document))
            withView { it.clearDocumentError() }
        else {
            withView { it.showDocumentError(app.getString(R.string.invalid_cpf_cnpj)) }
            valid = false
        }

        // The birthday follows the same rule: an empty value passes while birthdayRequired is
        // false, and otherwise isBirthdayValid decides.
        if ((!birthdayRequired && birthday.isEmpty()) || ValidationUtil.isBirthdayValid(birthday))
            withView { it.clearBirthdayError() }
        else {
            withView { it.showBirthdayError(app.getString(R.string.invalid_birthday)) }
            valid = false
        }

        // The terms block the attempt when termsRequired is true and the box is unchecked.
        // loadStore sets termsRequired from a non-empty terms URL.
        if (termsAccepted || !termsRequired) {
            withView { it.binding.termsCheckBox.error = null }
        } else {
            withView { it.binding.termsCheckBox.error = app.getString(R.string.you_need_to_accept_the_terms) }
            valid = false
        }

        if (valid) {
            // An optional document left empty is sent as a placeholder value
            val documentToSend = if (!documentRequired && document.isEmpty()) "111" else document
            lifecycleScope.launch {
                processLogin(email, telephone, documentToSend, birthday, optIn)
            }
        }
    }

    fun showBirthdayDatePicker() = withView { fragment ->
        val today = Calendar.getInstance()
        // The picker opens on today's date and writes the date as day/month/year with zero
        // padding. The picker's month is zero-based, so choosing 5 January 1990 gives 05/01/1990.
        DatePickerDialog(fragment.requireContext(), { _, year, month, day ->
            fragment.binding.birthday.setText(String.format(Locale.US, "%02d/%02d/%04d", day, month + 1, year))
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
    }

    fun attempt() = withView {
        with(it.binding) {
            // Reads the current field text and checkbox state, and passes promotionsAccepted as
            // optIn.
            onFinishLogin(email.text.toString(), telephone.text.toString(), document.text.toString(),
                    birthday.text.toString(), termsCheckBox.isChecked, promotionsAccepted)
        }
    }

    fun showTermsOfUse() = withView { fragment ->
        termsUrl?.let { fragment.startActivity(IntentsFactory.webviewIntent(fragment.requireActivity(), "$it?from=android",
                fragment.getString(R.string.store_terms_and_policies))) }
    }

    fun togglePromotionsAccepted() {
        // promotionsAccepted starts false and flips on each call, so an odd number of calls sends
        // optIn as true.
        promotionsAccepted = !promotionsAccepted
    }

    // The terms of the store being used must be accepted when it has any.
    private fun loadStore() {
        // If no store or terms URL is found, termsUrl stays null, the terms are not required and
        // the view gets a null URL. Loading is marked finished either way.
        termsUrl = storeRepository.store(AppSettings.storeId)?.termsUrl
        termsRequired = !termsUrl.isNullOrEmpty()
        withView {
            it.setTermsOfUseUrl(termsUrl)
            it.onLoadingFinished()
        }
    }

    // A failure the server did not explain (no BackendError) gets the plain generic snackbar.
    private fun processLogin(email: String, telephone: String, document: String, birthday: String, optIn: Boolean) {
        // The form values are copied onto the bundle user, so the social login data travels with
        // the sign-up. Without a bundle user, a new User is used.
        userRepository.signUp((user ?: User()).copy(email = email, phone = telephone, document = document, birthday = birthday, optIn = optIn))
            .onSuccess { signedUp ->
                withView {
                    // The signed-up user is returned to the calling activity as the "user" extra
                    // with RESULT_OK before the activity finishes.
                    it.requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("user", signedUp))
                    it.requireActivity().finish()
                }
            }
            .onFailure { error ->
                withView(when ((error as? BackendError)?.code) {
                    Backend.DUPLICATE_EMAIL -> DuplicateEmailError(this)
                    Backend.DUPLICATE_DOCUMENT -> DuplicateDocumentError(this)
                    null -> GenericErrorSnackbar(this)
                    else -> ProcessLoginGenericError(this)
                })
            }
    }
}
