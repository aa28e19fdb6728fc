package ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar

import org.junit.Assert.assertEquals
import org.junit.Test

/** The tab bar's preview cases, as the preview tooling reads them. */
class TabBarPreviewProviderTest {

    @Test
    fun `the previews hold one, one, two, three and five tabs`() {
        assertEquals(listOf(1, 1, 2, 3, 5), TabBarPreviewProvider().values.map { it.items.size }.toList())
    }
}
