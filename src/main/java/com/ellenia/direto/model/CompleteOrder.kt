/*
 * Holds a full order decoded from JSON by Gson through the SerializedName keys, and lets it pass
 * between Android components as a Parcelable. The raw nullable fields come straight from the JSON.
 * Derived getters turn them into display values: a localized payment name, a single voucher code
 * and non-null amounts. toOrder builds the smaller Order entity from some of these fields.
 * writeToParcel and createFromParcel are a pair that must keep the same field order and
 * presence-flag layout, and equals, hashCode and toString all cover every constructor property.
 */
package com.ellenia.direto.model

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.ExtraPaymentData
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.utils.PaymentMethodUtil
import com.ellenia.homeFood.R
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so on the JVM Kotlin also emits a no-argument constructor. The
 * private fields are read only through the derived getters and the parcel and equality methods
 * below.
 */
class CompleteOrder(@SerializedName("id") val orderId: Long? = null,
                    @SerializedName("status") override val status: String? = null,
                    @SerializedName("total_numeric") override val total: Double? = null,
                    @SerializedName("created") override val created: String? = null,
                    @SerializedName("scheduled_date") override val scheduledDate: String? = null,
                    @SerializedName("is_deleted") override val isDeleted: Boolean? = false,
                    @SerializedName("stores_id") private val storesId: Long? = null,
                    @SerializedName("status_reason") val statusReason: String? = null,
                    @SerializedName("tracking_url") val trackingUrl: String? = null,
                    @SerializedName("cancelled_by_user") override val cancelledByUser: Boolean? = false,
                    @SerializedName("approved_time") private val approvedTime: String? = null,//TODO verificar o tipo dados retornado
                    @SerializedName("is_online_payment") val isOnlinePayment: Boolean? = false,
                    @SerializedName("subtotal_numeric") private val subtotalDouble: Double? = null,
                    @SerializedName("delivery_fee_numeric") private val deliveryFeeDouble: Double? = null,
                    @SerializedName("discount_numeric") private val discountDouble: Double? = null,
                    @SerializedName("notes") val notes: String? = null,
                    @SerializedName("payment") private val payment: String? = null,
                    @SerializedName("payment_data") private val paymentData: ExtraPaymentData? = null,
                    @SerializedName("payment_encoded") private val paymentEncoded: String? = null,
                    @SerializedName("card_last_numbers") val cardLastNumbers: String? = null,
                    @SerializedName("split") val split: Int? = null,
                    @SerializedName("split_rate") val splitRate: Double? = null,
                    @SerializedName("installment_value") val installmentValue: Double? = null,
                    @SerializedName("can_be_repeated") val canBeRepeated: Boolean? = false,
                    @SerializedName("address") val address: Address? = null,
                    @SerializedName("loyaltyprogram") val loyaltyProgram: LoyaltyProgram? = null,
                    @SerializedName("member_get_member") private val memberGetMember: Voucher? = null,
                    @SerializedName("voucher") private val voucher: Voucher? = null,
                    @SerializedName("items") val items: List<Item>? = null) : BasicOrder(), Parcelable
{

  // An order with no address counts as incomplete rather than unknown, so this getter never
  // actually returns null.
  override val isAddressComplete: Boolean?
      get() = address?.isComplete() ?: false

  val paymentName: String?
    get()
    {
        // Maps the encoded payment code to a localized label taken from the app-wide context. A
        // null code is passed on as an empty string, so the result for it depends only on what
        // fromCode returns.
        val name = when(PaymentMethodUtil.PaymentMethod.fromCode(paymentEncoded ?: ""))
        {
          PaymentMethodUtil.PaymentMethod.ALELO -> DeliveryApplication.context.getString(R.string.pay_alelo_name)
          PaymentMethodUtil.PaymentMethod.AMERICAEXPRESS -> DeliveryApplication.context.getString(R.string.pay_amex_name)
          PaymentMethodUtil.PaymentMethod.BANRISUL -> DeliveryApplication.context.getString(R.string.pay_banrisul_name)
          PaymentMethodUtil.PaymentMethod.DINERSCLUB -> DeliveryApplication.context.getString(R.string.pay_diners_name)
          PaymentMethodUtil.PaymentMethod.DISCOVER -> DeliveryApplication.context.getString(R.string.pay_discover_name)
          PaymentMethodUtil.PaymentMethod.ELO -> DeliveryApplication.context.getString(R.string.pay_elo_name)
          PaymentMethodUtil.PaymentMethod.GREENCARD -> DeliveryApplication.context.getString(R.string.pay_greencard_refeicao)
          PaymentMethodUtil.PaymentMethod.HIPERCARD -> DeliveryApplication.context.getString(R.string.pay_hipercard_name)
          PaymentMethodUtil.PaymentMethod.MAESTRO -> DeliveryApplication.context.getString(R.string.pay_maestro_name)
          PaymentMethodUtil.PaymentMethod.MASTER_CARD -> DeliveryApplication.context.getString(R.string.pay_mastercard_name)
          PaymentMethodUtil.PaymentMethod.MONEY -> DeliveryApplication.context.getString(R.string.pay_money_name)
          PaymentMethodUtil.PaymentMethod.PIX -> DeliveryApplication.context.getString(R.string.pix)
          PaymentMethodUtil.PaymentMethod.REDECARD -> DeliveryApplication.context.getString(R.string.pay_rede_name)
          PaymentMethodUtil.PaymentMethod.SODEXO -> DeliveryApplication.context.getString(R.string.pay_sodexo_name)
          PaymentMethodUtil.PaymentMethod.TICKET_REFEICAO -> DeliveryApplication.context.getString(R.string.pay_ticket_name)
          PaymentMethodUtil.PaymentMethod.VISA_CARD -> DeliveryApplication.context.getString(R.string.pay_visa_name)
          PaymentMethodUtil.PaymentMethod.VISA_ELECTRON -> DeliveryApplication.context.getString(R.string.pay_visa_electron_name)
          PaymentMethodUtil.PaymentMethod.VR_ALIMENTOS -> DeliveryApplication.context.getString(R.string.pay_vr_name)
          // OTHER gives no label, which makes the getter fall back to the raw payment text below.
          PaymentMethodUtil.PaymentMethod.OTHER -> null
        }

        // For example, a code that maps to PIX returns the pix string resource, while an OTHER
        // code returns the payment field unchanged, which may itself be null.
        return name ?: payment
    }

  // Picks one code by fixed priority: voucher first, then loyalty program, then member-get-member.
  // If all three are present only the voucher code is returned, and a present object whose code is
  // null still stops the search and yields null.
  val voucherCode: String?
    get() = when
    {
      voucher != null -> voucher.code
      loyaltyProgram != null -> loyaltyProgram.code
      memberGetMember != null -> memberGetMember.code
      else -> null
    }

  fun toOrder(): Order
  {
    // The arguments are positional and must follow Order's constructor order. isAddressComplete is
    // passed as its computed value, so a missing address becomes false. Items, the address itself
    // and the amounts other than total are not carried over.
    return Order(orderId, status, storesId, total, created, scheduledDate, isDeleted, isAddressComplete, paymentData)
  }

  // Uses the same empty-string substitution as paymentName. What each index means is defined by
  // PaymentMethodUtil.
  val paymentMethodIndex: Int
      get() = PaymentMethodUtil.getPaymentMethodIndex(paymentEncoded ?: "")


  // A missing amount reads as zero, so arithmetic on subtotal, deliveryFee and discount needs no
  // null checks. For example, with deliveryFeeDouble null and an address fee value of 5.0,
  // deliveryFee gives 5.0, and with both missing it gives 0.0.
  val subtotal: Double
      get() = subtotalDouble ?: 0.0

  // Falls back to the address's delivery fee when the order has none
  val deliveryFee: Double
    get() = deliveryFeeDouble ?: address?.deliveryFee?.value ?: 0.0

  // A null discount reads as 0.0, so callers cannot tell "no discount sent" apart from a zero
  // discount.
  val discount: Double
    get() = discountDouble ?: 0.0

  override fun describeContents(): Int
  {
    // This class writes no file descriptors itself, so it reports no special contents.
    return 0
  }

  // Nullable values are written as a presence flag (0 or 1) followed by the value
  override fun writeToParcel(dest: Parcel, flags: Int)
  {
    // The order of these writes is the wire format. createFromParcel reads the same fields in the
    // same sequence, so adding, removing or reordering a field here without the matching change
    // there shifts every later read.
    if (orderId == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeLong(orderId) }
    // Strings go through writeString, which encodes null itself, so they need no presence flag.
    dest.writeString(this.status)
    if (total == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeDouble(total) }
    dest.writeString(this.created)
    dest.writeString(this.scheduledDate)
    // A Boolean is stored as an int after its presence flag, 1 for true and 0 for false. For
    // example, isDeleted false writes 1 then 0, while null writes only 0.
    if (isDeleted == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(if (isDeleted) 1 else 0) }
    if (storesId == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeLong(storesId) }
    dest.writeString(this.statusReason)
    dest.writeString(this.trackingUrl)
    if (cancelledByUser == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(if (cancelledByUser) 1 else 0) }
    dest.writeString(this.approvedTime)
    if (isOnlinePayment == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(if (isOnlinePayment) 1 else 0) }
    if (subtotalDouble == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeDouble(subtotalDouble) }
    if (deliveryFeeDouble == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeDouble(deliveryFeeDouble) }
    if (discountDouble == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeDouble(discountDouble) }
    dest.writeString(this.notes)
    dest.writeString(this.payment)
    // Nested parcelables are written inline through their own writeToParcel, with no class name.
    // The reader must therefore call the matching CREATOR directly, in the same position.
    if (paymentData == null) dest.writeInt(0) else { dest.writeInt(1); paymentData.writeToParcel(dest, flags) }
    dest.writeString(this.paymentEncoded)
    dest.writeString(this.cardLastNumbers)
    if (split == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(split) }
    if (splitRate == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeDouble(splitRate) }
    if (installmentValue == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeDouble(installmentValue) }
    if (canBeRepeated == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(if (canBeRepeated) 1 else 0) }
    if (address == null) dest.writeInt(0) else { dest.writeInt(1); address.writeToParcel(dest, flags) }
    if (loyaltyProgram == null) dest.writeInt(0) else { dest.writeInt(1); loyaltyProgram.writeToParcel(dest, flags) }
    if (memberGetMember == null) dest.writeInt(0) else { dest.writeInt(1); memberGetMember.writeToParcel(dest, flags) }
    if (voucher == null) dest.writeInt(0) else { dest.writeInt(1); voucher.writeToParcel(dest, flags) }
    // Items are written as a presence flag, then the count, then each item inline. An empty list
    // writes 1 and then 0, and it reads back as an empty list, not as null.
    if (items == null)
    {
      dest.writeInt(0)
    }
    else
    {
      dest.writeInt(1)
      dest.writeInt(items.size)
      for (item in items)
      {
        item.writeToParcel(dest, flags)
      }
    }
  }

  override fun equals(other: Any?): Boolean
  {
    if (this === other)
    {
      return true
    }

    if (other !is CompleteOrder)
    {
      return false
    }

    // Compares every constructor property, including the private ones. For the address, payment
    // data, vouchers, loyalty program and item list it relies on those types' own equals.
    return orderId == other.orderId &&
            status == other.status &&
            total == other.total &&
            created == other.created &&
            scheduledDate == other.scheduledDate &&
            isDeleted == other.isDeleted &&
            storesId == other.storesId &&
            statusReason == other.statusReason &&
            trackingUrl == other.trackingUrl &&
            cancelledByUser == other.cancelledByUser &&
            approvedTime == other.approvedTime &&
            isOnlinePayment == other.isOnlinePayment &&
            subtotalDouble == other.subtotalDouble &&
            deliveryFeeDouble == other.deliveryFeeDouble &&
            discountDouble == other.discountDouble &&
            notes == other.notes &&
            payment == other.payment &&
            paymentData == other.paymentData &&
            paymentEncoded == other.paymentEncoded &&
            cardLastNumbers == other.cardLastNumbers &&
            split == other.split &&
            splitRate == other.splitRate &&
            installmentValue == other.installmentValue &&
            canBeRepeated == other.canBeRepeated &&
            address == other.address &&
            loyaltyProgram == other.loyaltyProgram &&
            memberGetMember == other.memberGetMember &&
            voucher == other.voucher &&
            items == other.items
  }

  override fun hashCode(): Int
  {
    // Uses the same properties as equals, so equal orders hash equally. Kotlin's hashCode on a
    // nullable receiver gives 0 for null, so null fields need no special case.
    var result = orderId.hashCode()
    // Each step multiplies by 31 before adding the next field's hash, so the field order changes
    // the result, and overflow wraps as plain Int arithmetic does.
    result = 31 * result + status.hashCode()
    result = 31 * result + total.hashCode()
    result = 31 * result + created.hashCode()
    result = 31 * result + scheduledDate.hashCode()
    result = 31 * result + isDeleted.hashCode()
    result = 31 * result + storesId.hashCode()
    result = 31 * result + statusReason.hashCode()
    result = 31 * result + trackingUrl.hashCode()
    result = 31 * result + cancelledByUser.hashCode()
    result = 31 * result + approvedTime.hashCode()
    result = 31 * result + isOnlinePayment.hashCode()
    result = 31 * result + subtotalDouble.hashCode()
    result = 31 * result + deliveryFeeDouble.hashCode()
    result = 31 * result + discountDouble.hashCode()
    result = 31 * result + notes.hashCode()
    result = 31 * result + payment.hashCode()
    result = 31 * result + paymentData.hashCode()
    result = 31 * result + paymentEncoded.hashCode()
    result = 31 * result + cardLastNumbers.hashCode()
    result = 31 * result + split.hashCode()
    result = 31 * result + splitRate.hashCode()
    result = 31 * result + installmentValue.hashCode()
    result = 31 * result + canBeRepeated.hashCode()
    result = 31 * result + address.hashCode()
    result = 31 * result + loyaltyProgram.hashCode()
    result = 31 * result + memberGetMember.hashCode()
    result = 31 * result + voucher.hashCode()
    result = 31 * result + items.hashCode()
    return result
  }

  override fun toString(): String
  {
    // Some labels here, such as statusString, totalDouble or installmentsValue, differ from the
    // property names. Anything that parses this text must use these labels.
    return "CompleteOrder(id=$orderId, statusString=$status, totalDouble=$total, createdString=$created, scheduledString=$scheduledDate, isDeleted=$isDeleted, storesId=$storesId, statusReason=$statusReason, trackingUrl=$trackingUrl, cancelledByUser=$cancelledByUser, approvedTimeString=$approvedTime, isOnlinePayment=$isOnlinePayment, subtotalDouble=$subtotalDouble, deliveryFeeDouble=$deliveryFeeDouble, discountDouble=$discountDouble, notes=$notes, payment=$payment, extraPaymentData=$paymentData, paymentEncoded=$paymentEncoded, cardLastNumbers=$cardLastNumbers, split=$split, splitRate=$splitRate, installmentsValue=$installmentValue, canBeRepeated=$canBeRepeated, address=$address, loyaltyProgram=$loyaltyProgram, memberGetMember=$memberGetMember, voucher=$voucher, items=$items)"
  }

  // Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable uses to
  // rebuild instances.
  companion object CREATOR : Parcelable.Creator<CompleteOrder>
  {
    override fun createFromParcel(source: Parcel): CompleteOrder
    {
      // Each nullable read first takes the presence int. A 0 means null and nothing more is read
      // for that field; any other value means the value follows.
      val orderId = if (source.readInt() == 0) null else source.readLong()
      val status = source.readString()
      val total = if (source.readInt() == 0) null else source.readDouble()
      val created = source.readString()
      val scheduledDate = source.readString()
      // The stored int becomes a Boolean by comparing it with zero, which mirrors the 1 or 0
      // written for it.
      val isDeleted = if (source.readInt() == 0) null else source.readInt() != 0
      val storesId = if (source.readInt() == 0) null else source.readLong()
      val statusReason = source.readString()
      val trackingUrl = source.readString()
      val cancelledByUser = if (source.readInt() == 0) null else source.readInt() != 0
      val approvedTime = source.readString()
      val isOnlinePayment = if (source.readInt() == 0) null else source.readInt() != 0
      val subtotalDouble = if (source.readInt() == 0) null else source.readDouble()
      val deliveryFeeDouble = if (source.readInt() == 0) null else source.readDouble()
      val discountDouble = if (source.readInt() == 0) null else source.readDouble()
      val notes = source.readString()
      val payment = source.readString()
      // Nested objects are rebuilt by calling their CREATOR directly, which matches the inline
      // writes in writeToParcel.
      val paymentData = if (source.readInt() == 0) null else ExtraPaymentData.CREATOR.createFromParcel(source)
      val paymentEncoded = source.readString()
      val cardLastNumbers = source.readString()
      val split = if (source.readInt() == 0) null else source.readInt()
      val splitRate = if (source.readInt() == 0) null else source.readDouble()
      val installmentValue = if (source.readInt() == 0) null else source.readDouble()
      val canBeRepeated = if (source.readInt() == 0) null else source.readInt() != 0
      val address = if (source.readInt() == 0) null else Address.CREATOR.createFromParcel(source)
      val loyaltyProgram = if (source.readInt() == 0) null else LoyaltyProgram.CREATOR.createFromParcel(source)
      val memberGetMember = if (source.readInt() == 0) null else Voucher.CREATOR.createFromParcel(source)
      val voucher = if (source.readInt() == 0) null else Voucher.CREATOR.createFromParcel(source)
      val items = if (source.readInt() == 0)
      {
        null
      }
      else
      {
        // The stored size presizes the list and sets how many Item records are consumed. For
        // example, a stored size of 3 reads exactly three items before the list is returned.
        val size = source.readInt()
        val list = ArrayList<Item>(size)
        repeat(size) { list.add(Item.CREATOR.createFromParcel(source)) }
        list
      }
      // The arguments are passed by position in the primary constructor's order. Swapping two
      // values of the same type, such as status and created, would still compile but would put
      // data in the wrong fields.
      return CompleteOrder(orderId, status, total, created, scheduledDate, isDeleted, storesId, statusReason,
                           trackingUrl, cancelledByUser, approvedTime, isOnlinePayment, subtotalDouble,
                           deliveryFeeDouble, discountDouble, notes, payment, paymentData, paymentEncoded,
                           cardLastNumbers, split, splitRate, installmentValue, canBeRepeated, address,
                           loyaltyProgram, memberGetMember, voucher, items)
    }

    override fun newArray(size: Int): Array<CompleteOrder?>
    {
      // Returns an array of nulls for the framework to fill.
      return arrayOfNulls(size)
    }
  }

  // Exposes the private paymentData through the BasicOrder contract, so code outside this class
  // reaches it only through this property.
  override val extraPaymentData: ExtraPaymentData?
      get() = this.paymentData

}
