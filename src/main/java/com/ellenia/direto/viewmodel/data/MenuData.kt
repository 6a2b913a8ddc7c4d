/*
 * Models each kind of row in a store's menu list as a subclass of one sealed type, so a `when`
 * over it must cover every kind; EmptyView carries no data and is one shared object.
 */
package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.Item

/**
 * The rows of a store's menu.
 */
sealed class MenuData {

    data class Header(val title: String?, val subtitle: String?) : MenuData()

    data class MenuUserMessage(val message: String) : MenuData()

    data class SessionTitle(val title: String) : MenuData()

    data class Category(val name: String?) : MenuData()

    data class MenuItem(val item: Item) : MenuData()

    object EmptyView : MenuData()
}
