/*
 * Write side of the drawer config; in DrawerConfigInteractor each call replaces one entry, title
 * and action together.
 */
package ru.belnolor.drawer.domain.interactor

import ru.belnolor.common.domain.entity.UiBlockAction

interface DrawerConfigPublisher {
    fun updateShakerTitle(title: String)
    fun updateDeliClub(title: String, action: UiBlockAction?)
    fun updateWallet(title: String, action: UiBlockAction?)
}
