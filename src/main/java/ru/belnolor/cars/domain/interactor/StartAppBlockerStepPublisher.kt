/*
 * Interface that publishes a blocker step and has start, restart and end calls without arguments.
 */
package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.StartAppBlockerStep

interface StartAppBlockerStepPublisher {

    fun publishBlockerStep(blocker: StartAppBlockerStep)

    fun end()
    fun restart()
    fun start()
}
