/*
 * Hosts the Location composable inside AppTheme. Its content comes from a Compose state holding a
 * LocationActionState. setLocationData writes that state, which causes a recompose, and a null
 * value draws nothing. Clicks inside the composable are passed on to the callback set through
 * setOnLocationClick.
 */
package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import ru.belnolor.common.domain.entity.LocationActionState
import ru.belnolor.components.R
import ru.belnolor.components.compose.Location
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.util.android.extensions.withStyledAttributes

class LocationView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {

    private val locationData = mutableStateOf<LocationActionState?>(null)

    private var onLocationClick: (LocationActionState) -> Unit = {}

    init {
        withStyledAttributes(attrs, R.styleable.LocationView) {
            setLocationData(
                when (getInt(R.styleable.LocationView_locationViewType, 0)) {
                    1 -> LocationActionState.Location
                    2 -> LocationActionState.Compass
                    else -> LocationActionState.Gone
                }
            )
        }
    }

    fun setOnLocationClick(click: (LocationActionState) -> Unit) {
        onLocationClick = click
    }

    @Composable
    override fun Content() {
        AppTheme {
            val data by locationData
            data?.let {
                // onLocationClick is looked up when the click happens, so a callback set after the
                // first composition is still used.
                Location(it, onAction = { data ->
                    onLocationClick(data)
                })
            }
        }
    }

    fun setLocationData(data: LocationActionState?) {
        locationData.value = data
    }

}
