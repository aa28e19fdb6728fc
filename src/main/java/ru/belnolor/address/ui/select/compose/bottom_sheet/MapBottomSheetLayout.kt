/*
 * Renders a map-screen bottom sheet from a MapBottomSheetUiData state. Data shows a header, a
 * scrollable list of items and a column of buttons. Loading and Hidden show skeleton placeholders
 * in the same shapes instead. Every interaction goes to one uiAction callback: Close from the
 * header or the stub's close button, item actions from the list, and each button's own action.
 */
package ru.belnolor.address.ui.select.compose.bottom_sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier
import ru.belnolor.components.view.compose.LazyColumnUiData
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.compose.bottom_sheet.BottomSheetHeaderCompose
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.SecondaryButtonIconCompose
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.common.asCallback
import ru.belnolor.design_system.compose.icon.IconState
import ru.belnolor.util.android.utils.recycler.UiData

@Composable
internal fun BottomSheetLayout(
    modifier: Modifier = Modifier,
    data: MapBottomSheetUiData,
    contentPadding: PaddingValues = PaddingValues(),
    uiAction: (UiAction) -> Unit,
) {
    // Data draws the real content. Loading and Hidden draw the same skeleton shapes, but Loading
    // shimmers the content and may show a close button. Hidden shows no close button and leaves
    // the content stub static, though the header stub still shimmers inside BottomSheetHeaderStub.
    when (data) {
        is MapBottomSheetUiData.Data -> BottomSheetData(modifier, data, contentPadding, uiAction)
        is MapBottomSheetUiData.Loading -> {
            Column(modifier) {
                BottomSheetHeaderStub(data.isCloseButtonEnabled, uiAction)
                ShineLoaderViewCompose {
                    BottomSheetContentStub()
                }
            }
        }

        MapBottomSheetUiData.Hidden -> {
            Column(modifier) {
                BottomSheetHeaderStub(false, uiAction)
                BottomSheetContentStub()
            }
        }
    }
}

@Composable
private fun BottomSheetHeaderStub(
    isCloseActionEnabled: Boolean,
    uiAction: (UiAction) -> Unit
) {
    // The close button sits in the same Box as the stub, aligned to its top-right corner. It
    // therefore overlaps the 56dp placeholder rather than taking space beside it.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(20.dp),
        contentAlignment = Alignment.TopStart
    ) {

        ShineLoaderViewCompose {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                StubBox(
                    applyDefaultStubModifier(
                        Modifier
                            .height(56.dp)
                            .fillMaxWidth()
                    )
                )
            }
        }

        // When shown, pressing it sends CommonUiActions.Close through uiAction, the same action
        // the real header emits.
        if (isCloseActionEnabled) {
            SecondaryButtonIconCompose(
                IconState.Close,
                Modifier.align(Alignment.TopEnd),
            ) {
                uiAction(CommonUiActions.Close)
            }
        }
    }
}

@Composable
private fun BottomSheetContentStub() {
    Column(
        Modifier.padding(horizontal = 20.dp).imePadding()
    ) {
        StubBox(
            modifier = applyDefaultStubModifier(
                Modifier
                    .height(56.dp)
                    .fillMaxWidth()
            )
        )
        Spacer(Modifier.height(8.dp))
        // Each box has weight 1f, so both share the row width left after the 8dp spacer. On a
        // 320dp row, each gets 156dp.
        Row {
            StubBox(
                applyDefaultStubModifier(
                    Modifier
                        .height(48.dp)
                        .weight(1f)
                        .fillMaxWidth()
                )
            )
            Spacer(Modifier.width(8.dp))

            StubBox(
                applyDefaultStubModifier(
                    Modifier
                        .height(48.dp)
                        .weight(1f)
                        .fillMaxWidth()
                )
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        StubBox(
            modifier = applyDefaultStubModifier(
                Modifier
                    .height(64.dp)
                    .fillMaxWidth()
            )
        )
    }
}

@Composable
private fun BottomSheetData(
    modifier: Modifier = Modifier,
    data: MapBottomSheetUiData.Data,
    contentPadding: PaddingValues = PaddingValues(),
    uiAction: (UiAction) -> Unit,
) {
    Column(modifier) {
        BottomSheetHeader(data.header, uiAction)
        // weight with fill = false lets the list take at most the height left after the header and
        // buttons. A short list shrinks to its content, and in both cases the buttons below stay
        // on screen.
        Box(Modifier.weight(1f, fill = false)) {
            // Items that are not UiData are dropped here without notice. The same holds for
            // buttons that are not ButtonUiData, filtered on the next step.
            BottomSheetDataList(data.items.filterIsInstance<UiData>(), uiAction, contentPadding)
        }
        BottomSheetActions(data.buttons.filterIsInstance<ButtonUiData>(), uiAction)
    }
}

@Composable
private fun BottomSheetHeader(data: BottomSheetHeaderData, uiAction: (UiAction) -> Unit) {
    // The header's close callback always emits CommonUiActions.Close, whatever the header data
    // holds.
    BottomSheetHeaderCompose(
        Modifier.fillMaxWidth(),
        data,
        { uiAction(CommonUiActions.Close) },
    )
}

@Composable
private fun BottomSheetDataList(
    list: List<UiData>,
    uiAction: (UiAction) -> Unit,
    contentPadding: PaddingValues = PaddingValues()
) {
    LazyColumnUiData(list, contentPadding = contentPadding, onAction = uiAction)
}

@Composable
private fun BottomSheetActions(list: List<ButtonUiData>, uiAction: (UiAction) -> Unit) {
    LazyColumn(
        Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // itemKey is the lazy list key, so keys must be distinct within the list, because Compose
        // rejects duplicate keys at runtime. Each button's own uiAction becomes its click handler
        // through asCallback with the shared uiAction.
        items(list, key = { it.itemKey }) {
            ButtonCompose(it, onClick = it.uiAction.asCallback(uiAction))
        }
    }
}
