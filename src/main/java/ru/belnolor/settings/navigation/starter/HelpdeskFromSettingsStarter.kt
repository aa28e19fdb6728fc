/*
 * Declares an empty interface, so implementers gain no callable members from it.
 */
package ru.belnolor.settings.navigation.starter

interface HelpdeskFromSettingsStarter {
}
