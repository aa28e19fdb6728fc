package ru.belnolor.rents_long.ui.mybookingsdetails

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import kotlin.sequences.Sequence
import ru.belnolor.rents_long.presentation.mybookingsdetails.data.DetailsUiData

internal class DetailsContentPreviewProvider :
    PreviewParameterProvider<DetailsUiData.Content> {

    private lateinit var content: DetailsUiData.Content

    /**
     * Reading values before content is assigned throws, since a lateinit property is read here.
     * The second entry copies the first, changing only the car name and hiding the chat button.
     */
    override val values: Sequence<DetailsUiData.Content>
        get() = sequenceOf(
            content,
            content.copy(carName = "Kia Sportage", isChatButtonVisible = false),
        )
}
