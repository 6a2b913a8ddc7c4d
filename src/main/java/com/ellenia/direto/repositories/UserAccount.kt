package com.ellenia.direto.repositories

import backend.Backend
import backend.deleteUser
import backend.requestPasswordChange

/**
 * The account calls of the profile. The deleted user is logged out too.
 */
fun UserRepository.deleteAccount() {
    user?.id?.let { Backend.deleteUser(it) }
    logout()
}

/**
 * Answers the e-mail the password-change link goes to.
 */
fun UserRepository.requestPasswordChange(): Result<String> = Backend.requestPasswordChange(user?.id)
