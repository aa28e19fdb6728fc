/*
 * Calls HelpdeskCategoriesUiDataMapper.buildUiItems directly and checks the kinds and order of the
 * rows it returns. It is given a map from each group to its expanded or collapsed state, a search
 * flag and a query. The mapper runs on real resources and a real SpannableBuilder from the
 * Robolectric application, so the heading string and the bold spans are the ones the app produces.
 */
package ru.belnolor.helpdesk

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.helpdesk.domain.entity.HelpdeskGroup
import ru.belnolor.helpdesk.domain.entity.HelpdeskTheme
import ru.belnolor.helpdesk.presentation.categories.data.CategoryEmptySearchUiData
import ru.belnolor.helpdesk.presentation.categories.data.CategoryGroupState
import ru.belnolor.helpdesk.presentation.categories.data.CategoryGroupUiData
import ru.belnolor.helpdesk.presentation.categories.data.CategoryNameUiData
import ru.belnolor.helpdesk.presentation.categories.data.CategorySubGroupUiData
import ru.belnolor.helpdesk.presentation.categories.data.CategoryThemeUiData
import ru.belnolor.helpdesk.presentation.categories.mapper.HelpdeskCategoriesUiDataMapper
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.domain.SpannableBuilder

/** The help desk's categories list: browsing groups and searching themes. */
@RunWith(RobolectricTestRunner::class)
class HelpdeskCategoriesListTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val mapper = HelpdeskCategoriesUiDataMapper(ResourceManagerImpl(context), SpannableBuilder(context))

    /**
     * Group g1 holds themes t1 and t2, and group g2 holds t3, so the tests can tell which themes
     * are kept by their ids.
     */
    private val payment = HelpdeskGroup(
        "g1", "Оплата",
        listOf(HelpdeskTheme("g1", "t1", "Двойное списание"), HelpdeskTheme("g1", "t2", "Возврат")),
    )
    private val car = HelpdeskGroup("g2", "Машина", listOf(HelpdeskTheme("g2", "t3", "Грязный салон")))

    @Test
    fun `browsing shows the title and the groups, with the themes of expanded ones only`() {
        // mapOf keeps insertion order, which is the group order expected in the rows.
        val items = mapper.buildUiItems(
            mapOf(payment to CategoryGroupState.Expanded(false), car to CategoryGroupState.Collapsed(false)),
            searchMode = false,
            query = "",
        )

        // While browsing there is exactly one name row, the heading taken from resources.
        assertEquals("Choose the topic of your request", items.filterIsInstance<CategoryNameUiData>().single().name)
        assertEquals(listOf("Оплата", "Машина"), items.filterIsInstance<CategoryGroupUiData>().map { it.title })
        // Only themes of the Expanded group appear, as sub group rows. Collapsed "Машина"
        // contributes no rows.
        assertEquals(listOf("t1", "t2"), items.filterIsInstance<CategorySubGroupUiData>().map { it.payload.id })
    }

    @Test
    fun `searching keeps the themes matching the query in any case and bolds the match`() {
        // Both groups are collapsed, yet searching still reaches their themes.
        val items = mapper.buildUiItems(
            mapOf(payment to CategoryGroupState.Collapsed(false), car to CategoryGroupState.Collapsed(false)),
            searchMode = true,
            query = "СПИС",
        )

        val themes = items.filterIsInstance<CategoryThemeUiData>()
        // "СПИС" matches "Двойное списание" regardless of case. "Возврат" and "Грязный салон" do
        // not match, so only t1 remains.
        assertEquals(listOf("t1"), themes.map { it.payload.id })
        // In search mode the name rows carry group names, and only for groups with a matching
        // theme, so "Машина" is absent.
        assertEquals(listOf("Оплата"), items.filterIsInstance<CategoryNameUiData>().map { it.name })
        val title = themes.single().title as Spanned
        val bold = title.getSpans(0, title.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, bold.style)
        // The bold span covers the match in the title's own lower case, not the query's upper
        // case.
        assertEquals("спис", title.subSequence(title.getSpanStart(bold), title.getSpanEnd(bold)).toString())
    }

    @Test
    fun `a search with no match shows the empty result row`() {
        // "шины" matches no theme, so the whole list is a single empty-result row.
        val items = mapper.buildUiItems(mapOf(payment to CategoryGroupState.Collapsed(false)), searchMode = true, query = "шины")

        // An identity check, because CategoryEmptySearchUiData is a single object.
        assertTrue(items.single() === CategoryEmptySearchUiData)
    }
}
