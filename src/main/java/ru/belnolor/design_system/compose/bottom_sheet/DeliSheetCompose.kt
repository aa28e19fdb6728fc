/*
 * Shows a modal bottom sheet whose body is an optional header, a lazy list and an optional footer
 * stacked vertically. DeliSheetCompose builds that body once as movable content around
 * BottomSheetContent and places it inside ModalBottomSheet, either directly or through
 * contentWrapper. The header's right chip either runs the caller's handler or hides the sheet
 * through the shared SheetState and then calls onDismiss.
 */
package ru.belnolor.design_system.compose.bottom_sheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import kotlinx.coroutines.launch
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.compose.theme.AppTheme

/**
 * Lays out the three sections in a full-width ConstraintLayout. Header and footer boxes stay in
 * the layout even when their slot is null, in which case they draw nothing.
 */
@Composable
private fun BottomSheetContent(
    populateList: LazyListScope.() -> Unit,
    modifier: Modifier = Modifier,
    headerSlot: (@Composable () -> Unit)? = null,
    footerSlot: (@Composable () -> Unit)? = null,
) {
    ConstraintLayout(modifier = modifier.fillMaxWidth()) {
        // Each section is linked to its neighbours on both sides, so moving or removing one
        // reference changes how the other two are placed.
        val (headerRef, listRef, footerRef) = createRefs()
        Box(
            modifier = Modifier.constrainAs(headerRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(listRef.top)
            },
        ) {
            headerSlot?.invoke()
        }
        // The list sits between header and footer and wraps its content within those bounds
        LazyColumn(
            modifier = Modifier.constrainAs(listRef) {
                top.linkTo(headerRef.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(footerRef.top)
                height = Dimension.preferredWrapContent
            },
        ) {
            populateList()
        }
        Box(
            modifier = Modifier.constrainAs(footerRef) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(listRef.bottom)
            },
        ) {
            footerSlot?.invoke()
        }
    }
}

/**
 * The caller owns state, and onDismiss is used both as the sheet's dismiss request and after a
 * chip-triggered hide. A header chip is shown only when header is non-null.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun DeliSheetCompose(
    state: SheetState,
    modifier: Modifier = Modifier,
    populateList: LazyListScope.() -> Unit,
    onDismiss: () -> Unit = {},
    onHeaderClickOrNull: (() -> Unit)? = null,
    shouldDismissOnBackPress: Boolean = true,
    header: BottomSheetHeaderData? = null,
    contentWrapper: (@Composable (content: @Composable () -> Unit) -> Unit)? = null,
    footer: (@Composable () -> Unit)? = null,
    windowInsets: @Composable () -> WindowInsets = { WindowInsets.navigationBars },
) {
    // Keyed on the flag so the properties object is rebuilt only when back-press behaviour
    // changes.
    val properties = remember(shouldDismissOnBackPress) { ModalBottomSheetProperties(shouldDismissOnBackPress) }
    // Scope for the hide animation launched from the header chip, tied to this composable's
    // lifetime.
    val scope = rememberCoroutineScope()
    // Keyed on the values the content captures, so changing any of them builds a new movable
    // content and drops the old composition state. onHeaderClickOrNull is captured and a key too,
    // so a changed handler is picked up at once.
    val content = remember(modifier, header, scope, state, onDismiss, onHeaderClickOrNull, populateList, footer) {
        movableContentOf {
            BottomSheetContent(
                populateList = populateList,
                modifier = modifier,
                headerSlot = if (header != null) {
                    {
                        BottomSheetHeaderCompose(
                            modifier = Modifier.fillMaxWidth(),
                            data = header,
                            rightChipClick = {
                                // Without a custom handler the sheet is hidden and then dismissed
                                if (onHeaderClickOrNull != null) {
                                    onHeaderClickOrNull()
                                } else {
                                    // invokeOnCompletion runs once the hide job ends, whether it
                                    // finished or was cancelled. This means onDismiss is still
                                    // called if the scope is cancelled mid-animation.
                                    scope.launch { state.hide() }.invokeOnCompletion {
                                        onDismiss()
                                    }
                                }
                            },
                        )
                    }
                } else {
                    null
                },
                footerSlot = footer,
            )
        }
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.statusBarsPadding(),
        sheetState = state,
        containerColor = AppTheme.color.background,
        dragHandle = null,
        contentWindowInsets = windowInsets,
        properties = properties,
    ) {
        // A wrapper receives the movable content and decides where to place it. Because the
        // content is movable, placing it at a different spot keeps its composition state.
        if (contentWrapper != null) {
            contentWrapper(content)
        } else {
            content()
        }
    }
}
