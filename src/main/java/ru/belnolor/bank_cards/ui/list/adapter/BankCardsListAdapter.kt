/*
 * Sets up the bank cards list adapter with two view delegates, one for loader rows and one for
 * empty-state rows, and passes the caller's click callback to the ModulesAdapter base.
 */
package ru.belnolor.bank_cards.ui.list.adapter

import ru.belnolor.bank_cards.ui.list.view.BankCardsListEmptyViewDelegate
import ru.belnolor.bank_cards.ui.list.view.BankCardsListLoaderViewDelegate
import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.util.android.utils.recycler.ClickData

public class BankCardsListAdapter(
    clickAction: (ClickData) -> Unit,
) : ModulesAdapter(
    delegates = listOf(
        BankCardsListLoaderViewDelegate(),
        BankCardsListEmptyViewDelegate(),
    ),
    clickAction = clickAction,
)
