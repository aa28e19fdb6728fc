/*
 * Builds a list adapter that draws citizenship items of two data types through two delegates, both
 * passing taps to the same click callback.
 */
package ru.belnolor.registration.ui.citizenship.adapter

import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.registration.ui.citizenship.view.CitizenshipViewDelegate
import ru.belnolor.registration.ui.citizenship.view.CitizenshipViewDelegateOld
import ru.belnolor.util.android.utils.recycler.ClickData

internal class CitizenshipChoiceAdapter(clickAction: (ClickData) -> Unit) :
    ModulesAdapter(
        listOf(CitizenshipViewDelegate(clickAction), CitizenshipViewDelegateOld(clickAction)),
        clickAction,
    )
