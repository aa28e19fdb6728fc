/*
 * Holds a navigation destination id with an optional argument bundle.
 */
package ru.belnolor.core.navigation

import android.os.Bundle

data class ScreenStartParams (val navId: Int, val bundle: Bundle?)
