/*
 * Runs the second sign-up step screen: it inflates the view binding, themes the toolbar and finish
 * button, and forwards taps on the calendar, finish button, terms and promotions toggle to
 * SignUpSecondStepPresenter. Values from fillSocialUser and the per-field error methods are kept
 * in Icepick @State fields, and updateFieldsEnabled turns them into which inputs stay editable.
 * onLoadingFinished reveals the finish button and reapplies those rules using mEnabledField.
 * onCreateView must set binding before any other method touches a view.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.databinding.FragmentLoginSecondStepBinding
import com.ellenia.direto.extensions.applyTint
import com.ellenia.direto.extensions.makeClickable
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.presenters.SignUpSecondStepPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.InputMask
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.homeFood.R
import com.google.android.material.snackbar.Snackbar
import icepick.State

class SignUpSecondStepFragment : BasePresenterFragment() {
    /**
     * Casts the base presenter on each read and yields null if none is set, so the click
     * listeners, which use !!, throw if tapped while no presenter exists.
     */
    private val presenter get() = basePresenter as SignUpSecondStepPresenter?

    @JvmField
    @State
    var mBirthdayString: String? = null

    @JvmField
    @State
    var mDocumentString: String? = null

    @JvmField
    @State
    var mEmailString: String? = null

    @JvmField
    @State
    var mBirthdayShouldBeEnabled = false

    @JvmField
    @State
    var mDocumentShouldBeEnabled = false

    @JvmField
    @State
    var mEmailShouldBeEnabled = false

    @JvmField
    @State
    var mTelephoneShouldBeEnabled = false

    var mEnabledField: String = ""

    @JvmField
    @State
    var mTelephoneString: String? = null

    lateinit var binding: FragmentLoginSecondStepBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        binding = FragmentLoginSecondStepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupViews() {
        StatusBarColor.setColor(appCompatActivity, AppSettings.themeColor, true)
        binding.toolbar.setBackgroundColor(AppSettings.themeColor)
        binding.finishButton.applyTint(AppSettings.themeColor)
        binding.toolbar.title = app.getString(R.string.log_in_second_step)
        appCompatActivity.apply {
            setSupportActionBar(binding.toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        binding.terms.movementMethod = LinkMovementMethod.getInstance()
        binding.toolbar.setNavigationOnClickListener {
            activity!!.onBackPressed()
        }
        binding.calendar.setColorFilter(resources.getColor(R.color.password_toggle))
        binding.calendar.setOnClickListener { presenter!!.showBirthdayDatePicker() }
        // The masks format what the user types into the birthday and telephone fields; the
        // calendar button offers a picker instead.
        binding.birthday.setInputMask(InputMask.Birthday())
        binding.telephone.setInputMask(InputMask.Telephone())
        binding.finishButton.setOnClickListener { presenter!!.attempt() }
        binding.terms.setOnClickListener { presenter!!.showTermsOfUse() }
        binding.receivePromotions.setOnClickListener { presenter!!.togglePromotionsAccepted() }
    }

    override fun createPresenter(): SignUpSecondStepPresenter {
        return SignUpSecondStepPresenter()
    }

    override fun onLoadingFinished() {
        binding.loading.visibility = View.GONE
        binding.finishButton.visibility = View.VISIBLE
        binding.finishButton.alpha = 0f
        binding.finishButton.animate().alpha(1f).start()
        // Runs after the finish button appears, so fields filled by fillSocialUser become
        // read-only unless they had an error, are empty, or are named in mEnabledField.
        updateFieldsEnabled(mEnabledField)
    }

    fun fillSocialUser(user: User) {
        // Falls back to the presenter's socialEmail when the user has no email; with no presenter
        // the email stays null.
        mEmailString = user.email ?: presenter?.socialEmail
        mTelephoneString = user.phone
        mDocumentString = user.document
        mBirthdayString = user.birthday
        binding.email.setText(mEmailString)
        binding.telephone.setText(mTelephoneString)
        binding.document.setText(mDocumentString)
        binding.birthday.setText(mBirthdayString)
    }

    fun clearEmailError() { binding.emailWrapper.error = null }

    fun clearTelephoneError() { binding.telephoneWrapper.error = null }

    fun clearDocumentError() { binding.documentWrapper.error = null }

    fun clearBirthdayError() { binding.birthdayWrapper.error = null }

    fun showBirthdayError(birthdayError: String?) {
        binding.birthdayWrapper.error = birthdayError
        // The !! throws on a null argument; an empty string clears the error text but leaves the
        // field as it was, while a non-empty one sets a flag this class never resets, so later
        // updateFieldsEnabled calls keep the field editable.
        if (!birthdayError!!.isEmpty()) {
            mBirthdayShouldBeEnabled = true
            binding.birthday.isEnabled = true
        }
    }

    fun showDocumentError(documentError: String?) {
        binding.documentWrapper.error = documentError
        if (!documentError!!.isEmpty()) {
            mDocumentShouldBeEnabled = true
            binding.document.isEnabled = true
        }
    }

    fun showEmailError(emailError: String?) {
        binding.emailWrapper.error = emailError
        if (!emailError!!.isEmpty()) {
            mEmailShouldBeEnabled = true
            binding.email.isEnabled = true
        }
    }

    fun showTelephoneError(telephoneError: String?) {
        binding.telephoneWrapper.error = telephoneError
        if (!telephoneError!!.isEmpty()) {
            mTelephoneShouldBeEnabled = true
            binding.telephone.isEnabled = true
        }
    }

    override fun showSnackBar(message: String?) {
        Snackbar.make(binding.container, message ?: "", Snackbar.LENGTH_LONG).show()
    }

    fun setTermsOfUseUrl(url: String?) {
        // A null or empty url hides the terms row entirely.
        if (url.isNullOrEmpty()) {
            binding.termsWrapper.visibility = View.GONE
        } else {
            // The clickable span opens a web view on the url with ?from=android appended, e.g. a
            // url ending /terms loads /terms?from=android.
            val termsOfUse = getString(R.string.terms_of_use).makeClickable {
                val intent = IntentsFactory.webviewIntent(requireActivity(), "$url?from=android",
                        getString(R.string.store_terms_and_policies))
                activity?.startActivity(intent)
            }
            binding.terms.text = TextUtils.concat(
                    getString(R.string.read_and_accept_the_terms), termsOfUse)
            binding.termsWrapper.visibility = View.VISIBLE
        }
    }

    // A field stays editable if it had an error, is still empty, or is named in enabledField.
    fun updateFieldsEnabled(enabledField: String) {
        val emailEnabled = mEmailShouldBeEnabled || mEmailString.isNullOrEmpty() ||
                enabledField.contains("email")

        val telephoneEnabled = mTelephoneShouldBeEnabled ||
                mTelephoneString.isNullOrEmpty() ||
                enabledField.contains("telephone")

        val documentEnabled = mDocumentShouldBeEnabled ||
                mDocumentString.isNullOrEmpty() ||
                enabledField.contains("document")

        binding.email.isEnabled = emailEnabled
        binding.document.isEnabled = documentEnabled
        binding.telephone.isEnabled = telephoneEnabled
        // Birthday ignores enabledField: only an earlier error or an empty value keeps it
        // editable.
        binding.birthday.isEnabled = mBirthdayShouldBeEnabled || mBirthdayString.isNullOrEmpty()
    }
}
