/*
 * Builds a recycler adapter that renders country items through CountryViewDeligate and passes each
 * tapped item's click data to clickAction.
 */
package ru.belnolor.authorization.ui.country.adapter

import ru.belnolor.authorization.ui.country.view.CountryViewDeligate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class CountriesAdapter(
    clickAction: (ClickData) -> Unit
) : RecyclerAdapterDelegated(
    CountryViewDeligate(clickAction = clickAction)
)
