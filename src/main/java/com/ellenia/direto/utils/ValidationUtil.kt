/*
 * Checks form input held as text: e-mail, phone, Brazilian CPF and CNPJ numbers, birthday, card
 * number, name, CVV and card expiry. Each check is a stateless function that returns a Boolean,
 * except the expiry check, which gives separate month and year verdicts. The document and card
 * checks strip mask symbols but reject any letter. CPF and CNPJ share one modulo-11 check-digit
 * routine.
 */
package com.ellenia.direto.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object ValidationUtil {
    private val emailPattern = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    fun isEmailValid(email: String) = emailPattern.matches(email.trim())

    /**
     * Area code plus 8 or 9 digits; the mask's symbols are ignored.
     */
    fun isPhoneValid(phone: String) = phone.filter { it.isDigit() }.length in 10..11

    /**
     * Both check digits come from checkDigit. For example, 111.444.777-35 gets 3 from weights 10
     * down to 2 and then 5 from weights 11 down to 2, so it passes.
     */
    fun isCpfValid(cpf: String): Boolean {
        val digits = cpf.filter { it.isDigit() }.map { it - '0' }
        // This rejects repeated-digit numbers such as 000.000.000-00, whose check digits would
        // otherwise come out right.
        if (cpf.any { it.isLetter() } || digits.size != 11 || digits.distinct().size == 1) return false
        return checkDigit(digits.take(9), (10 downTo 2).toList()) == digits[9] &&
            checkDigit(digits.take(10), (11 downTo 2).toList()) == digits[10]
    }

    fun isCnpjValid(cnpj: String): Boolean {
        val digits = cnpj.filter { it.isDigit() }.map { it - '0' }
        if (cnpj.any { it.isLetter() } || digits.size != 14 || digits.distinct().size == 1) return false
        val weights = listOf(6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2)
        // The first check digit weights twelve digits starting from the 5. The second weights
        // thirteen digits with the whole list.
        return checkDigit(digits.take(12), weights.drop(1)) == digits[12] &&
            checkDigit(digits.take(13), weights) == digits[13]
    }

    fun isDocumentValid(document: String) = isCpfValid(document) || isCnpjValid(document)

    /**
     * A real day written dd/MM/yyyy, not in the future and not before 1900.
     */
    fun isBirthdayValid(birthday: String): Boolean {
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.US).apply { isLenient = false }
        if (!Regex("\\d{2}/\\d{2}/\\d{4}").matches(birthday)) return false
        // Non-lenient parsing rejects days such as 31/02 that still match the pattern.
        val date = try { format.parse(birthday) } catch (e: java.text.ParseException) { null } ?: return false
        val calendar = Calendar.getInstance().apply { time = date }
        return calendar.get(Calendar.YEAR) >= 1900 && !date.after(Calendar.getInstance().time)
    }

    /**
     * 13 to 19 digits passing the Luhn check.
     */
    fun isCardNumberValid(number: String): Boolean {
        val digits = number.filter { it.isDigit() }.map { it - '0' }
        if (number.any { it.isLetter() } || digits.size !in 13..19) return false
        // This is Luhn: counting from the right, every second digit is doubled and 9 is taken off
        // any result above 9. For example, 4111 1111 1111 1111 sums to 30 and passes.
        val sum = digits.reversed().mapIndexed { index, digit ->
            if (index % 2 == 1) (digit * 2).let { if (it > 9) it - 9 else it } else digit
        }.sum()
        return sum % 10 == 0
    }

    /**
     * Name and surname: at least two words of letters.
     */
    fun isNameValid(name: String): Boolean {
        val words = name.trim().split(Regex("\\s+"))
        return words.size >= 2 && words.all { word -> word.isNotEmpty() && word.all { it.isLetter() || it == '.' || it == '\'' } }
    }

    fun isCvvValid(cvv: String) = Regex("\\d{3,4}").matches(cvv)

    /**
     * "MM/YY": [0] tells whether the month is valid, [1] whether the year is; a month already
     * past in the current year makes the month invalid.
     */
    fun isExpiryValid(expiry: String): BooleanArray {
        val parts = expiry.split("/").map { it.trim() }
        val month = parts.getOrNull(0)?.toIntOrNull()
        // Only a two-digit year is accepted, and it gets 2000 added. Anything else leaves year
        // null, so yearValid is false.
        val year = parts.getOrNull(1)?.takeIf { it.length == 2 }?.toIntOrNull()?.plus(2000)
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        val yearValid = year != null && year in currentYear..currentYear + 20
        val monthValid = month != null && month in 1..12 &&
            !(year == currentYear && month < now.get(Calendar.MONTH) + 1)
        return booleanArrayOf(monthValid, yearValid)
    }

    private fun checkDigit(digits: List<Int>, weights: List<Int>): Int {
        val rest = digits.zip(weights).sumOf { (digit, weight) -> digit * weight } % 11
        // Remainders 0 and 1 give check digit 0; any other remainder gives 11 minus it.
        return if (rest < 2) 0 else 11 - rest
    }
}
