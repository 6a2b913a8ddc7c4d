// Stands in for the store's backend server: the customer calls (sign-up, profile, addresses, cards).
package backend

import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.User

private fun digits(text: String?) = text.orEmpty().filter(Char::isDigit)

/**
 * Creates the customer with a new id. Refused when another customer has the e-mail or the
 * document.
 */
fun Backend.signUp(user: User): Result<User> = saveUser(user.copy(id = (users.maxOfOrNull { it.id ?: 0 } ?: 0) + 1))

fun Backend.updateUser(user: User): Result<User> =
    if (users.none { it.id == user.id }) failure(Backend.NOT_FOUND, "Cliente não encontrado") else saveUser(user)

private fun Backend.saveUser(user: User): Result<User>
{
    // Only a CPF (11 digits) or CNPJ (14) is kept, so the placeholder of an optional document
    // left empty is not.
    val document = digits(user.document).takeIf { it.length == 11 || it.length == 14 }
    val others = users.filter { it.id != user.id }
    return when
    {
        !user.email.isNullOrBlank() && others.any { it.email.equals(user.email, ignoreCase = true) } ->
            failure(Backend.DUPLICATE_EMAIL, "Este e-mail já está cadastrado")
        document != null && others.any { digits(it.document) == document } ->
            failure(Backend.DUPLICATE_DOCUMENT, "Este CPF/CNPJ já está cadastrado")
        else -> Result.success(user.copy(document = document).also { saved -> users.removeAll { it.id == saved.id }; users += saved })
    }
}

fun Backend.listAddresses(userId: Long): List<Address> = userAddresses[userId].orEmpty().toList()

fun Backend.listCards(userId: Long): List<Card> = userCards[userId].orEmpty().toList()

fun Backend.removeCard(userId: Long, cardId: Long?)
{
    userCards[userId]?.removeAll { it.id == cardId }
}

// A card is kept with a new id, its brand, the last four digits of its number and its billing
// address; never its CVV.
fun Backend.saveCard(userId: Long, card: Card): Card =
    card.copy(id = (userCards.values.flatten().maxOfOrNull { it.id ?: 0 } ?: 0) + 1, cardNumber = digits(card.cardNumber).takeLast(4),
              brand = brandOf(card.cardNumber)?.brand, cvv = null).also { userCards.getOrPut(userId) { mutableListOf() } += it }
