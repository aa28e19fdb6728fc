/*
 * Embeds the view-based challenge shaker widget in Compose and forwards its ready-for-challenge
 * events to the caller's listener. Show wraps the widget in AndroidView, whose factory calls the
 * private helper that constructs the view and attaches the listener.
 */
package ru.belnolor.app.builders

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import ru.belnolor.cars.navigation.builder.ChallengeShakerWidgetFromCarsBuilder
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams
import ru.belnolor.challenge_shaker.ui.widget.ChallengeShakerWidget

class ChallengeShakerWidgetBuilder : ChallengeShakerWidgetFromCarsBuilder {

    @Composable
    override fun Show(modifier: Modifier, onChallengeListener: (ChallengeShakerStartParams) -> Unit) {
        // The factory runs only when the view is first created, so the listener is bound once per view
        // instance.
        AndroidView(
            factory = { context -> createChallengeShakerWidget(onChallengeListener, context) },
            modifier = modifier
        )
    }

    /**
     * Builds the widget from the context Compose supplies and registers the listener before
     * returning it, so the view reaches AndroidView with the listener already set.
     */
    private fun createChallengeShakerWidget(
        onChallengeListener: (ChallengeShakerStartParams) -> Unit,
        context: Context
    ): ChallengeShakerWidget {
        val widget = ChallengeShakerWidget(context)
        widget.setOnReadyForChallengeListener(onChallengeListener)
        return widget
    }
}
