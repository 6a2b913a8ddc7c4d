/*
 * Keeps only the digits, caps how many each mask takes and lays them into the pattern; DoNothing
 * returns the text as typed.
 */
package com.ellenia.direto.utils

/**
 * How a masked field shows what is typed: the digits are kept and laid into the mask.
 */
sealed class InputMask {
    abstract fun format(text: String): String

    class DoNothing : InputMask() {
        override fun format(text: String) = text
    }

    class Telephone : InputMask() {
        /**
         * Eleven digits pick the mobile layout, ten or fewer the landline one: "1198765" gives
         * "(11) 9876-5".
         */
        override fun format(text: String) =
            text.filter { it.isDigit() }.take(11).let { applyMask(if (it.length > 10) "(##) #####-####" else "(##) ####-####", it) }
    }

    class CpfOrCnpj : InputMask() {
        override fun format(text: String) =
            text.filter { it.isDigit() }.take(14).let { applyMask(if (it.length > 11) "##.###.###/####-##" else "###.###.###-##", it) }
    }

    class Birthday : InputMask() {
        override fun format(text: String) = applyMask("##/##/####", text.filter { it.isDigit() }.take(8))
    }

    protected fun applyMask(mask: String, digits: String): String {
        val result = StringBuilder()
        var next = 0
        for (symbol in mask) {
            // Stops at the first symbol after the digits run out, so no trailing separator shows:
            // "12" in the birthday mask gives "12", not "12/".
            if (next == digits.length) break
            result.append(if (symbol == '#') digits[next++] else symbol)
        }
        return result.toString()
    }
}
