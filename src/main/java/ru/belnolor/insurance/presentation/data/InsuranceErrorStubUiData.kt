/*
 * A single-instance list item, emitted as the only content in the Error state.
 */
package ru.belnolor.insurance.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

internal object InsuranceErrorStubUiData : UiData
