package com.ellenia.direto.repositories

import backend.Backend
import backend.CartTerms
import backend.OrderLine
import backend.OrderRequest
import backend.applyReward
import backend.applyVoucher
import backend.cartTerms
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.RewardInfo
import com.google.gson.Gson

/**
 * One line of the cart: `menuItem` as the menu has it, how many, and the options and pizza
 * flavours picked. `item` is the line as the screens show it: its `id` is the line's id, its
 * `price` the unit price with the options (the dearest flavour of a pizza counts).
 */
data class CartItem(val id: Long, val menuItem: Item, val quantity: Int, val options: List<Item> = emptyList())
{
    val unitPrice: Double
        get()
        {
            val flavourIds = menuItem.pizza?.flavours.orEmpty().map { it.id }
            val (flavours, others) = options.partition { it.id in flavourIds }
            return (menuItem.price ?: 0.0) + others.sumOf { it.price ?: 0.0 } + (flavours.maxOfOrNull { it.price ?: 0.0 } ?: 0.0)
        }

    val item: Item
        get() = menuItem.copy(id = id, quantity = quantity, price = unitPrice,
                              description = options.joinToString { it.name.orEmpty() }.ifEmpty { menuItem.description })
}

/**
 * The cart as the device keeps it: its lines, delivery (with the address and the fee quoted for
 * it) or takeout, the schedule ("yyyy-MM-dd HH:mm" and its description), the notes and the
 * promotion applied.
 */
class Cart(var nextId: Long = 1,
           val items: MutableList<CartItem> = mutableListOf(),
           var address: Address? = null,
           var takeout: Boolean = false,
           var scheduledDate: String? = null,
           var scheduleDescription: String? = null,
           var notes: String = "",
           var promotion: RewardInfo? = null)
{
    val subtotal: Double
        get() = items.sumOf { it.unitPrice * it.quantity }
}

/**
 * The cart: kept on the device; what the store says of it (fees, availability, discounts) is
 * asked of the server.
 */
class CartRepository
{
    private val gson = Gson()

    fun cart(): Cart = AppPreferences.instance.getString(CART_KEY)?.let { gson.fromJson(it, Cart::class.java) } ?: Cart()

    fun edit(block: Cart.() -> Unit) = AppPreferences.instance.putString(CART_KEY, gson.toJson(cart().apply(block)))

    fun items(): List<CartItem> = cart().items

    fun find(id: Long?): CartItem? = items().firstOrNull { it.id == id }

    fun add(item: Item, quantity: Int, options: List<Item> = emptyList()): CartItem
    {
        var line: CartItem? = null
        edit { line = CartItem(nextId++, item, quantity, options).also { items += it } }
        return line!!
    }

    fun update(id: Long, quantity: Int, options: List<Item>) = edit {
        val index = items.indexOfFirst { it.id == id }
        if (index >= 0) items[index] = items[index].copy(quantity = quantity, options = options)
    }

    fun remove(id: Long): CartItem?
    {
        val line = find(id) ?: return null
        edit { items.removeAll { it.id == id } }
        return line
    }

    // Puts a removed line back where it was.
    fun restore(line: CartItem) = edit {
        items.removeAll { it.id == line.id }
        items += line
        items.sortBy { it.id }
    }

    fun clear() = AppPreferences.instance.putString(CART_KEY, null)

    fun terms(storeId: Long, cart: Cart = cart()): Result<CartTerms> =
        Backend.cartTerms(storeId, cart.items.map { it.menuItem.id ?: 0 }, cart.subtotal, cart.takeout)

    fun applyPromotion(promotion: RewardInfo.Promotion, code: String, storeId: Long, subtotal: Double): Result<RewardInfo>
    {
        val userId = UserRepository().user?.id
        return if (promotion == RewardInfo.Promotion.Loyalty) Backend.applyReward(code, storeId, subtotal, userId)
        else Backend.applyVoucher(code, storeId, subtotal, userId)
    }

    /**
     * The order this cart makes at the store, with the fee the customer was shown.
     */
    fun orderRequest(storeId: Long): OrderRequest = cart().let { cart ->
        OrderRequest(storeId, cart.items.map { OrderLine(it.menuItem.id ?: 0, it.quantity, it.options.mapNotNull(Item::id)) },
                     takeout = cart.takeout, address = cart.address.takeUnless { cart.takeout },
                     deliveryFee = terms(storeId, cart).getOrNull()?.deliveryFee, voucherCode = cart.promotion?.takeIf { it.discount > 0 }?.code,
                     notes = cart.notes.ifEmpty { null }, scheduledDate = cart.scheduledDate)
    }

    companion object
    {
        private const val CART_KEY = "cart"
    }
}
