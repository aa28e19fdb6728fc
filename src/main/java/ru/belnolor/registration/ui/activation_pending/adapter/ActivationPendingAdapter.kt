/*
 * Declares an empty ModulesAdapter subclass passing null for both constructor arguments.
 */
package ru.belnolor.registration.ui.activation_pending.adapter

import ru.belnolor.components.view.adapter.ModulesAdapter

class ActivationPendingAdapter protected constructor() : ModulesAdapter(null, null)
