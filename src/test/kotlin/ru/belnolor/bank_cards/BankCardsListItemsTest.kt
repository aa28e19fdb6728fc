/*
 * Calls BankCardsListUiDataMapper.buildItems directly with a ScreenState.Data, whether the Sber
 * app is installed, and an editable string, then inspects the resulting rows by type and id.
 * buildDialog is checked for the action sheet of a card that is not main. SberPayInfo and the two
 * cards are fixed fixtures shared by the tests.
 */
package ru.belnolor.bank_cards

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.bank_cards.domain.entity.BankCard
import ru.belnolor.bank_cards.domain.entity.BankCardsInfo
import ru.belnolor.bank_cards.domain.entity.SberPayInfo
import ru.belnolor.bank_cards.presentation.list.data.BankCardsListEmptyUiData
import ru.belnolor.bank_cards.presentation.list.mapper.BankCardsListUiDataMapper
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.domain.SpannableBuilder

/** What the card list shows: the SberPay row, the cards, the empty placeholder and the card's actions. */
@RunWith(RobolectricTestRunner::class)
class BankCardsListItemsTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mapper = BankCardsListUiDataMapper(ResourceManagerImpl(context), SpannableBuilder(context))
    private val sberPay = SberPayInfo("SberPay", "Pay from the Sber app", "")
    private val main = BankCard("1", BankCard.Type.CARD, "**1", "Visa", true, "")
    private val other = BankCard("2", BankCard.Type.CARD, "**2", "Mir", false, "")

    /**
     * editable defaults to the empty string, and no test here passes another value.
     */
    private fun items(info: BankCardsInfo, sberAppInstalled: Boolean, editable: String = "") =
        mapper.buildItems(ScreenState.Data(info), sberAppInstalled, editable)

    @Test
    fun `the SberPay row shows only with the Sber app installed and the server's offer`() {
        val withApp = items(BankCardsInfo(listOf(main), sberPay), sberAppInstalled = true)
        // The SberPay row, with its id as it stands, comes before the card row.
        assertEquals(listOf("id_cards_sbeprpay", "1"), withApp.filterIsInstance<OldListItemUiData>().map { it.id })

        val withoutApp = items(BankCardsInfo(listOf(main), sberPay), sberAppInstalled = false)
        assertEquals(listOf("1"), withoutApp.filterIsInstance<OldListItemUiData>().map { it.id })
        // Without the app, the list ends with a SpaceUiData item.
        assertEquals(SpaceUiData::class, withoutApp.last()::class)
    }

    @Test
    fun `the empty placeholder stands only when neither a card nor SberPay can be listed`() {
        // With no cards and no Sber app, the whole list is just the placeholder object.
        assertEquals(listOf(BankCardsListEmptyUiData), items(BankCardsInfo(emptyList(), sberPay), sberAppInstalled = false))
        assertEquals(
            listOf("id_cards_sbeprpay"),
            items(BankCardsInfo(emptyList(), sberPay), sberAppInstalled = true).filterIsInstance<OldListItemUiData>().map { it.id },
        )
    }

    @Test
    fun `the main card opens no actions, another opens make-main and delete for itself`() {
        val rows = items(BankCardsInfo(listOf(main, other), null), sberAppInstalled = false)
            .filterIsInstance<OldListItemUiData>()
        // The main card's row has no click data, so tapping it opens nothing.
        assertNull(rows[0].clickData)
        // The other card's row clicks with editId and carries that card as its payload.
        assertEquals(mapper.editId, rows[1].clickData!!.id)
        assertEquals(other, rows[1].clickData!!.payload)

        val actions = mapper.buildDialog(other).items.filterIsInstance<OldListItemUiData>()
        // The actions come in order, make-main then delete, and each carries the same card.
        assertEquals(listOf(mapper.makePrimaryId, mapper.deleteId), actions.map { it.clickData!!.id })
        assertEquals(listOf(other, other), actions.map { it.clickData!!.payload })
    }
}
