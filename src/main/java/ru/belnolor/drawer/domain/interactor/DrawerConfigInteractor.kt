/*
 * Holds the drawer config in one state flow, written through the publisher methods and read back
 * through the observer's get. Each update replaces just one entry via copy and leaves the other
 * two as they were.
 */
package ru.belnolor.drawer.domain.interactor

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.drawer.domain.entity.DrawerConfig

class DrawerConfigInteractor : DrawerConfigPublisher, DrawerConfigObserver {

    /**
     * Starts with all three entries null; update retries its lambda until the swap succeeds, so
     * concurrent updates to different entries don't overwrite each other.
     */
    private val configState: MutableStateFlow<DrawerConfig> = MutableStateFlow(DrawerConfig())

    override fun get(): DrawerConfig = configState.value

    override fun updateShakerTitle(title: String) {
        // Action is left null here, so any action set earlier for the shaker is dropped.
        configState.update { it.copy(shaker = DrawerConfig.Item(title)) }
    }

    override fun updateDeliClub(title: String, action: UiBlockAction?) {
        configState.update { it.copy(deliClub = DrawerConfig.Item(title, action)) }
    }

    override fun updateWallet(title: String, action: UiBlockAction?) {
        configState.update { it.copy(wallet = DrawerConfig.Item(title, action)) }
    }
}
