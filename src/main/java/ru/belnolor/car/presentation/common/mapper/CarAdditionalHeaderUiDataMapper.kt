/*
 * Builds the additional header block of a car screen from HeaderAdditionalData. mapAdditional
 * handles a missing source by returning a block whose only set field is an empty description. When
 * data is present, it delegates with the SINGLE state. mapAdditionalWithState picks between two
 * shapes. The full SINGLE block carries title, subtitle, labels, image, status icon and a copy
 * action. The reduced COPIED block carries only the copied text and a different status icon.
 */
package ru.belnolor.car.presentation.common.mapper

import ru.belnolor.car.R
import ru.belnolor.car.domain.entity.CopyAction
import ru.belnolor.car.presentation.common.data.CarHeaderUiData
import ru.belnolor.common.domain.entity.header.HeaderAdditionalData
import ru.belnolor.common.domain.entity.header.HeaderAdditionalState
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.design_system.components.label.LabelData
import ru.belnolor.design_system.components.label.LabelStyle
import ru.belnolor.design_system.components.label.delegate.LabelUiData
import ru.belnolor.design_system.components.label_group.LabelGroupData
import ru.belnolor.design_system.extensions.componentTextOf
import ru.belnolor.util.android.data.charSequenceStringOf
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * The mapper holds no state, so one instance can map any number of headers.
 */
internal class CarAdditionalHeaderUiDataMapper {

    fun mapAdditional(data: HeaderAdditionalData?): CarHeaderUiData.Additional {
        // mapAdditionalWithState never returns null, so the run branch is reached only when data
        // itself is null.
        return data?.let {
            mapAdditionalWithState(data, HeaderAdditionalState.SINGLE)
        } ?: run {
            // Only the description is given here. Every other field takes the constructor defaults
            // of CarHeaderUiData.Additional.
            CarHeaderUiData.Additional(
                description = charSequenceStringOf("")
            )
        }
    }

    fun mapAdditionalWithState(
        data: HeaderAdditionalData,
        state: HeaderAdditionalState
    ): CarHeaderUiData.Additional {
        // The when is the return expression, so it must cover every HeaderAdditionalState. Adding
        // a state requires a new branch here.
        return when (state) {
            HeaderAdditionalState.SINGLE -> {
                // The image and status icon are both square, sized by Sizes.imageSize and
                // Sizes.iconSize. The click action has an empty id and carries a CopyAction
                // holding data.copyValue as its payload.
                CarHeaderUiData.Additional(
                    description = charSequenceStringOf(data.title),
                    statusText = charSequenceStringOf(data.subtitle),
                    labelGroupData = createLabelGroup(data.labels),
                    image = Icon.Url(
                        fileLink = data.imageUrl,
                        width = Sizes.imageSize(),
                        height = Sizes.imageSize(),
                    ),
                    statusIcon = Icon.Drawable(
                        resId = R.drawable.f,
                        width = Sizes.iconSize(),
                        height = Sizes.iconSize(),
                    ),
                    action = ClickData(
                        id = "",
                        payload = CopyAction(textToCopy = data.copyValue)
                    )
                )
            }
            // This branch shows data.copiedText as the description with icon R.drawable.j. It sets
            // no statusText, labels, image or action, so those take the constructor defaults.
            HeaderAdditionalState.COPIED -> {
                CarHeaderUiData.Additional(
                    description = charSequenceStringOf(data.copiedText),
                    statusIcon = Icon.Drawable(
                        resId = R.drawable.j,
                        width = Sizes.iconSize(),
                        height = Sizes.iconSize(),
                    )
                )
            }
        }
    }

    /**
     * An empty label list yields null, meaning no group at all. Otherwise each label becomes one
     * LabelUiData, so two labels give a group of two items.
     */
    private fun createLabelGroup(labels: List<HeaderAdditionalData.Label>) =
        if (labels.isEmpty()) {
            null
        } else {
            LabelGroupData(
                items = labels.map {
                    LabelUiData(
                        id = it.toString(),
                        labelData = LabelData(
                            modifier = LabelStyle.WhiteStroke,
                            text = componentTextOf(it.text)
                        )
                    )
                }
            )
        }
}
