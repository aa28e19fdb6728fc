package ru.belnolor.main.navigation

import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import java.io.Serializable

/**
 * Screens the main screen can open first.
 */
sealed class MainDestination : Serializable {

    object Splash : MainDestination()

    object Map : MainDestination()

    object RideMinutes : MainDestination()

    /** The map, then the screen the deeplink leads to. */
    data class Deeplink(val deeplink: DeliDeeplink) : MainDestination()
}
