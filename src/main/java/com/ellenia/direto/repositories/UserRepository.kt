package com.ellenia.direto.repositories

import backend.Backend
import backend.listAddresses
import backend.listCards
import backend.removeCard
import backend.saveCard
import backend.signUp
import backend.updateUser
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.User
import com.google.gson.Gson

/**
 * The customer: the logged-in user is kept on the device, the rest is asked of the server.
 */
class UserRepository
{
    private val gson = Gson()

    // Null while nobody is logged in.
    val user: User?
        get() = AppPreferences.instance.getString(USER_KEY)?.let { gson.fromJson(it, User::class.java) }

    // A user signed up or updated is logged in.
    fun signUp(user: User): Result<User> = Backend.signUp(user).onSuccess(::keep)

    fun update(user: User): Result<User> = Backend.updateUser(user).onSuccess(::keep)

    fun logout() = AppPreferences.instance.putString(USER_KEY, null)

    private fun keep(user: User) = AppPreferences.instance.putString(USER_KEY, gson.toJson(user))

    fun addresses(): List<Address> = user?.id?.let { Backend.listAddresses(it) } ?: emptyList()

    fun cards(): List<Card> = user?.id?.let { Backend.listCards(it) } ?: emptyList()

    fun saveCard(card: Card)
    {
        user?.id?.let { Backend.saveCard(it, card) }
    }

    fun removeCard(card: Card)
    {
        user?.id?.let { Backend.removeCard(it, card.id) }
    }

    companion object
    {
        private const val USER_KEY = "user"
    }
}
