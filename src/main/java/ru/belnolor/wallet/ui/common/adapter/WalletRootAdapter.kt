/*
 * Builds the wallet list adapter by handing ModulesAdapter four delegates, one for each UiData
 * type: load stub, promo title, default promo item and promo code item. The same clickAction goes
 * to both item delegates and to ModulesAdapter itself.
 */
package ru.belnolor.wallet.ui.common.adapter

import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.wallet.ui.common.adapter.delegates.WalletDefaultPromoItemDelegate
import ru.belnolor.wallet.ui.common.adapter.delegates.WalletLoadStubViewDelegate
import ru.belnolor.wallet.ui.common.adapter.delegates.WalletPromoCodeItemDelegate
import ru.belnolor.wallet.ui.common.adapter.delegates.WalletPromoTitleDelegate

class WalletRootAdapter(clickAction: (ClickData) -> Unit) : ModulesAdapter(
    listOf(
        WalletLoadStubViewDelegate(),
        WalletPromoTitleDelegate(),
        WalletDefaultPromoItemDelegate(clickAction),
        WalletPromoCodeItemDelegate(clickAction),
    ),
    clickAction,
)
