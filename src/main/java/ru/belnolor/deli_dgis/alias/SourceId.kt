/*
 * Gives String the name SourceId where it identifies a data source.
 */
package ru.belnolor.deli_dgis.alias

typealias SourceId = String
