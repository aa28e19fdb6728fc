/*
 * Composable wrapper that forwards a list section, its modifier, three background colors, a stroke
 * color and the child content unchanged to ElkListSectionContent.ListSection. The colors arrive as
 * Long values whose interpretation is left to that callee.
 */
package org.koin.generated.DefaultKy

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import sid.sdk.ui.models.root.ELKData

@Composable
fun ListSectionComposable(
    section: ELKData.ListSection,
    modifier: Modifier = Modifier,
    backgroundColorPrimaryInt: Long,
    backgroundColorSecondaryInt: Long,
    backgroundColorTertiaryInt: Long,
    strokeColorInt: Long,
    content: @Composable () -> Unit,
) {
    ElkListSectionContent.ListSection(
        section,
        modifier,
        backgroundColorPrimaryInt,
        backgroundColorSecondaryInt,
        backgroundColorTertiaryInt,
        strokeColorInt,
        content,
    )
}
