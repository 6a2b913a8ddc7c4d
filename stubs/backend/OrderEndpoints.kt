// Stands in for the store's backend server: the order calls (fees, vouchers, placing and following
// orders).
package backend

import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.BrandSetting
import com.ellenia.direto.model.entity.ExtraPaymentData
import com.ellenia.direto.model.entity.RewardInfo
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.MissingField
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

/**
 * One cart line: the menu item, how many, and the ids of the options and pizza flavours picked.
 */
class OrderLine(val itemId: Long, val quantity: Int = 1, val optionIds: List<Long> = emptyList())

/**
 * An order as the app sends it. `deliveryFee` is the fee the customer was shown. Paid on delivery
 * with `paymentMethodId` (cash with `changeFor`), or online with `card`.
 */
data class OrderRequest(val storeId: Long,
                        val lines: List<OrderLine>,
                        val userId: Long? = null,
                        val takeout: Boolean = false,
                        val address: Address? = null,
                        val deliveryFee: Double? = null,
                        val paymentMethodId: String? = null,
                        val changeFor: Double? = null,
                        val card: Card? = null,
                        val voucherCode: String? = null,
                        val notes: String? = null,
                        val scheduledDate: String? = null)

// Free for takeout and from the store's free-delivery subtotal on.
fun Backend.deliveryFee(store: Store, subtotal: Double, takeout: Boolean): Double =
    if (takeout || store.freeDeliveryAbove?.let { subtotal >= it } == true) 0.0 else store.deliveryFee

/**
 * The discount a voucher gives on `subtotal` at the store, following its rules (see Voucher).
 */
fun Backend.applyVoucher(code: String, storeId: Long, subtotal: Double, userId: Long?): Result<RewardInfo>
{
    val voucher = vouchers.firstOrNull { it.code.equals(code, ignoreCase = true) }
    val minimum = voucher?.minimumOrder ?: 0.0
    return when
    {
        voucher == null || (voucher.storeId != null && voucher.storeId != storeId) ->
            failure(Backend.INVALID_VOUCHER, "Cupom inválido para esta loja")
        subtotal < minimum -> failure(Backend.INVALID_VOUCHER, "Este cupom vale para pedidos a partir de ${money(minimum)}")
        voucher.firstOrderOnly == true && userId != null && orderOwners.containsValue(userId) ->
            failure(Backend.INVALID_VOUCHER, "Este cupom vale só para o primeiro pedido")
        else ->
        {
            val discount = voucher.percentage?.let { subtotal * it / 100 } ?: voucher.value ?: 0.0
            Result.success(RewardInfo(RewardInfo.Promotion.Voucher, voucher.code, cents(minOf(discount, subtotal))))
        }
    }
}

/**
 * Prices the lines from the store's menu (item price, plus each option picked as many times as it is picked, plus the dearest
 * pizza flavour picked) and takes the order when the store is open (or it is scheduled and the
 * store takes scheduled orders), every item is available, the minimum order is reached, the customer's details are complete, the
 * voucher applies, the fee shown is the fee and the payment goes through. A new order waits for
 * the store's approval.
 */
fun Backend.placeOrder(request: OrderRequest): Result<CompleteOrder>
{
    val store = findStore(request.storeId) ?: return failure(Backend.NOT_FOUND, "Loja não encontrada")
    if (store.isClosed || !store.isOpen && request.scheduledDate == null) return failure(Backend.STORE_CLOSED, "A loja está fechada agora")
    val menu = store.categories.flatMap { it.items }
    val items = request.lines.map { line ->
        val item = menu.firstOrNull { it.id == line.itemId }
        if (item == null || !item.available) return failure(Backend.ITEM_UNAVAILABLE, "${item?.name ?: "Um item"} não está disponível")
        val options = line.optionIds.mapNotNull { id -> item.options.orEmpty().flatMap { it.options }.firstOrNull { it.id == id } }
        val flavours = item.pizza?.flavours.orEmpty().filter { it.id in line.optionIds }
        val price = (item.price ?: 0.0) + options.sumOf { it.price ?: 0.0 } + (flavours.maxOfOrNull { it.price ?: 0.0 } ?: 0.0)
        item.copy(price = price, quantity = line.quantity, pizza = null, options = null,
                  description = (flavours + options).joinToString { it.name.orEmpty() })
    }
    val subtotal = cents(items.sumOf { it.price!! * it.quantity!! })
    if (subtotal < store.minimumOrder) return failure(Backend.MINIMUM_ORDER, "O pedido mínimo desta loja é ${money(store.minimumOrder)}")

    val user = users.firstOrNull { it.id != null && it.id == request.userId }
    val missing = listOfNotNull("name".takeIf { user?.name.isNullOrBlank() },
                                "telephone".takeIf { user?.phone.isNullOrBlank() },
                                "document".takeIf { brandSetting.documentRequirement() == BrandSetting.SignupRequirement.REQUIRED && user?.document.isNullOrBlank() },
                                "address".takeIf { !request.takeout && request.address?.isComplete() != true })
    if (missing.isNotEmpty()) return Result.failure(BackendError(Backend.MISSING_FIELDS, "Faltam dados para concluir o pedido", missing.map(::MissingField)))

    val reward = request.voucherCode?.let { code -> applyVoucher(code, store.id, subtotal, user?.id).getOrElse { return Result.failure(it) } }
    val discount = reward?.discount ?: 0.0
    val fee = deliveryFee(store, subtotal, request.takeout)
    if (request.deliveryFee != null && abs(request.deliveryFee - fee) > 0.005)
        return Result.failure(BackendError(Backend.DELIVERY_FEE_CHANGED, "A taxa de entrega agora é ${money(fee)}", fee = fee))
    val total = cents(subtotal - discount + fee)

    val card = request.card
    val method = store.paymentMethods.firstOrNull { it.id == request.paymentMethodId && it.available != false }
    when
    {
        card != null && !store.onlinePayment -> return failure(Backend.PAYMENT_REFUSED, "Esta loja não aceita pagamento online")
        card != null -> cardRefusal(card)?.let { return Result.failure(it) }
        method == null -> return failure(Backend.PAYMENT_REFUSED, "Forma de pagamento indisponível")
        request.changeFor != null && request.changeFor < total -> return failure(Backend.INVALID_CHANGE, "O troco deve ser para mais de ${money(total)}")
    }

    val id = (orders.maxOfOrNull { it.orderId ?: 0 } ?: 1000) + 1
    val brand = card?.let { brandOf(it.cardNumber) }
    val split = card?.installmentCount
    val order = CompleteOrder(orderId = id, status = BasicOrder.StatusType.WAITING_APPROVAL.code, total = total,
                              created = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(now().time),
                              scheduledDate = request.scheduledDate, isDeleted = false, storesId = store.id,
                              isOnlinePayment = card != null, subtotalDouble = subtotal, deliveryFeeDouble = fee,
                              discountDouble = discount, notes = request.notes,
                              payment = if (card != null) brand?.brand else method?.name,
                              paymentData = request.changeFor?.let { ExtraPaymentData(it) },
                              paymentEncoded = if (card != null) brand?.code else method?.code,
                              cardLastNumbers = card?.cardNumber?.filter(Char::isDigit)?.takeLast(4), split = split,
                              installmentValue = split?.let { cents(total / it) }, canBeRepeated = true,
                              address = request.address.takeUnless { request.takeout },
                              voucher = vouchers.firstOrNull { it.code == reward?.code }, items = items)
    orders += order
    user?.id?.let { orderOwners[id] = it }
    return Result.success(order)
}

fun Backend.findOrder(id: Long): CompleteOrder? = orders.firstOrNull { it.orderId == id }

