/*
 * Shows a countdown as a seconds label plus a progress bar that drains from full to empty.
 * startTimer launches a per-second countdown flow in the caller's scope to update the label and
 * report elapsed seconds. It also starts a linear ValueAnimator for the bar over the same total
 * time; the two start together but are not synchronised afterwards. cancelTimer, detaching from
 * the window or a new startTimer stops the running ones.
 */
package ru.belnolor.quiz.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import dev.androidbroadcast.vbpd.viewBinding
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.quiz.R
import ru.belnolor.quiz.databinding.ViewQuizTimerBinding
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.coroutine.countdownDurations

class QuizTimer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val viewBinding by viewBinding(ViewQuizTimerBinding::bind)

    private var timerAnimator: ValueAnimator? = null
    private var timerJob: Job? = null

    init {
        // The layout must be inflated before viewBinding is read, because the binding looks up
        // these children.
        inflateLayout(R.layout.view_quiz_timer)
        orientation = VERTICAL

        with(viewBinding) {
            // A max of 1000 rather than the seconds count gives fine steps: a 30 s timer moves the
            // bar by 1 every 30 ms.
            progressBar.max = PROGRESS_MAX_VALUE
        }
    }

    private fun startAnimation(durationInMillis: Long) {
        timerAnimator?.cancel()
        timerAnimator = ValueAnimator.ofInt(PROGRESS_MAX_VALUE, 0).apply {
            duration = durationInMillis
            interpolator = LinearInterpolator()
            addUpdateListener { viewBinding.progressBar.progress = it.animatedValue as Int }
            start()
        }
    }

    /**
     * Stops both without resetting the label or the bar, so they keep their last values.
     */
    fun cancelTimer() {
        timerJob?.cancel()
        timerAnimator?.cancel()
    }

    fun startTimer(
        seconds: Long,
        onTimerFinished: () -> Unit,
        onCountdownTick: (Long) -> Unit,
        coroutineScope: CoroutineScope
    ) {
        timerJob?.cancel()

        timerJob = countdownDurations(
            initialValue = seconds.toDuration(DurationUnit.SECONDS),
            interval = 1.toDuration(DurationUnit.SECONDS),
            onFinish = onTimerFinished
        )
            .onEach { duration ->
                // Reports the elapsed seconds and shows the remaining ones
                val wholeSeconds = duration.inWholeSeconds
                // For example, seconds = 30 and an emitted 25 s give a tick of 5 and a label of
                // 25.
                onCountdownTick.invoke(seconds - wholeSeconds)
                viewBinding.timerText.text = resources.getString(R.string.seconds, wholeSeconds)
            }
            .launchIn(coroutineScope)

        startAnimation(TimeUnit.SECONDS.toMillis(seconds))
    }

    /**
     * Stops the animator and the job even when the caller's scope outlives the view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timerAnimator?.cancel()
        timerJob?.cancel()
    }

    private companion object {
        const val PROGRESS_MAX_VALUE = 1000
    }
}
