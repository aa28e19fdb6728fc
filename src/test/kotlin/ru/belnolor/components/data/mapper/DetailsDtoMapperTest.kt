/*
 * Checks how DetailsDtoMapper, built from the real topic and header mappers, turns a hint into
 * header, content and action blocks, both with and without a block provider for the hint's
 * buttons.
 */
package ru.belnolor.components.data.mapper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.HintDto
import ru.belnolor.common.data.dto.InfoTopicDto
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.InfoTopicUiBlock

class DetailsDtoMapperTest {

    private val mapper = DetailsDtoMapper(InfoTopicDtoMapper(), HeaderDtoMapper(SizeDtoMapper()))

    /**
     * The second topic has a blank title and empty text and is absent from both expected lists, so
     * topics like it are dropped.
     */
    private val hint = HintDto(
        title = "Parking",
        subtitle = "Rules",
        items = listOf(InfoTopicDto("Zone", "Green only"), InfoTopicDto(" ", "")),
        buttons = listOf(ButtonItemDto("Ok", null, null, null, null, null, null)),
    )

    @Test
    fun `hint topics come first, its buttons follow them in the content`() {
        // The provider turns each button into a topic titled with the button's text, so 'Ok'
        // appears after the hint's own topics.
        val details = mapper.mapHint(hint) { InfoTopicUiBlock(it.title.orEmpty(), "") }

        assertEquals(HeaderUiBlock(title = "Parking", subTitle = "Rules"), details.headerBlock)
        assertEquals(
            listOf(InfoTopicUiBlock("Zone", "Green only"), InfoTopicUiBlock("Ok", "")),
            details.contentBlocks,
        )
        assertTrue(details.actionsBlocks.isEmpty())
        // A hint is expected to map with its divider flag set.
        assertTrue(details.divider)
    }

    @Test
    fun `without a block provider the hint's buttons are dropped`() {
        assertEquals(listOf(InfoTopicUiBlock("Zone", "Green only")), mapper.mapHint(hint).contentBlocks)
    }
}
