package com.ellenia.direto.utils

/**
 * Payment method codes as the server sends them (the constant's name, any case).
 */
object PaymentMethodUtil
{
    enum class PaymentMethod
    {
        ALELO, AMERICAEXPRESS, BANRISUL, DINERSCLUB, DISCOVER, ELO, GREENCARD, HIPERCARD, MAESTRO, MASTER_CARD,
        MONEY, PIX, REDECARD, SODEXO, TICKET_REFEICAO, VISA_CARD, VISA_ELECTRON, VR_ALIMENTOS, OTHER;

        companion object
        {
            // An unknown or empty code is OTHER.
            fun fromCode(code: String): PaymentMethod = values().firstOrNull { it.name.equals(code, ignoreCase = true) } ?: OTHER
        }
    }

    fun getPaymentMethodIndex(code: String): Int = PaymentMethod.fromCode(code).ordinal
}
