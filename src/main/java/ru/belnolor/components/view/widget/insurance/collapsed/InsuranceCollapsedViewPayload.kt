/*
 * Holds the widget's last bound data, which is null before the first bind.
 */
package ru.belnolor.components.view.widget.insurance.collapsed

import ru.belnolor.components.data.ui.InsuranceCollapsedUiData

data class InsuranceCollapsedViewPayload(
    val currentUiData: InsuranceCollapsedUiData?
)
