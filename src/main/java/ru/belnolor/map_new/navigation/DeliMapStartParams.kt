/*
 * Serializable launch settings for the map screen, giving the initial camera target and which
 * gestures are allowed. Only scaling is on by default.
 */
package ru.belnolor.map_new.navigation

import ru.belnolor.util.data.LatLon
import java.io.Serializable

data class DeliMapStartParams(
  val initialLocation: InitialLocation,
  val allowRotate: Boolean = false,
  val allowTilt: Boolean = false,
  val allowScale: Boolean = true,
) : Serializable {

  /**
   * A custom area carries an explicit coordinate list, while the other cases are fixed singletons.
   */
  sealed class InitialLocation : Serializable {

    object CurrentUser : InitialLocation()

    object CurrentRegion : InitialLocation()

    data class CustomArea(
      val coordinates: List<LatLon>
    ) : InitialLocation()

    object World: InitialLocation()
  }

  companion object {
    /**
     * Starts at the current region with the default gesture flags.
     */
    fun defaults() : DeliMapStartParams{
      return DeliMapStartParams(InitialLocation.CurrentRegion)
    }
  }
}
