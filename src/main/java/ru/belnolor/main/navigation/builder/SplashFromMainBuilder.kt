package ru.belnolor.main.navigation.builder

import androidx.fragment.app.Fragment

/**
 * Supplies the main screen with the splash screen.
 */
interface SplashFromMainBuilder {
    fun build(): Fragment
}
