package ru.belnolor.demo_modules.presentation

import ru.belnolor.demo_modules.domain.entity.DemoModulesState

/**
 * What the view model keeps besides the view state: the state of the last load.
 */
data class DemoModulesViewPayload(
    val state: DemoModulesState
)
