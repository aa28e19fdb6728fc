/*
 * Typed wrapper for a level's numeric identifier, defaulting to 0.
 */
package ru.alneria.sdk

data class LevelId(val value: Long = 0) {
    companion object
}
