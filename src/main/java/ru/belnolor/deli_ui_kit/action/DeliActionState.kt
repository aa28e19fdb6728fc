/*
 * The states an action view can be in: loading, pill or sausage.
 */
package ru.belnolor.deli_ui_kit.action

sealed class DeliActionState {

    object Loading : DeliActionState()
    object Pill : DeliActionState()
    object Sausage : DeliActionState()
}
