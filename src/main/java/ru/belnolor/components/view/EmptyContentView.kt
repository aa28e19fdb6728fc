/*
 * An empty-state view showing a message and an image, both set from XML attributes or through the
 * title and image properties. The layout is inflated in the first init block so that the property
 * initializers below can reach its child views.
 */
package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.databinding.ViewEmptyContentBinding
import ru.belnolor.util.android.extensions.htmlTextProperty
import ru.belnolor.util.android.extensions.imageResourceProperty
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.withStyledAttributes

class EmptyContentView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    private val viewBinding by viewBinding { ViewEmptyContentBinding.bind(it) }

    init {
        inflateLayout(R.layout.y)
    }

    /**
     * These are created after inflation because they read the message and icon children.
     */
    private val titleProperty = viewBinding.message.htmlTextProperty()
    private val imageProperty = imageResourceProperty(viewBinding.icon)

    var title
        by titleProperty

    var image by imageProperty

    init {
        withStyledAttributes(attributeSet, R.styleable.EmptyContentView) {
            title = getString(R.styleable.EmptyContentView_emptyContentTitle).orEmpty()
            // If the emptyContentImage attribute is missing, image is assigned 0.
            image = getResourceId(R.styleable.EmptyContentView_emptyContentImage, 0)
        }
    }
}
