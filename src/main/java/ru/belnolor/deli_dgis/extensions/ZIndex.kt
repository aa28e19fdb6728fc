/*
 * Lets two ZIndex values be added with +: ZIndex(2) + ZIndex(3) gives ZIndex(5).
 */
package ru.belnolor.deli_dgis.extensions

import ru.alneria.sdk.map.ZIndex

internal operator fun ZIndex.plus(zIndex: ZIndex): ZIndex {
    return ZIndex(value + zIndex.value)
}
