/*
 * Renders a selectable tariff card in Jetpack Compose from a TariffCardUiData value. TariffCard
 * picks one of two colour sets from the state and passes them down to the title, price, option and
 * footer composables. While the state is Loading, the header row with the title, price and radio
 * button is covered in the card's own background colour, but the options and footer are still
 * drawn. A tap anywhere on the card sends TariffCardAction.Click with the card's id through
 * onClick. The radio button only receives checked and enabled flags.
 */
package ru.belnolor.rents_long.ui.tariffs.card

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.toggle.ToggleControlData
import ru.belnolor.design_system.compose.toggle.radio_button.RadioButton
import ru.belnolor.design_system.compose.toggle.radio_button.RadioButtonColors
import ru.belnolor.util.extensions.orFalse

// While loading, the content is painted over with the given color instead of being drawn.
private fun Modifier.loadingOverlay(color: Color, state: TariffCardUiData.State) = then(
    if (state is TariffCardUiData.State.Loading) {
        // drawWithContent never calls drawContent() here, so the children are not painted at all
        // and the rect fills the whole bounds.
        Modifier.drawWithContent {
            drawRect(color)
        }
    } else {
        // A bare Modifier adds nothing to then, so states other than Loading leave the chain
        // unchanged.
        Modifier
    }
)

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun Title(text: String, iconUrl: String?, textColor: Color) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = textColor,
            style = AppTheme.typography.bodyBoldMedium
        )
        // The icon sits 8dp to the right of the text because of spacedBy. No size is set here.
        GlideImage(model = iconUrl, contentDescription = null,)
    }
}

@Composable
private fun Price(text: String, textColor: Color) {
    Text(
        text = text,
        color = textColor,
        style = AppTheme.typography.titleMedium
    )
}

@Composable
private fun OptionsBlock(options: List<TariffCardUiData.Option>, color: Color) {
    options.forEach { option ->
        OptionItem(option, color)
    }
}

@Composable
private fun OptionItem(option: TariffCardUiData.Option, color: Color) {
    val typography = AppTheme.typography
    val colors = AppTheme.color
    // The body span is keyed on color, so it is rebuilt when the card switches between the
    // selected and unselected palettes.
    val body = remember(color) { typography.bodyMedium.toSpanStyle().copy(color = color) }
    // There is no key, so this link style is built once for this composition slot and then reused.
    val linkStyle = remember {
        typography.bodyMedium.toSpanStyle().copy(
            color = colors.gray717375,
            textDecoration = TextDecoration.Underline
        )
    }
    val annotatedString = buildAnnotatedString {
        withStyle(body) {
            append(option.title)
        }
        // A link goes after a single space. For example, title "Parking" with link title "terms"
        // shows "Parking terms", and only "terms" is underlined and opens link.url. With no link,
        // only the title is shown.
        option.link?.let { link ->
            append(" ")
            withLink(LinkAnnotation.Url(url = link.url, styles = TextLinkStyles(linkStyle))) {
                append(link.title)
            }
        }
    }

    Row(horizontalArrangement = Arrangement.Start) {
        // A fixed 24dp box centres the 4dp dot, so every bullet takes the same width.
        Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
            Box(
                modifier = Modifier
                    .background(color, CircleShape)
                    .size(4.dp)
            )
        }
        // Long options are cut to three lines and end with an ellipsis.
        Text(text = annotatedString, maxLines = 3, overflow = TextOverflow.Ellipsis)
    }
}

@Composable
private fun ContentBlock(
    options: List<TariffCardUiData.Option>,
    footerItems: List<String>,
    optionColor: Color,
    footerColor: Color
) {
    OptionsBlock(options = options, color = optionColor)
    // Options are always drawn. The divider and footer appear only when there is at least one
    // footer item.
    if (footerItems.isNotEmpty()) {
        Divider(Modifier.padding(top = 16.dp))
        FooterBlock(footerItems = footerItems, color = footerColor)
    }
}

@Composable
private fun Divider(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier, thickness = 1.dp, color = AppTheme.color.grayDCDEE0)
}

@Composable
private fun FooterBlock(footerItems: List<String>, color: Color) {
    Column(
        modifier = Modifier.padding(bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        footerItems.forEach { item ->
            FooterItem(item, color)
        }
    }
}

@Composable
private fun FooterItem(text: String, color: Color) {
    Text(text = text, color = color, style = AppTheme.typography.labelMedium)
}

@Composable
fun TariffCard(data: TariffCardUiData, onClick: (TariffCardAction) -> Unit, modifier: Modifier = Modifier) {
    // These vals are set exactly once, in either branch below, which satisfies Kotlin's
    // definite-assignment rule.
    val itemColor: Color
    val textColor: Color
    val backgroundColor: Color
    with(AppTheme.color) {
        val state = data.state
        // Only a Select state with isSelected true counts as selected. Loading, Select(false) and
        // any other state get the grey palette.
        val isSelected = state is TariffCardUiData.State.Select && state.isSelected
        if (isSelected) {
            itemColor = white
            textColor = white
            backgroundColor = navy00002A
        } else {
            itemColor = gray1F2021
            textColor = gray717375
            backgroundColor = grayF0F3F6
        }
    }
    // Clip comes before background so the fill follows the rounded corners. Clickable comes before
    // padding so the tap area includes the 16dp padding.
    val cardModifier = modifier
        .clip(AppTheme.shape.roundCornerMedium)
        .background(backgroundColor)
        .clickable { onClick(TariffCardAction.Click(data.id)) }
        .padding(16.dp)
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = cardModifier,
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp)
                .loadingOverlay(backgroundColor, data.state)
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Title(data.title, data.titleInfoUrl, itemColor)
                Price(data.price, itemColor)
            }
            // This spacer keeps at least 8dp between the text column and the radio button when
            // SpaceBetween has no spare width.
            Spacer(Modifier.size(8.dp))
            Box(contentAlignment = Alignment.TopEnd) {
                RadioButton(
                    data = ToggleControlData(
                        isChecked = (data.state as? TariffCardUiData.State.Select)?.isSelected.orFalse(),
                        isEnabled = data.state !is TariffCardUiData.State.Loading,
                    ),
                    modifier = Modifier
                        .size(24.dp)
                        .padding(end = 4.dp),
                    colors = RadioButtonColors.default()
                )
            }
        }
        // Options use the primary item colour and footer lines use the secondary text colour. When
        // selected, both are white.
        ContentBlock(
            options = data.options,
            footerItems = data.footerInfo,
            optionColor = itemColor,
            footerColor = textColor
        )
    }
}
