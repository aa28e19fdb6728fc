/*
 * Holds sample content for DeliSheetCompose as composable lambdas. They are kept in an object, so
 * each lambda is created once and shared by every use.
 */
package ru.belnolor.design_system.compose.bottom_sheet

import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.extensions.toComponentText

/**
 * sampleSheet builds a header whose title is a fixed string and a modal sheet state that is
 * remembered across recompositions. It passes a list of two items, each drawn by sampleItem as its
 * index (0 and 1), and an empty second content lambda.
 */
object ComposableSingletonsDeliSheetComposeKt {
	// Shows the item's index as plain text
	val sampleItem: @Composable LazyItemScope.(Int) -> Unit = { index ->
		Text(index.toString())
	}

	// Sample sheet with a header and two items
	val sampleSheet: @Composable () -> Unit = {
		val modifier = Modifier.wrapContentHeight()
		val data = BottomSheetHeaderData(BottomSheetHeaderText.Value("Прикрепить".toComponentText()))
		val state = rememberModalBottomSheetState()
		DeliSheetCompose(
			state,
			modifier,
			{ items(2, itemContent = sampleItem) },
			{},
			header = data
		)
	}
}
