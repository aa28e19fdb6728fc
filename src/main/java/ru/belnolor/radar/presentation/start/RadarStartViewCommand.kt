/*
 * Commands sent to the radar start screen; Close is the only one.
 */
package ru.belnolor.radar.presentation.start

sealed class RadarStartViewCommand {

    object Close : RadarStartViewCommand()
}
