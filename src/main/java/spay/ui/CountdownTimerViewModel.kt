/*
 * Turns StartTimer, ResumeTimer and PauseTimer view events into operations on one RedirectTask,
 * after the base class has handled each event. Creating and running the timer are separate steps,
 * so StartTimer must arrive before ResumeTimer has any effect.
 */
package spay.ui

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@Suppress(
    "unused", "unused", "unused", "unused", "unused", "unused", "unused", "unused",
    "unused", "unused", "unused", "unused", "unused", "unused", "unused"
)
internal class CountdownTimerViewModel(
    ec: ClickstreamAnalytics,
    cl: AnalyticsSession,
    val handler: CountdownHandler,
    pn: ConfigHolder,
) : BaseSessionViewModel(ec, cl, pn), CountdownCallbacks {
    val stateFlow = MutableStateFlow<Any?>(null)
    val state = stateFlow.asStateFlow()

    var timer: RedirectTask? = null

    /**
     * A new timer is built with 4 000 ms remaining and a 1 000 ms interval.
     */
    var millisUntilFinished: Long = 4_000L
    val countDownInterval = 1_000L

    override val tickListener: (Long) -> Unit = TickAction(this)
    override val finishListener: () -> Unit = FinishAction(this)

    override fun onEvent(event: ViewEvent) {
        super.onEvent(event)
        when (event) {
            StartTimer -> {
                // Only builds the timer; it stays idle until ResumeTimer calls start.
                timer = RedirectTask(
                    millisInFuture = millisUntilFinished,
                    countDownInterval = countDownInterval,
                    onTick = TimerTick(this),
                    onFinish = TimerFinish(this)
                )
            }

            ResumeTimer -> {
                // Does nothing until a StartTimer has arrived, since timer is still null.
                timer?.start()
            }

            PauseTimer -> {
                timer?.cancel()
            }

            else -> {}
        }
    }
}
