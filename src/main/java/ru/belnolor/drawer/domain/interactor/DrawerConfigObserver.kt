package ru.belnolor.drawer.domain.interactor

import ru.belnolor.drawer.domain.entity.DrawerConfig

/**
 * Gives the drawer config as the publisher last left it.
 */
interface DrawerConfigObserver {
    fun get(): DrawerConfig
}
