/*
 * One-shot commands to the duration screen: close it, or inject a duration to display.
 */
package ru.belnolor.radar.presentation.duration

internal sealed class RadarDurationViewCommand {

    object Close : RadarDurationViewCommand()

    data class InjectDuration(
        val duration: Long
    ) : RadarDurationViewCommand()
}
