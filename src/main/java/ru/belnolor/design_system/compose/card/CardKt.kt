/*
 * Draws a design-system card whose background, text tints and ripple are chosen by its CardState.
 * The modifier chain sizes, clips and paints the card first. It then makes the card clickable only
 * when it is not Disabled and has click data, and finally adds inner padding. The text sits in a
 * weighted column, with an optional icon at the row's end.
 */
@file:JvmName("CardKt")

package ru.belnolor.design_system.compose.card

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.card.CardState
import ru.belnolor.design_system.components.card.delegate.CardUiData
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.mappers.toComposable
import ru.belnolor.design_system.compose.theme.AppTheme

@Composable
fun Card(
    data: CardUiData,
    onClick: OnItemClick,
    modifier: Modifier = Modifier,
) {
    val cardData = data.cardData
    val cardState = cardData.state
    val backgroundColor = when (cardState) {
        CardState.Active -> AppTheme.color.backgroundActive()
        CardState.Default -> AppTheme.color.backgroundDefault()
        CardState.Disabled -> AppTheme.color.backgroundDisabled()
    }

    // Clipping before the background keeps the fill inside the card shape. heightIn lets content
    // grow past the 80dp minimum.
    val cardModifier = modifier
        .heightIn(min = 80.dp)
        .clip(AppTheme.shape.card())
        .background(backgroundColor)

    // The interaction source is remembered so the same instance survives recomposition and the
    // ripple state is not reset.
    val interactionSource = remember { MutableInteractionSource() }

    // Disabled cards and cards with null clickData both ignore taps and show no ripple.
    val isEnabled = cardState != CardState.Disabled && data.clickData != null
    // Only Active gets rippleActive. Default and Disabled both use backgroundDisabled.
    val rippleColor = when (cardState) {
        is CardState.Active -> AppTheme.color.rippleActive()
        else -> AppTheme.color.backgroundDisabled()
    }

    // clickable comes after clip so the ripple stays inside the shape. Padding comes after
    // clickable so the padded edge can still be tapped.
    val cardModifierWithClickable = cardModifier
        .clickable(
            interactionSource = interactionSource,
            indication = ripple(color = rippleColor),
            enabled = isEnabled,
        ) { onClick(data.clickData) }
        .padding(dimensionResource(id = R.dimen.card_padding))

    Row(
        modifier = cardModifierWithClickable,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) takes all the width the icon leaves, which pushes the icon to the end and
        // lets the text wrap instead of crowding it.
        Column(
            Modifier
                .weight(weight = 1f)
                .padding(end = dimensionResource(R.dimen.card_text_end_padding)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = cardData.title.toComposable(),
                color = if (cardState is CardState.Disabled) {
                    AppTheme.color.textTertiary()
                } else {
                    AppTheme.color.textPrimary()
                },
                style = AppTheme.typography.title(),
            )

            // The subtitle renders only when present. Disabled cards use tertiary text for both
            // the title and the subtitle.
            cardData.subTitle?.let {
                Text(
                    text = it.toComposable(),
                    color = if (cardState is CardState.Disabled) {
                        AppTheme.color.textTertiary()
                    } else {
                        AppTheme.color.textSecondary()
                    },
                    style = AppTheme.typography.subtitle(),
                )
            }
        }

        // The icon has a null contentDescription and is always tinted secondary, whatever the
        // card's state.
        cardData.icon?.let { icon ->
            ComponentIconCompose(
                modifier = Modifier.size(dimensionResource(R.dimen.card_icon_size)),
                componentIcon = icon,
                contentDescription = null,
                colorFilter = ColorFilter.tint(AppTheme.color.textSecondary()),
            )
        }
    }
}
