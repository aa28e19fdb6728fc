/*
 * Checks how server colour states become a control's ColorParams. The NORMAL state gives the
 * default colour, and DISABLED and PRESSED fill their own slots. When either is absent it falls
 * back to the normal colour, and a null list or one without NORMAL gives null.
 */
package ru.belnolor.components.presentation.mapper.sdui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.belnolor.core_entity.entity.deli_kit.ControlColorState
import ru.belnolor.core_entity.entity.deli_kit.ControlState
import ru.belnolor.design_system.data.ColorParams

class ColorStatesUiMapperTest {

    private val mapper = ColorStatesUiMapper()

    @Test
    fun `server colour states become the control's colours`() {
        // The list order does not decide the slot: PRESSED comes first here, yet it lands in
        // pressedDefaultColor.
        val params = mapper.mapColorParams(
            listOf(
                ControlColorState(1, ControlState.PRESSED),
                ControlColorState(2, ControlState.NORMAL),
                ControlColorState(3, ControlState.DISABLED),
            )
        )

        assertEquals(ColorParams(defaultColor = 2, disabledColor = 3, pressedDefaultColor = 1), params)
    }

    @Test
    fun `missing disabled and pressed states reuse the normal colour`() {
        val params = mapper.mapColorParams(listOf(ControlColorState(5, ControlState.NORMAL)))

        assertEquals(ColorParams(defaultColor = 5, disabledColor = 5, pressedDefaultColor = 5), params)
    }

    @Test
    fun `no list or no normal state gives no colours`() {
        assertNull(mapper.mapColorParams(null))
        // A list with other states but no NORMAL still maps to null.
        assertNull(mapper.mapColorParams(listOf(ControlColorState(1, ControlState.DISABLED))))
    }
}
