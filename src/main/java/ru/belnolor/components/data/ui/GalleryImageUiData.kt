/*
 * Gallery images come in two layouts, carousel and tile, and a tile also carries a rectangle or
 * square shape. Both variants hand their url and click data to the sealed base, which derives the
 * key.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The private constructor leaves Carousel and Tile as the only subclasses.
 */
sealed class GalleryImageUiData private constructor(
  open val imageUrl: String,
  open val clickData: ClickData?,
) : UiData {

  data class Carousel(
    override val imageUrl: String,
    override val clickData: ClickData?,
  ) : GalleryImageUiData(
    imageUrl,
    clickData,
  )

  data class Tile(
    override val imageUrl: String,
    val shape: Shape,
    override val clickData: ClickData?,
  ) : GalleryImageUiData(
    imageUrl,
    clickData,
  ) {

    sealed class Shape {

      object Rectangle : Shape()

      object Square : Shape()
    }
  }

    /**
     * Images with the same url share a key, even when one is a carousel image and the other a
     * tile.
     */
    override val itemKey: String get() = imageUrl
}
