/*
 * Drives a profile screen in a RecyclerView from one flat list, items, where each row's section
 * picks both its view type and the holder built for it. The reload methods place each group after
 * the last row of the groups that come before it: user info and save rows first, then addresses
 * under a title, then cards under a title, then the option rows. Rows are changed in place, and
 * each change is reported through updateAdapter with a notify call at the matching index. The
 * callbacks on address, card and option rows come from the caller or from profileFragment.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.databinding.ItemAddressesBinding
import com.ellenia.direto.databinding.ItemSaveUserInfoBinding
import com.ellenia.direto.databinding.ItemUserCardBinding
import com.ellenia.direto.databinding.ItemUserInfoBinding
import com.ellenia.direto.databinding.ProfileOptionsBinding
import com.ellenia.direto.databinding.ProfileSectionHeaderBinding
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.holders.AddressesViewHolder
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.ProfileMoreViewHolder
import com.ellenia.direto.holders.ProfileSectionHeaderViewHolder
import com.ellenia.direto.holders.UserCardsViewHolder
import com.ellenia.direto.holders.profile.UserInfoViewHolder
import com.ellenia.direto.holders.profile.UserSaveInfoViewHolder
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.homeFood.R

class ProfileAdapter(val profileFragment: ProfileFragment, recyclerView: RecyclerView?): DeliveryAdapter() {

    /**
     * Overrides the base adapter's property with the view given to the constructor, which may be
     * null.
     */
    override var recyclerView: RecyclerView? = recyclerView

    /**
     * Every index used by getItemViewType, onBindViewHolder and the notify calls refers to this
     * list, so each change to it must be reported at the same index.
     */
    val items = ArrayList<ProfileItems>()

    /**
     * typeId is what getItemViewType returns and onCreateViewHolder matches on, so the values must
     * stay distinct.
     */
    enum class Sections(val typeId: Int) {
        SECTION_TITLE(0),
        INFO(1),
        SAVE_INFO(2),
        ADDRESSES(3),
        CREDITCARDS(4),
        MORE(5)
    }

    /**
     * addErrorUserInfo matches INFO rows by this value.
     */
    enum class UserInfoTypes {
        NAME,
        DOCUMENT,
        PHONE,
        EMAIL,
        DATE_OF_BIRTH
    }

    /**
     * Only section is always set, and it decides which other fields matter: text for titles and
     * option rows, userInfo and error for INFO, saveEnabled for SAVE_INFO, addressItem for
     * ADDRESSES, cardItem for CREDITCARDS, and color and action for MORE.
     */
    class ProfileItems(
        val section: Sections,
        var color: Int? = null,
        val text: String? = null,
        val userInfo: UserInfoValues? = null,
        val addressItem: ProfileAddress? = null,
        val cardItem: ProfileCard? = null,
        val action: (()->Unit)?  = null,
        var error: String? = null,
        var saveEnabled: Boolean = false
    )

    class UserInfoValues(
        val type: UserInfoTypes,
        var value: String?,
        val hint: String? = null,
        val editable: Boolean = true
    )

    /**
     * A null address marks the row where selectAddress inserts a new cart address, and
     * selectAddress is the only method here that changes selected.
     */
    class ProfileAddress(
        val address: Address?,
        val selectAddress: ((Address)->Unit),
        var selected: Boolean = false)

    class ProfileCard(
        val card: Card,
        val removerCard: ((Card)->Unit)
    )

    /**
     * With insert, rows from i onward shift down by one, so i may equal size. Without insert, the
     * row at i is replaced, so i must be below size, or ArrayList throws.
     */
    fun putItem(i: Int, item: ProfileItems, insert: Boolean) {

        if (insert) {
            items.add(i, item)
            updateAdapter { notifyItemInserted(i) }
        } else {
            items[i] = item
            updateAdapter { notifyItemChanged(i) }
        }
    }


    override fun getItemViewType(position: Int): Int {
        return items[position].section.typeId
    }

    /**
     * Every holder made here extends BaseViewHolder, which this cast relies on.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(items[position])
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            Sections.SECTION_TITLE.typeId -> {
                return ProfileSectionHeaderViewHolder(
                    ProfileSectionHeaderBinding.inflate(LayoutInflater.from(parent.context),parent,false))
            }

            Sections.INFO.typeId -> {
                return UserInfoViewHolder(ItemUserInfoBinding.inflate(LayoutInflater.from(parent.context),parent), this)
            }

            Sections.SAVE_INFO.typeId -> {
                return UserSaveInfoViewHolder(ItemSaveUserInfoBinding.inflate(LayoutInflater.from(parent.context),parent,false))
            }

            Sections.ADDRESSES.typeId -> {
                return AddressesViewHolder(ItemAddressesBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_addresses, parent, false)))
            }

            Sections.CREDITCARDS.typeId -> {
                return UserCardsViewHolder(ItemUserCardBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_user_card, parent, false)))
            }

            Sections.MORE.typeId -> {
                return ProfileMoreViewHolder(ProfileOptionsBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.profile_options, parent, false)))
            }

        }
        // Any view type not listed above falls back to a user info holder.
        return UserInfoViewHolder(ItemUserInfoBinding.inflate(LayoutInflater.from(parent.context),parent), this)
    }

    /**
     * Sets the error on every INFO row whose field type matches. Because index is overwritten on
     * each match, only the last matching position is notified.
     */
    fun addErrorUserInfo(userInfo: UserInfoValues, error: String) {
        var index = 0
        for (i in items.withIndex()) {
            if (i.value.section == Sections.INFO && i.value.userInfo?.type == userInfo.type) {
                i.value.error = error
                index = i.index
            }
        }
        updateAdapter { notifyItemChanged(index) }

    }

    /**
     * Changes only the first SAVE_INFO row, then notifies its position so it is bound again with
     * the new flag.
     */
    fun disableSaveButton() {
        val item = items.find { it.section == Sections.SAVE_INFO }
        val index = if (item != null)
            items.indexOf(item)
        else -1
        item?.saveEnabled = false
        updateAdapter { notifyItemChanged(index) }
    }

    /**
     * Same lookup as disableSaveButton, but sets the flag instead of clearing it.
     */
    fun enableSaveButton() {
        val item = items.find { it.section == Sections.SAVE_INFO }
        val index = if (item != null)
            items.indexOf(item)
        else -1
        item?.saveEnabled = true
        updateAdapter { notifyItemChanged(index) }
    }

    /**
     * Only the first address row equal to address under == is notified. A null argument matches a
     * row that holds no address.
     */
    fun refreshAddress(address: Address?) {
        for (i in items.withIndex()) {
            if (i.value.section == Sections.ADDRESSES) {
                if (i.value.addressItem?.address == address) {
                    updateAdapter { notifyItemChanged(i.index) }
                    return
                }
            }
        }
    }

    /**
     * Runs only when no address row exists yet. Example: a title at 0, INFO rows at 1..5 and
     * SAVE_INFO at 6 give index 7, so the addresses fill 7 onward and the title is then inserted
     * at 7 above them. With a null or empty list nothing is added, and with no INFO or SAVE_INFO
     * row the insert happens at 0.
     */
    fun reloadAddress(list: List<Address>?, selectAddress: (Address)->Unit) {
        var index = -1
        var notFound = true
        for (i in items.withIndex()) {

            if (i.value.section == Sections.INFO || i.value.section == Sections.SAVE_INFO)
                index = i.index
            if (i.value.section == Sections.ADDRESSES) {
                notFound = false
            }
        }
        if (notFound) {
            index += 1
            // Inserted in reverse at the same position so the original order is kept
            list?.reversed()?.forEach {
                items.add(index, ProfileItems(Sections.ADDRESSES, addressItem = ProfileAddress(it, selectAddress)))
                updateAdapter { notifyItemInserted(index) }
            }

            if (list?.isNotEmpty() == true) {
                items.add(index, ProfileItems(Sections.SECTION_TITLE, text = profileFragment.getString(R.string.addresses_section_title)))
                updateAdapter { notifyItemInserted(index) }
            }
        }

    }

    /**
     * Stops at the first card row, so index is the last INFO, ADDRESSES or SAVE_INFO row before
     * it. The card title sits at index + 1, which is why the step is 2 rather than 1. Example:
     * SAVE_INFO at 6, title at 7 and cards at 8..9 give index 8; old cards are removed and the new
     * ones fill 8 onward. Without existing cards, the step is 1 and a new title goes in first.
     */
    fun reloadCards(list: List<Card>, removeCard: (Card)->Unit) {
        var index = -1
        var firstCardFounded = false
        for (i in items.withIndex()) {
            if (i.value.section == Sections.INFO || i.value.section == Sections.ADDRESSES || i.value.section == Sections.SAVE_INFO)
                index = i.index
            if (i.value.section == Sections.CREDITCARDS) {
                firstCardFounded = true
                break
            }
        }
        items.removeAll { it.section == Sections.CREDITCARDS }
        index += if(firstCardFounded) {
            2
        } else {
            1
        }
        if (list.isEmpty()) {
            // With an empty list, the cards' title, just above that slot, is removed so no heading
            // is left with nothing under it.
            if (firstCardFounded && items[index - 1].section == Sections.SECTION_TITLE) {
                items.removeAt(index - 1)
            }
        } else {
            // Inserted in reverse at the same position so the original order is kept
            list.reversed().forEach {
                items.add(index, ProfileItems(Sections.CREDITCARDS, cardItem = ProfileCard(it, removeCard)))
            }
            if (!firstCardFounded) {
                items.add(index, ProfileItems(Sections.SECTION_TITLE, text = profileFragment.getString(R.string.cards)))
            }
        }
        // Rows were added and removed at several positions, so the whole set is reported as
        // changed.
        updateAdapter { notifyDataSetChanged() }
    }

    /**
     * Returns at the first MORE row, so the options are added only once. Each row goes in at the
     * same index, which leaves them in the order change password, promotional emails, logout, then
     * delete account in red, after the last info, address, card or save row.
     */
    fun reloadOtherOptions() {
        var index = -1
        for (i in items.withIndex()) {
            if (i.value.section == Sections.INFO || i.value.section == Sections.ADDRESSES || i.value.section == Sections.CREDITCARDS || i.value.section == Sections.SAVE_INFO)
                index = i.index

            if (i.value.section == Sections.MORE) {
                return
            }
        }
        index += 1
        items.add(index, ProfileItems(Sections.MORE, color = profileFragment.resources.getColor(R.color.red), text = profileFragment.getString(R.string.delete_account).trim(), action = profileFragment.deleteAccountAction))
        updateAdapter { notifyItemInserted(index) }
        items.add(index, ProfileItems(Sections.MORE, text = profileFragment.getString(R.string.logout).trim(), action = profileFragment.logoutAction))
        updateAdapter { notifyItemInserted(index) }
        items.add(index, ProfileItems(Sections.MORE, text = profileFragment.getString(R.string.promotional_emails).trim(), action = profileFragment.promotionalEmailsAction))
        updateAdapter { notifyItemInserted(index) }
        items.add(index, ProfileItems(Sections.MORE, text = profileFragment.getString(R.string.change_password).trim(), action = profileFragment.changePasswordAction))
        updateAdapter { notifyItemInserted(index) }
    }

    /**
     * Removes the first equal address row and does nothing when none matches. The addresses title
     * is kept even when the last address goes.
     */
    fun removeAddress(address: Address?) {
        val i = items.indexOfFirst { it.section == Sections.ADDRESSES && it.addressItem?.address == address }
        if (i > -1) {
            updateAdapter { notifyItemRemoved(i) }
            items.removeAt(i)
        }
    }

    /**
     * After a card is removed, if no card rows are left, the row just above it is taken as the
     * cards title and removed too. Example: title at 7 and a single card at 8 means row 8 and then
     * row 7 are removed.
     */
    fun removeCard(card: Card?) {
        val i = items.indexOfFirst { it.section == Sections.CREDITCARDS && it.cardItem?.card == card }
        if (i > -1) {
            updateAdapter { notifyItemRemoved(i) }
            items.removeAt(i)

            if (items.none { it.section == Sections.CREDITCARDS }) {
                updateAdapter { notifyItemRemoved(i-1) }
                items.removeAt(i - 1)
            }
        }
    }
    /**
     * Clears selected on every address row. Only the first match for cartAddress, or the first
     * null-address row, whichever comes first, is acted on, because addressNotRepeated stops the
     * search after that. Example: rows A (selected), B and a null row, with cartAddress C. A is
     * cleared, the null row's index is recorded, and C is inserted there as selected, pushing the
     * null row down. With cartAddress B, B is selected and nothing is inserted.
     */
    fun selectAddress(cartAddress: Address, selectAddress: (Address) -> Unit) {
        var nullAddressIndex = -1
        var addressNotRepeated = false
        for (i in items.withIndex()) {
            if (i.value.section == Sections.ADDRESSES) {
                val addressItem = i.value.addressItem
                if (addressItem != null) {
                    if (addressItem.selected) {
                        addressItem.selected = false
                        updateAdapter { notifyItemChanged(i.index) }
                    }
                }
                if (!addressNotRepeated) {
                    if (addressItem != null && addressItem.address != null) {
                        if (addressItem.address == cartAddress) {
                            addressItem.selected = true
                            updateAdapter { notifyItemChanged(i.index) }
                            addressNotRepeated = true
                            // Skips the null-address check, because the match already ends the
                            // search.
                            continue
                        }
                    }

                    if (i.value.addressItem?.address == null) {
                        nullAddressIndex = i.index
                        addressNotRepeated = true
                    }
                }
            }
        }
        if (nullAddressIndex > -1) {
            // No row is inserted when isIncomplete() is true, although earlier selections have
            // already been cleared.
            if (cartAddress.isIncomplete())
                return

            val profileItemAddress = ProfileAddress(cartAddress, selectAddress, true)
            items.add(nullAddressIndex, ProfileItems(Sections.ADDRESSES, addressItem = profileItemAddress))
            updateAdapter { notifyItemInserted(nullAddressIndex) }
        }
    }

    /**
     * Counts every row, titles and option rows included.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
