/*
 * Shows a car name with an optional label under it, next to a cropped image that Glide loads from
 * a URL. The file-level opt-in is required because GlideImage is marked experimental. The name and
 * label are stacked in a column on the left, and the image sits on the right.
 */
@file:OptIn(ExperimentalGlideComposeApi::class)

package ru.belnolor.rents_long.ui.common.car_name_with_image

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.bumptech.glide.integration.compose.GlideImage

import ru.belnolor.design_system.compose.theme.Typography
import ru.belnolor.rents_long.ui.common.LabelItem

@Composable
fun CarNameWithImage(data: CarNameWithImageUiData, modifier: Modifier = Modifier) {
    val labelData = data.labelUiData
    Row(
        modifier = modifier.fillMaxWidth(),
    ) {
        // Both children of the row carry weight 0.5f, so the text column and the image split the
        // row's width equally.
        Column(
            modifier = Modifier.padding(top = 8.dp).weight(0.5f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = data.carName,
                style = Typography.ObjectSans.sansTitleLarge,
            )
            if (labelData != null) {
                LabelItem(labelData)
            }
        }
        // The null content description marks the image as decorative for accessibility, and Crop
        // fills the image bounds while trimming whatever overflows.
        GlideImage(
            model = data.carImageUrl,
            null,
            modifier = Modifier
                .weight(0.5f)
                .size(64.dp),
            contentScale = ContentScale.Crop,
        )
    }
}
