/*
 * The splash screen state; the fragment shows its progress view exactly while isLoading is true.
 */
package ru.belnolor.splash.presentation

data class SplashViewState(val isLoading: Boolean)
