/*
 * A stateless singleton UiData entry; every use is the same instance.
 */
package ru.belnolor.rents_long.presentation.address.data

import ru.belnolor.util.android.utils.recycler.UiData

object DeliveryZonesLoadError : UiData
