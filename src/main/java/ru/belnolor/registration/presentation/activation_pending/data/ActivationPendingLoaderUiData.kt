/*
 * A single stateless list item that marks the loading placeholder in the activation-pending list.
 */
package ru.belnolor.registration.presentation.activation_pending.data

import ru.belnolor.util.android.utils.recycler.UiData

object ActivationPendingLoaderUiData : UiData
