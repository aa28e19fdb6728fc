/*
 * Declares an empty singleton object in the navigation params package.
 */
package ru.belnolor.core.navigation.params

object NavigationConstants
