/*
 * Single shared exception, thrown when the InsetsManager is read before being set.
 */
package ru.belnolor.util.android.utils.insets_manager

object NoInsetsManagerException : NullPointerException("You should implement InsetsManager first!")
