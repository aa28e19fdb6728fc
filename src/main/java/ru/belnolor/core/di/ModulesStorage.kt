/*
 * Keeps the per-class-name load counts shared by loadModules and unloadModules.
 */
package ru.belnolor.core.di

internal object ModulesStorage {
    val moduleCounts: HashMap<String, Int> = hashMapOf()
}
