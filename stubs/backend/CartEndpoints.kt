// Stands in for the store's backend server: what it answers about a cart before checkout (fees,
// availability, rewards, upsell).
package backend

import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.RewardInfo
import com.ellenia.direto.model.entity.Store

/**
 * The store's terms for a cart: the store (hours, open state, minimum order, free-delivery
 * subtotal, the fee it quotes for an address), the fee charged now, the menu items of the cart
 * it cannot serve and up to three items to offer with it.
 */
class CartTerms(val store: Store, val deliveryFee: Double, val unavailable: List<Item>, val upsell: List<Item>)

fun Backend.cartTerms(storeId: Long, itemIds: List<Long>, subtotal: Double, takeout: Boolean): Result<CartTerms>
{
    val store = findStore(storeId) ?: return failure(Backend.NOT_FOUND, "Loja não encontrada")
    val menu = store.categories.flatMap { it.items }
    val unavailable = itemIds.distinct().map { id -> menu.firstOrNull { it.id == id } ?: Item(id) }.filter { !it.available || it.name == null }
    val upsell = menu.filter { it.available && it.pizza == null && it.id !in itemIds }.take(3)
    return Result.success(CartTerms(store, deliveryFee(store, subtotal, takeout), unavailable, upsell))
}

/**
 * A loyalty reward: a code of the brand's with the rules of a voucher, for customers who are
 * logged in.
 */
fun Backend.applyReward(code: String, storeId: Long, subtotal: Double, userId: Long?): Result<RewardInfo> =
    if (userId == null) failure(Backend.INVALID_VOUCHER, "Entre na sua conta para usar recompensas")
    else applyVoucher(code, storeId, subtotal, userId).map { it.copy(promotion = RewardInfo.Promotion.Loyalty) }
