/*
 * Shows a list of camera photo thumbnails either as a horizontally scrolling row or as a vertical
 * grid, depending on the requested orientation. Both layouts key items by photo id and render each
 * through PhotoItem, which wraps CameraPhotoView and passes its delete and open actions up to the
 * caller. Only the row tracks list size, so it can jump to the newest photo when one is added.
 */
package ru.belnolor.camera.ui.view.photo_preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ru.belnolor.camera.ui.view.photo_preview.photo.CameraPhotoUiData
import ru.belnolor.camera.ui.view.photo_preview.photo.CameraPhotoView
import ru.belnolor.camera.ui.view.photo_preview.photo.photoPreviewOuterSize

/**
 * Gap between neighbouring items; the grid applies it only between columns, so its rows have no
 * added gap.
 */
private val ItemSpacing = 4.dp

@Composable
fun PhotoPreview(
    data: PhotoPreviewUiData,
    onAction: (PhotoPreviewAction) -> Unit,
    orientation: PhotoPreviewOrientation,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 20.dp),
) {
    val list = data.photos
    when (orientation) {
        PhotoPreviewOrientation.VERTICAL -> {
            VerticalPhotoPreview(
                list,
                onAction,
                contentPadding,
                modifier,
            )
        }

        // Arguments are positional and the two layouts order modifier and padding differently, so
        // each call follows its own callee's signature.
        PhotoPreviewOrientation.HORIZONTAL -> {
            HorizontalPhotoPreview(
                list,
                onAction,
                modifier,
                contentPadding,
            )
        }
    }
}

@Composable
private fun HorizontalPhotoPreview(
    list: List<CameraPhotoUiData>,
    onAction: (PhotoPreviewAction) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues,
) {
    val scope = rememberCoroutineScope()
    val state = rememberLazyListState()

    val size = list.size
    // Starts at the first size seen, so the initial composition records the size without
    // scrolling.
    var oldSize by remember { mutableStateOf(size) }

    // Scroll to the last photo when a new one has been added
    LaunchedEffect(size) {
        // Only growth scrolls: going from 3 to 4 photos scrolls to index 3, while a deletion from
        // 4 to 3 just updates oldSize.
        if (size > oldSize) {
            scope.launch { state.scrollToItem(size - 1) }
        }
        oldSize = size
    }

    LazyRow(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(ItemSpacing),
    ) {
        // Keying by id keeps each item's state attached to its photo as the list changes; ids must
        // be unique, since lazy layouts reject duplicate keys.
        items(
            count = size,
            key = { index -> list[index].id },
        ) { index ->
            PhotoItem(
                index = index,
                list = list,
                onAction = onAction,
            )
        }
    }
}

@Composable
private fun PhotoItem(
    index: Int,
    list: List<CameraPhotoUiData>,
    onAction: (PhotoPreviewAction) -> Unit,
) {
    val data = list[index]
    // The when builds a fresh action of the same kind, carrying over only the id.
    CameraPhotoView(
        data = data,
        onAction = { action ->
            onAction(
                when (action) {
                    is PhotoPreviewAction.DeleteImage -> PhotoPreviewAction.DeleteImage(id = action.id)
                    is PhotoPreviewAction.OpenImage -> PhotoPreviewAction.OpenImage(id = action.id)
                },
            )
        },
    )
}

@Composable
private fun VerticalPhotoPreview(
    list: List<CameraPhotoUiData>,
    onAction: (PhotoPreviewAction) -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
) {
    // Adaptive fits as many columns as the width allows, each at least photoPreviewOuterSize wide;
    // the padding sits outside the grid and does not scroll with it.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(photoPreviewOuterSize),
        modifier = modifier.padding(contentPadding),
        horizontalArrangement = Arrangement.spacedBy(ItemSpacing),
    ) {
        items(
            count = list.size,
            key = { index -> list[index].id },
        ) { index ->
            PhotoItem(
                index,
                list,
                onAction,
            )
        }
    }
}
