package ru.belnolor.challenge_shaker.presentation.widget.mapper

class ChallengeShakerVibrationMapper {

    // 15 steps with amplitude rising by 17 each step
    fun getVibrationPattern(): IntArray {
        // Values run 17, 34 … 255, so the last step reaches 255, the top of the 0–255 amplitude
        // range used by Android vibration effects.
        return (1..15).map { it * 17 }.toIntArray()
    }

    /**
     * Same 15 steps as the amplitude pattern, so both arrays line up index by index; 15 × 40 ms
     * gives 600 ms in all.
     */
    fun getVibrationDurations(): LongArray {
        return (1..15).map { 40L }.toLongArray()
    }
}
