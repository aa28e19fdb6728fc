package ru.belnolor.drawer.domain.interactor

/**
 * Declares no members.
 */
interface DrawerConfigObserver
