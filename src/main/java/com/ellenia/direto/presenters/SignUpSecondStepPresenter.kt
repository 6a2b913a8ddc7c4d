package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.ellenia.direto.extensions.observeNonNull
import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.interfaces.presenters.SignUpSecondStepPresenterInterface
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.repositories.BrandSettingRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.homeFood.R
import kotlinx.coroutines.launch

/**
 * Defaults until changed: terms are not enforced, while document and birthday must pass
 * validation.
 */
class SignUpSecondStepPresenter : SimplePresenter<SignUpSecondStepFragment>(), SignUpSecondStepPresenterInterface {
    private var termsRequired: Boolean = false
    private var documentRequired: Boolean = true
    private var birthdayRequired: Boolean = true

    private var socialType: String = ""
    private var socialEmail: String = ""

    private val storeRepository by lazy { StoreRepository() }
    private val userRepository by lazy { UserRepository() }

    private val brandSettingRepository by lazy { BrandSettingRepository() }
    private val brandSettingLiveData by lazy { brandSettingRepository.brandSetting() }

    override fun initializeBundle(bundle: Bundle?) {
        val user = bundle?.getParcelable<User>("user")
        socialType = bundle?.getString("socialType") ?: ""
        // The email comes from the provider-specific field. Any other socialType leaves
        // socialEmail empty.
        socialEmail = when (socialType) {
            "google" -> user?.googleEmail ?: ""
            "facebook" -> user?.facebookEmail ?: ""
            else -> ""
        }

        // The form is prefilled only when the bundle carries a user.
        user?.let { socialUser -> withView { it.fillSocialUser(socialUser) } }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        lifecycleScope.launch {
            loadStore()
        }

        brandSettingLiveData.observeNonNull { brandSetting ->
            withView(BrandSettingFieldsUpdater(brandSetting))
        }
    }

    override fun onFinishLogin(email: String, telephone: String, document: String, birthday: String, termsAccepted: Boolean, optIn: Boolean) {
        // Every check runs even after a failure, so all field errors show at once. valid gathers
        // the overall result.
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

        // An empty document passes only when it is not required. Otherwise it must be a valid CPF
        // or CNPJ.
        if ((!documentRequired && document.isEmpty()) || ValidationUtil.isCpfValid(document) || ValidationUtil.isCnpjValid(document))
            withView { it.clearDocumentError() }
        else {
            withView { it.showDocumentError(app.getString(R.string.invalid_cpf_cnpj)) }
            valid = false
        }

        // An empty birthday passes only when it is not required.
        if ((!birthdayRequired && birthday.isEmpty()) || ValidationUtil.isBirthdayValid(birthday))
            withView { it.clearBirthdayError() }
        else {
            withView { it.showBirthdayError(app.getString(R.string.invalid_birthday)) }
            valid = false
        }

        // An unchecked box blocks sign-up only when termsRequired is set.
        if (termsAccepted || !termsRequired) {
            withView { it.binding.termsCheckBox.error = null }
        } else {
            withView { it.binding.termsCheckBox.error = app.getString(R.string.you_need_to_accept_the_terms) }
            valid = false
        }

        if (valid) {
            // An optional document left empty is sent as a placeholder value
            val documentToSend = if (!documentRequired && document.isEmpty()) "111" else document
            // Login starts only when every check passed. lifecycleScope cancels it when the
            // lifecycle is destroyed.
            lifecycleScope.launch {
                processLogin(email, telephone, documentToSend, birthday, optIn)
            }
        }
    }

}
