// Stands in for the store's backend server: the account calls of the profile (delete the account,
// ask for a password change).
package backend

// The customer goes with everything kept for them.
fun Backend.deleteUser(userId: Long)
{
    users.removeAll { it.id == userId }
    userAddresses.remove(userId)
    userCards.remove(userId)
}

// The server e-mails the customer a link to choose a new password; it answers that e-mail.
fun Backend.requestPasswordChange(userId: Long?): Result<String> =
    users.firstOrNull { it.id == userId }?.email?.let { Result.success(it) } ?: failure(Backend.NOT_FOUND, "Cliente não encontrado")
