/*
 * Outcome of loading the block list: still in progress, failed with the thrown error, or loaded
 * with its blocks.
 */
package ru.belnolor.demo_modules.domain.entity

import ru.belnolor.common.domain.entity.UiBlock

sealed class DemoModulesState {

    object Loading : DemoModulesState()

    data class Error(
        val error: Throwable
    ) : DemoModulesState()

    data class Data(
        val blocks: List<UiBlock>
    ) : DemoModulesState()
}
