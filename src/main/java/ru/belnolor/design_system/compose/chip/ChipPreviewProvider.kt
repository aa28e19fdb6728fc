/*
 * Supplies twelve chip samples to Compose previews through the values sequence, which the preview
 * tooling reads. The set covers two sizes, Big then Medium, crossed with three content kinds (icon
 * only, title with subtitle, and title with subtitle and left icon) and two states. Each checked
 * sample is paired with a Custom style whose checkedShadowData uses Color.gray282828Alpha12. Each
 * normal sample either names ChipComposeStyle.Main (the icon kinds) or leaves style out, so
 * whatever ChipComposeUiData declares for style applies there.
 */
package ru.belnolor.design_system.compose.chip

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.shadow.ShadowComposeUiData
import ru.belnolor.design_system.compose.theme.Color
import ru.belnolor.design_system.data.ComponentIcon

/**
 * A preview annotated with this provider renders once per element of values. Adding or removing an
 * entry changes the number of preview frames, and the order here is the order in which they
 * appear.
 */
class ChipPreviewProvider : PreviewParameterProvider<ChipComposeUiData> {

    /**
     * This is a getter, not a stored property, and sequenceOf receives its elements as arguments,
     * so every read of values builds all twelve ChipComposeUiData objects afresh. Entries are
     * grouped by size, and within a size each content kind appears as a checked then a normal
     * pair. For example, the Big group runs Icon Checked, Icon Normal, then the same pair for Text
     * and FullContent, and the Medium group repeats that pattern. Text labels are numbered 1 to 8
     * across both sizes so each text-bearing card can be told apart in the preview pane.
     */
    override val values
        get() = sequenceOf(
            ChipComposeUiData(
                configurationData = ChipConfigurationData.Icon(ComponentIcon.Image.Drawable(R.drawable.icon_zero)),
                size = ChipComposeSize.Big,
                style = ChipComposeStyle.Custom(checkedShadowData = ShadowComposeUiData(Color.gray282828Alpha12)),
                componentState = ComponentState.Checked
            ),
            ChipComposeUiData(
                configurationData = ChipConfigurationData.Icon(ComponentIcon.Image.Drawable(R.drawable.icon_zero)),
                size = ChipComposeSize.Big,
                style = ChipComposeStyle.Main,
                componentState = ComponentState.Normal
            ),
            ChipComposeUiData(
                configurationData = ChipConfigurationData.Text("Title 1", "Subtitle 1"),
                size = ChipComposeSize.Big,
                style = ChipComposeStyle.Custom(checkedShadowData = ShadowComposeUiData(Color.gray282828Alpha12)),
                componentState = ComponentState.Checked
            ),
            ChipComposeUiData(
                configurationData = ChipConfigurationData.Text("Title 2", "Subtitle 2"),
                size = ChipComposeSize.Big,
                componentState = ComponentState.Normal
            ),
            ChipComposeUiData(
                configurationData = ChipConfigurationData.FullContent(
                    title = "Title 3",
                    subtitle = "Subtitle 3",
                    leftIcon = ComponentIcon.Image.Drawable(R.drawable.icon_zero)
                ),
                size = ChipComposeSize.Big,
                style = ChipComposeStyle.Custom(checkedShadowData = ShadowComposeUiData(Color.gray282828Alpha12)),
                componentState = ComponentState.Checked
            ),
            ChipComposeUiData(
                configurationData = ChipConfigurationData.FullContent(
                    title = "Title 4",
                    subtitle = "Subtitle 4",
                    leftIcon = ComponentIcon.Image.Drawable(R.drawable.icon_zero)
                ),
                size = ChipComposeSize.Big,
                componentState = ComponentState.Normal
            ),

            ChipComposeUiData(
                configurationData = ChipConfigurationData.Icon(ComponentIcon.Image.Drawable(R.drawable.icon_zero)),
                size = ChipComposeSize.Medium,
                style = ChipComposeStyle.Custom(checkedShadowData = ShadowComposeUiData(Color.gray282828Alpha12)),
                componentState = ComponentState.Checked
            ),
            ChipComposeUiData(
                configurationData = ChipConfigurationData.Icon(ComponentIcon.Image.Drawable(R.drawable.icon_zero)),
                size = ChipComposeSize.Medium,
                style = ChipComposeStyle.Main,
                componentState = ComponentState.Normal
            ),
            ChipComposeUiData(
                configurationData = ChipConfigurationData.Text("Title 5", "Subtitle 5"),
                size = ChipComposeSize.Medium,
                style = ChipComposeStyle.Custom(checkedShadowData = ShadowComposeUiData(Color.gray282828Alpha12)),
                componentState = ComponentState.Checked
            ),
            ChipComposeUiData(
                configurationData = ChipConfigurationData.Text("Title 6", "Subtitle 6"),
                size = ChipComposeSize.Medium,
                componentState = ComponentState.Normal
            ),
            ChipComposeUiData(
                configurationData = ChipConfigurationData.FullContent(
                    title = "Title 7",
                    subtitle = "Subtitle 7",
                    leftIcon = ComponentIcon.Image.Drawable(R.drawable.icon_zero)
                ),
                size = ChipComposeSize.Medium,
                style = ChipComposeStyle.Custom(checkedShadowData = ShadowComposeUiData(Color.gray282828Alpha12)),
                componentState = ComponentState.Checked
            ),
            ChipComposeUiData(
                configurationData = ChipConfigurationData.FullContent(
                    title = "Title 8",
                    subtitle = "Subtitle 8",
                    leftIcon = ComponentIcon.Image.Drawable(R.drawable.icon_zero)
                ),
                size = ChipComposeSize.Medium,
                componentState = ComponentState.Normal
            ),
        )
}
