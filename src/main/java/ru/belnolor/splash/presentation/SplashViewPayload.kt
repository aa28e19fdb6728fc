/*
 * Holds a single flag saying whether the splash work succeeded.
 */
package ru.belnolor.splash.presentation

data class SplashViewPayload(val isWorkSuccess: Boolean)
