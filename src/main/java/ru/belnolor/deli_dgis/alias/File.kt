/*
 * Re-exports the SDK File type under this package with default visibility.
 */
package ru.belnolor.deli_dgis.alias

typealias File = ru.alneria.sdk.File
