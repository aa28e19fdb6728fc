/*
 * One-off commands for the activation screen: show or hide the keyboard, or go back.
 */
package ru.belnolor.promocode.presentation.activation

sealed class PromoActivationViewCommand {

    data class ToggleKeyboard(val isVisible: Boolean): PromoActivationViewCommand()

    object Back : PromoActivationViewCommand()
}
