/*
 * Builds the full delegate list for dialog content. The general createDelegates set comes first,
 * then the dialog-specific delegates, all given the same clickAction. The extras include the
 * legacy mint and smoky Delikit delegates, the arrow, Lottie and toolbar delegates, none of which
 * createDelegates or createDelikitDelegates provides.
 */
package ru.belnolor.components.view.base

import ru.belnolor.components.view.adapter.createDelegates
import ru.belnolor.components.view.delegate.ActionButtonWidgetDelegate
import ru.belnolor.components.view.delegate.ArrowActionViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionBlackViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionBorderlessViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionMintLegacyViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionMintViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionSmokyLegacyViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionSmokyViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionWhiteViewDelegate
import ru.belnolor.components.view.delegate.DividerViewDelegate
import ru.belnolor.components.view.delegate.ImageViewDelegateLegacy
import ru.belnolor.components.view.delegate.InfoTopicViewDelegate
import ru.belnolor.components.view.delegate.LottieViewDelegate
import ru.belnolor.components.view.delegate.SheetCenteredTitleViewDelegate
import ru.belnolor.components.view.delegate.SwitchItemViewDelegate
import ru.belnolor.components.view.delegate.SwitchItemWidgetDelegate
import ru.belnolor.components.view.delegate.TextViewDelegate
import ru.belnolor.components.view.delegate.ToolbarViewDelegate
import ru.belnolor.components.view.delegate.action_button.ActionButtonViewDelegate
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

object DialogDelegates {

    /**
     * The spread puts createDelegates' instances at the front. The DividerViewDelegate imported
     * here is the ru.belnolor.components.view.delegate class, so the result holds both that
     * divider and the design-system divider from createDelegates. Each call builds a new list and
     * new delegates.
     */
    fun createDialogDelegates(clickAction: (ClickData) -> Unit): List<AdapterDelegate> = listOf(
        *createDelegates(clickAction).toTypedArray(),
        TextViewDelegate(),
        ImageViewDelegateLegacy(),
        DelikitActionMintLegacyViewDelegate(clickAction),
        DelikitActionSmokyLegacyViewDelegate(clickAction),
        ArrowActionViewDelegate(clickAction),
        LottieViewDelegate(),
        DividerViewDelegate(),
        ToolbarViewDelegate(clickAction),
        SwitchItemViewDelegate(clickAction),
        SwitchItemWidgetDelegate(clickAction),
        ActionButtonViewDelegate(clickAction),
        SheetCenteredTitleViewDelegate(),
        InfoTopicViewDelegate(),
        DelikitActionSmokyViewDelegate(clickAction),
        DelikitActionMintViewDelegate(clickAction),
        DelikitActionBlackViewDelegate(clickAction),
        DelikitActionWhiteViewDelegate(clickAction),
        DelikitActionBorderlessViewDelegate(clickAction),
        ActionButtonWidgetDelegate(clickAction),
    )
}
