package com.ellenia.direto.interfaces

/**
 * A tab of the store screen's bottom navigation.
 */
interface NavigationTabInterface {
    fun scrollToTop()
}
