/*
 * Taps that have nothing to pass are objects. The three data classes carry the tab bar item's
 * UiBlockAction, the location control's LocationActionState, and the shake challenge's start
 * parameters, so the handler gets what the tapped control needs.
 */
package ru.belnolor.cars.ui.view.map_overlay

import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams
import ru.belnolor.common.domain.entity.LocationActionState
import ru.belnolor.common.domain.entity.UiBlockAction

/**
 * What the user did on the map overlay; CarsFragment turns each into the view model's intent.
 */
sealed class MapOverlayAction {
    data object Burger : MapOverlayAction()
    data object Search : MapOverlayAction()
    data object FreeCars : MapOverlayAction()
    data object Support : MapOverlayAction()
    data object ProfileBonus : MapOverlayAction()
    data object Filters : MapOverlayAction()
    data object MoveToAddress : MapOverlayAction()
    data class TabBarItem(val item: UiBlockAction) : MapOverlayAction()
    data class Location(val state: LocationActionState) : MapOverlayAction()
    data class ChallengeShake(val challenge: ChallengeShakerStartParams) : MapOverlayAction()
}
