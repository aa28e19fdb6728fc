/*
 * Re-exports the SDK Context type internally for use within this module.
 */
package ru.belnolor.deli_dgis.alias

internal typealias Context = ru.alneria.sdk.Context
