/*
 * Marker interface for values returned through navigation; it declares no members.
 */
package ru.belnolor.rents_long.navigation.result

interface NavigationResult
