/*
 * Declares one callback that receives an integer context hash.
 */
package ru.belnolor.language.ui

interface LanguageManagerContext {
    fun onContextHashChanged(contextHash: Int)
}
