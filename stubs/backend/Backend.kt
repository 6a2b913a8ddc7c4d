// Stands in for the store's backend server: keeps in memory what the server keeps and answers the
// calls the app's repositories make, starting from seed.json beside this file.
package backend

import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.BrandSetting
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.Text
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.model.wrapper.CardBrandWrapper
import com.ellenia.direto.model.wrapper.MissingField
import com.google.gson.Gson
import java.util.Calendar

/**
 * The store's backend server, in process. It holds [brandSetting]; [stores] with their menu,
 * business hours, fees, payment methods and contacts; [users] with [userAddresses] and
 * [userCards] by user id; [vouchers] with their rules; [orders] as the server sends them and
 * [orderOwners] (order id to user id); [texts]; [cardBrands] (number prefixes) and
 * [declinedCardPrefixes] (cards the issuer refuses). [now] is the server's clock.
 *
 * Tests add to these collections (or set [now]) and call [reset] to go back to the seed. The
 * calls are the functions here and in the *Endpoints.kt files beside it (extension functions on
 * Backend); a refused call answers `Result.failure(BackendError)`.
 */
object Backend
{
    const val NOT_FOUND = "not_found"
    const val DUPLICATE_EMAIL = "duplicate_email"
    const val DUPLICATE_DOCUMENT = "duplicate_document"
    const val MISSING_FIELDS = "missing_fields"
    const val STORE_CLOSED = "store_closed"
    const val ITEM_UNAVAILABLE = "item_unavailable"
    const val MINIMUM_ORDER = "minimum_order"
    const val INVALID_VOUCHER = "invalid_voucher"
    const val DELIVERY_FEE_CHANGED = "delivery_fee_changed"
    const val PAYMENT_REFUSED = "payment_refused"
    const val INVALID_CHANGE = "invalid_change"

    val gson = Gson()

    var brandSetting = BrandSetting()
    val stores = mutableListOf<Store>()
    val users = mutableListOf<User>()
    val userAddresses = mutableMapOf<Long, MutableList<Address>>()
    val userCards = mutableMapOf<Long, MutableList<Card>>()
    val vouchers = mutableListOf<Voucher>()
    val orders = mutableListOf<CompleteOrder>()
    val orderOwners = mutableMapOf<Long, Long>()
    val texts = mutableListOf<Text>()
    val cardBrands = mutableListOf<CardBrand>()
    val declinedCardPrefixes = mutableListOf<String>()
    var now: () -> Calendar = { Calendar.getInstance() }

    init
    {
        reset()
    }

    fun reset()
    {
        val seed = Backend::class.java.getResourceAsStream("/backend/seed.json")!!.reader().use { gson.fromJson(it, Seed::class.java) }
        listOf(stores, users, vouchers, orders, texts, cardBrands, declinedCardPrefixes).forEach { it.clear() }
        listOf(userAddresses, userCards, orderOwners).forEach { it.clear() }
        brandSetting = seed.brand
        stores += seed.stores
        users += seed.users
        vouchers += seed.vouchers
        texts += seed.texts
        cardBrands += seed.cardBrands
        declinedCardPrefixes += seed.declinedCardPrefixes
        now = { Calendar.getInstance() }
    }

    fun listStores(): List<Store> = stores.onEach(::refresh)

    fun findStore(id: Long): Store? = stores.firstOrNull { it.id == id }?.also(::refresh)

    fun findStore(encodedName: String): Store? = stores.firstOrNull { it.encodedName == encodedName }?.also(::refresh)

    // Open within a business hour at the server's time; closed when not open and not taking
    // scheduled orders either.
    private fun refresh(store: Store)
    {
        store.isOpen = store.businessHours.any { it.isOpenAt(now()) }
        store.isClosed = !store.isOpen && !store.acceptsSchedule
    }

    fun findTexts(keys: List<String>): Map<String, String> = texts.filter { it.key in keys }.associate { it.key to it.value }

    fun lookUpCardBrand(number: String): CardBrandWrapper
    {
        val brand = brandOf(number)
        return CardBrandWrapper(brand?.onlineAcceptance ?: false, brand?.brand, brand?.image)
    }

    // The brand whose longest prefix starts the number's digits.
    internal fun brandOf(number: String?): CardBrand?
    {
        val digits = number.orEmpty().filter(Char::isDigit)
        return cardBrands.flatMap { brand -> brand.prefixes.map { it to brand } }
            .filter { digits.startsWith(it.first) }.maxByOrNull { it.first.length }?.second
    }

    // Why a card cannot pay online: a brand not taken online, an expiry before this month, or a
    // number the issuer refuses. Null when it can.
    internal fun cardRefusal(card: Card): BackendError?
    {
        val brand = brandOf(card.cardNumber)
        val month = card.cardExpiryMonth?.toIntOrNull()
        val year = card.cardExpiryYear?.toIntOrNull()?.let { if (it < 100) it + 2000 else it }
        val today = now()
        val message = when
        {
            brand == null || !brand.onlineAcceptance -> "Bandeira não aceita para pagamento online"
            month == null || year == null || year * 12 + month < today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH) + 1 -> "Cartão vencido"
            declinedCardPrefixes.any { card.cardNumber.orEmpty().filter(Char::isDigit).startsWith(it) } -> "Pagamento recusado pelo emissor do cartão"
            else -> return null
        }
        return BackendError(PAYMENT_REFUSED, message)
    }

    private class Seed(val brand: BrandSetting = BrandSetting(),
                       val stores: List<Store> = emptyList(),
                       val users: List<User> = emptyList(),
                       val vouchers: List<Voucher> = emptyList(),
                       val texts: List<Text> = emptyList(),
                       val cardBrands: List<CardBrand> = emptyList(),
                       val declinedCardPrefixes: List<String> = emptyList())
}

/**
 * A card brand: numbers starting with one of `prefixes` are of it; `code` names it as
 * PaymentMethodUtil.PaymentMethod does.
 */
class CardBrand(val brand: String = "",
                val code: String = "",
                val prefixes: List<String> = emptyList(),
                val image: String? = null,
                val onlineAcceptance: Boolean = false)

/**
 * A refused call: `code` is one of Backend's constants, `message` the text the server sends.
 */
class BackendError(val code: String,
                   message: String,
                   val missingFields: List<MissingField> = emptyList(),
                   val fee: Double? = null) : Exception(message)

internal fun <T> failure(code: String, message: String): Result<T> = Result.failure(BackendError(code, message))

internal fun money(value: Double): String = value.formatCurrency()

internal fun cents(value: Double): Double = Math.round(value * 100) / 100.0
