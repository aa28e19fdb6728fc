/*
 * Checks when a sheet's buttons get their background, using a minimal sheet whose buttons and
 * collapsibility are set per instance.
 */
package ru.belnolor.belnolor_core

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData

@RunWith(RobolectricTestRunner::class)
class DeliSheetViewModelTest {

    private class Sheet(private val buttons: List<Any>, private val collapsible: Boolean) : DeliSheetViewModel() {
        override fun getHeaderData() = BottomSheetHeaderData(title = null)
        override fun getContentUiData() = emptyList<Any>()
        override fun getButtonsUiData() = buttons
        override fun isCollapsible() = collapsible
    }

    private val Sheet.buttonsBackground get() = stateFlow.value.isButtonsBackgroundEnabled

    @Test
    fun `buttons get their background on a collapsible sheet, on a fixed one only once it fills the screen`() {
        val fixed = Sheet(listOf("pay"), collapsible = false)
        val before = fixed.buttonsBackground
        fixed.setFullScreenExpanded(true)

        // Expected in order: collapsible with buttons gives true; the fixed sheet gives false
        // before setFullScreenExpanded(true) and true after it. An empty button list gives false
        // even on a collapsible sheet.
        assertEquals(
            listOf(true, false, true, false),
            listOf(Sheet(listOf("pay"), true).buttonsBackground, before, fixed.buttonsBackground, Sheet(emptyList(), true).buttonsBackground),
        )
    }
}
