/*
 * Marker interface with no members, so nothing is callable through this type.
 */
package ru.belnolor.deeplink.navigation.starter

interface LoginSetupFromDeeplinkStarter
