/*
 * Checks CommonUiBlockMapper, built through PaymentsFixtures on Robolectric's application, by
 * mapping hand-made domain blocks and inspecting the row data that comes back. The cases cover a
 * list group that adds its title row and takes side padding off its children, the shapes and click
 * payloads of a tile gallery, and a group that passes the caller's scroll flag down to a promo
 * banner.
 */
package ru.belnolor.components.presentation.mapper

import ru.belnolor.payments.PaymentsFixtures
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.common.domain.entity.GalleryUiBlock
import ru.belnolor.common.domain.entity.InfoTopicUiBlock
import ru.belnolor.common.domain.entity.ListItemsGroupUiBlock
import ru.belnolor.common.domain.entity.ThinDividerUiBlock
import ru.belnolor.common.domain.entity.sdui.promo_banner.PromoBannerUiBlock
import ru.belnolor.components.data.ui.GalleryImageUiData
import ru.belnolor.components.data.ui.InfoTopicUiData
import ru.belnolor.components.data.ui.ThinDividerUiData
import ru.belnolor.components.data.ui.TileGalleryBlockUiData
import ru.belnolor.components.presentation.data.GalleryImagePayload
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.promo_banner.PromoBannerUiData
import ru.belnolor.util.android.domain.ResourceManagerImpl

/**
 * How server blocks become the rows the screens' lists draw.
 */
@RunWith(RobolectricTestRunner::class)
class CommonUiBlockMapperTest {

    private val context = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(context)
    private val gson = Gson()

    /**
     * Lazy, so the fixture is built the first time a test uses it.
     */
    private val mapper: CommonUiBlockMapper by lazy { PaymentsFixtures.commonUiBlockMapper(context) }

    @Test
    fun `a group shows its title first and its rows lose the side padding the group gives`() {
        val group = ListItemsGroupUiBlock(
            id = "rules",
            title = "Rules",
            additionalSubtitle = null,
            blocks = listOf(ThinDividerUiBlock, InfoTopicUiBlock("Zone", "Green only")),
        )

        // Two child blocks give three rows: the group's title first, then the children in order.
        val items = mapper.mapBlock(group)

        assertEquals(3, items.size)
        val title = items[0] as InfoTopicUiData
        assertEquals("Rules", title.title)
        // Only the title row keeps the space20 start padding; the child rows below are expected at
        // 0.
        assertEquals(Spaces.space20, title.paddingStart)
        assertEquals(0, (items[1] as ThinDividerUiData).sidePadding)
        assertEquals(0, (items[2] as InfoTopicUiData).paddingStart)
        // The same divider on the screen's own level keeps the side padding.
        assertEquals(Spaces.space20, (mapper.mapBlock(ThinDividerUiBlock).single() as ThinDividerUiData).sidePadding)
    }

    @Test
    fun `a tile gallery leads with one wide photo and a tap carries every photo and the tapped one`() {
        val urls = listOf("https://localhost/1.jpg", "https://localhost/2.jpg", "https://localhost/3.jpg")

        // Three URLs in and one gallery row out; single() fails if the mapper emits more than one
        // row.
        val gallery = mapper.mapBlock(GalleryUiBlock.TileGalleryUiBlock("photos", urls)).single() as TileGalleryBlockUiData

        val tiles = gallery.photos.map { it as GalleryImageUiData.Tile }
        // The first photo is wide and the rest are square, so three URLs give Rectangle, Square,
        // Square.
        assertEquals(
            listOf(
                GalleryImageUiData.Tile.Shape.Rectangle,
                GalleryImageUiData.Tile.Shape.Square,
                GalleryImageUiData.Tile.Shape.Square,
            ),
            tiles.map { it.shape },
        )
        // The second tile's payload holds the whole URL list, with that tile's own URL as the
        // selection.
        val payload = tiles[1].clickData?.payload as GalleryImagePayload
        assertEquals(urls, payload.imagesUrls)
        assertEquals(urls[1], payload.selectedImageUrl)
        // Each tile's click id is its own image URL.
        assertTrue(tiles.all { it.clickData?.id == it.imageUrl })
    }

    @Test
    fun `a promo banner inside a group keeps the caller's scroll setting`() {
        // An empty title adds no title row, unlike 'Rules' above, so the group maps to the banner
        // alone.
        val group = ListItemsGroupUiBlock(
            id = "offers",
            title = "",
            additionalSubtitle = null,
            blocks = listOf(PromoBannerUiBlock(items = listOf(PromoBannerUiBlock.Item(title = "Weekend")))),
        )

        // The flag given to the group is expected to reach the banner as isAutoScrollEnabled.
        val banner = mapper.mapBlock(group, horizontalContentScrollEnabled = false).single() as PromoBannerUiData

        assertFalse(banner.isAutoScrollEnabled)
    }
}
