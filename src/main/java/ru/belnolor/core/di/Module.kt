/*
 * Reference-counts Koin module loading by the receiver's simple class name. loadModules raises the
 * count and loads every time. unloadModules lowers it and unloads only when it drops below one.
 */
package ru.belnolor.core.di

import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module

fun Any.loadModules(modules: List<Module>) {
    if (modules.isEmpty()) return

    val className = getSimpleClassName()

    val moduleCount: Int = ModulesStorage.moduleCounts.getOrPut(className) { 0 }
    ModulesStorage.moduleCounts[className] = moduleCount + 1

    loadKoinModules(modules)
}

fun Any.unloadModules(modules: List<Module>) {
    if (modules.isEmpty()) return

    val className = getSimpleClassName()

    // Returns without unloading if this class name was never counted.
    val moduleCount: Int = ModulesStorage.moduleCounts[className] ?: return
    val newCount = moduleCount - 1
    ModulesStorage.moduleCounts[className] = newCount

    if (newCount < 1) {
        unloadKoinModules(modules)
    }
}

private fun Any.getSimpleClassName(): String {
    return this.javaClass.simpleName
}
