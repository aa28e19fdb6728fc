/*
 * Re-exports the SDK map type publicly under the name Map in this package.
 */
package ru.belnolor.deli_dgis.alias

public typealias Map = ru.alneria.sdk.map.Map
