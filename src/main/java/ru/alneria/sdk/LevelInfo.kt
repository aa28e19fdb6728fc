/*
 * Pairs a level's identifier with its name as a value.
 */
package ru.alneria.sdk

data class LevelInfo(val id: LevelId, val name: String) {
    companion object
}
