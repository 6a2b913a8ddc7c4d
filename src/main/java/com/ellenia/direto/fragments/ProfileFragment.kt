/*
 * Shows the profile in a RecyclerView whose ProfileAdapter is kept in a field, and reload rebuilds
 * every row from UserRepository's current user. When someone is logged in, the list holds five
 * info rows and a save row, then the addresses, cards and other options. The public action lambdas
 * either change the account and reload, or report the outcome in a snackbar. save checks the
 * fields named in invalidMessages before updating the user, and puts the backend's duplicate
 * errors on their rows. The adapter set in onCreateView must exist before reload or save runs.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.BackendError
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.adapters.ProfileAdapter.ProfileItems
import com.ellenia.direto.adapters.ProfileAdapter.Sections
import com.ellenia.direto.adapters.ProfileAdapter.UserInfoTypes
import com.ellenia.direto.adapters.ProfileAdapter.UserInfoValues
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.repositories.deleteAccount
import com.ellenia.direto.repositories.requestPasswordChange
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.homeFood.R
import com.google.android.material.snackbar.Snackbar

/**
 * The logged-in user's profile: the user's fields with their save row, the addresses, the cards
 * and the account options. With nobody logged in it shows no rows.
 */
class ProfileFragment : Fragment() {

    private val userRepository = UserRepository()
    private lateinit var adapter: ProfileAdapter

    /**
     * Rebuilds the list from whatever user the repository holds after the deletion.
     */
    val deleteAccountAction: () -> Unit = {
        userRepository.deleteAccount()
        reload()
    }

    val logoutAction: () -> Unit = {
        userRepository.logout()
        reload()
    }

    /**
     * Flips optIn, with null counted as off, so null becomes true. With no user the chain stays
     * null and no message is shown. The message follows the optIn of the value that update
     * returns.
     */
    val promotionalEmailsAction: () -> Unit = {
        userRepository.user?.let { userRepository.update(it.copy(optIn = it.optIn != true)) }
            ?.onSuccess { showMessage(getString(if (it.optIn == true) R.string.promotional_emails_on else R.string.promotional_emails_off)) }
            ?.onFailure { showMessage(it.message) }
    }

    /**
     * The success value is formatted into the password_change_sent text.
     */
    val changePasswordAction: () -> Unit = {
        userRepository.requestPasswordChange()
            .onSuccess { showMessage(getString(R.string.password_change_sent, it)) }
            .onFailure { showMessage(it.message) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            // Also stores the adapter in the fragment's field, since reload and save reach the
            // adapter through it.
            adapter = ProfileAdapter(this@ProfileFragment, this).also { this@ProfileFragment.adapter = it }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = reload()

    private fun reload() {
        val user = userRepository.user
        adapter.items.clear()
        if (user != null) {
            // zip pairs values by index with the enum's declaration order, so this list must
            // follow that order: user.name takes the first constant, user.birthday the fifth.
            listOf(user.name, user.document, user.phone, user.email, user.birthday).zip(UserInfoTypes.values()) { value, type ->
                adapter.items += ProfileItems(Sections.INFO, userInfo = UserInfoValues(type, value))
            }
            adapter.items += ProfileItems(Sections.SAVE_INFO, action = ::save)
        }
        // Notifies before the early return, so a logged-out user sees the cleared, empty list.
        adapter.notifyDataSetChanged()
        if (user == null) return
        adapter.reloadAddress(userRepository.addresses()) {}
        // Removing a card deletes it in the repository and then drops only its row from the
        // adapter.
        adapter.reloadCards(userRepository.cards()) { card ->
            userRepository.removeCard(card)
            adapter.removeCard(card)
        }
        adapter.reloadOtherOptions()
    }

    // Every field is checked before anything is sent; the server's refusals of the e-mail or the
    // document are shown on their rows too.
    private fun save() {
        val user = userRepository.user ?: return
        // Collects the edited values by type; a null value becomes an empty string.
        val values = adapter.items.mapNotNull { it.userInfo }.associate { it.type to it.value.orEmpty() }
        // Clears the errors of the previous attempt before checking again.
        adapter.items.forEach { it.error = null }
        adapter.notifyDataSetChanged()
        // Only the types keyed in invalidMessages are checked, so the name is never validated;
        // each failing type keeps its message.
        val errors = invalidMessages.filterKeys { !isValid(it, values[it].orEmpty()) }
        errors.forEach { (type, message) -> showError(type, message) }
        if (errors.isNotEmpty()) return
        userRepository.update(user.copy(name = values[UserInfoTypes.NAME], document = values[UserInfoTypes.DOCUMENT],
            phone = values[UserInfoTypes.PHONE], email = values[UserInfoTypes.EMAIL], birthday = values[UserInfoTypes.DATE_OF_BIRTH]))
            .onSuccess { adapter.disableSaveButton() }
            .onFailure {
                // Only a BackendError's code is inspected; any other failure shows the generic
                // error.
                when ((it as? BackendError)?.code) {
                    Backend.DUPLICATE_EMAIL -> showError(UserInfoTypes.EMAIL, R.string.duplicate_email)
                    Backend.DUPLICATE_DOCUMENT -> showError(UserInfoTypes.DOCUMENT, R.string.duplicate_document)
                    else -> showMessage(getString(R.string.generic_error))
                }
            }
    }

    // An empty document or birthday may stay empty.
    private fun isValid(type: UserInfoTypes, value: String) = when (type) {
        // E-mail and phone get no exception for an empty value.
        UserInfoTypes.EMAIL -> ValidationUtil.isEmailValid(value)
        UserInfoTypes.PHONE -> ValidationUtil.isPhoneValid(value)
        UserInfoTypes.DOCUMENT -> value.isEmpty() || ValidationUtil.isDocumentValid(value)
        else -> value.isEmpty() || ValidationUtil.isBirthdayValid(value)
    }

    /**
     * Only the type identifies the row here; the value is left null.
     */
    private fun showError(type: UserInfoTypes, message: Int) = adapter.addErrorUserInfo(UserInfoValues(type, null), getString(message))

    private fun showMessage(message: String?) {
        // A null message shows an empty snackbar.
        Snackbar.make(requireView(), message.orEmpty(), Snackbar.LENGTH_LONG).show()
    }

    private companion object {
        /**
         * These keys decide which fields save validates, and with which message.
         */
        val invalidMessages = mapOf(UserInfoTypes.EMAIL to R.string.invalid_email, UserInfoTypes.PHONE to R.string.invalid_cellphone,
            UserInfoTypes.DOCUMENT to R.string.invalid_cpf_cnpj, UserInfoTypes.DATE_OF_BIRTH to R.string.invalid_birthday)
    }
}
