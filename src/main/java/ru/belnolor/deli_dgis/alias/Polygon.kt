/*
 * Re-exports the SDK Polygon type with internal visibility for module use only.
 */
package ru.belnolor.deli_dgis.alias

internal typealias Polygon = ru.alneria.sdk.map.Polygon
