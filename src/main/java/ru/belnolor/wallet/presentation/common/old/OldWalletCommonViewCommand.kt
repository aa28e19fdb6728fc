/*
 * A sealed set of view commands, so a when over them can be exhaustive.
 */
package ru.belnolor.wallet.presentation.common.old

import ru.belnolor.components.error.UiError

@Deprecated("")
sealed class OldWalletCommonViewCommand {
    /**
     * The OK callback is required; the dismiss callback may be omitted and then is null.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionOkClick: (Any?) -> Unit,
        val dismissAction: ((Any?) -> Unit)? = null,
    ) : OldWalletCommonViewCommand()

    /**
     * An object, since scrolling to top carries no data.
     */
    object ScrollContentToTop : OldWalletCommonViewCommand()
    data class SetContentHeight(
        val peekHeightSheet: Int,
        val maxContentHeight: Int,
        val headerHeight: Int,
        val statusBarHeight: Int,
    ) : OldWalletCommonViewCommand()

    data class SetScrollOffset(
        val headerTranslationY: Float,
        val collapsedHeaderAlpha: Float,
        val collapsedHeaderTranslationY: Float,
    ) : OldWalletCommonViewCommand()
}
