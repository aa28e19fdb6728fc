/*
 * Embeds the view-based marketing hint widget in Compose for the cars module's contract, with
 * AndroidView's factory calling a private helper that builds the view.
 */
package ru.belnolor.app.builders

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.belnolor.cars.navigation.builder.MarketingHintWidgetFromCarsBuilder
import ru.belnolor.marketing_hint.ui.MarketingHintWidget

class MarketingHintWidgetBuilder : MarketingHintWidgetFromCarsBuilder {

    @Composable
    override fun Show(modifier: Modifier) {
        AndroidView(
            factory = { context -> createMarketingHintWidget(context) },
            modifier = modifier
        )
    }

    private fun createMarketingHintWidget(context: Context): MarketingHintWidget {
        val widget = MarketingHintWidget(context)
        // Gives the view ConstraintLayout params of full parent width and content height, set once
        // when the widget is created.
        widget.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        return widget
    }
}
