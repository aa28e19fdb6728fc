/*
 * Drives the start-up blocker sequence using a map that holds a checking state for each step.
 * getBlockerStep picks the next step from that map, and publishing a step marks it completed and
 * pushes it to the observed state flow. start begins a new pass that rechecks repeatable steps,
 * while restart marks every tracked step unchecked again, and both then publish Start. The flow
 * holds End until something is published.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepObserver
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher

public class StartAppBlockerStepInteractor : StartAppBlockerStepPublisher, StartAppBlockerStepObserver {

    private val state: MutableStateFlow<StartAppBlockerStep> by lazy {
        MutableStateFlow(StartAppBlockerStep.End)
    }

    override fun getStep(): StartAppBlockerStep = state.value

    /**
     * mutableMapOf keeps insertion order, so this listing order decides the order in which
     * getBlockerStep offers unchecked steps and recheck steps.
     */
    private val checkingSteps: MutableMap<StartAppBlockerStep, CheckingStepState> = mutableMapOf(
        StartAppBlockerStep.Start to CheckingStepState.Unchecked,
        StartAppBlockerStep.LocationPermissions to CheckingStepState.Unchecked,
        StartAppBlockerStep.LocationEnabled to CheckingStepState.Unchecked,
        StartAppBlockerStep.StoriesTutorial to CheckingStepState.Unchecked,
        StartAppBlockerStep.StoriesInApp to CheckingStepState.Unchecked,
        StartAppBlockerStep.Deeplink to CheckingStepState.Unchecked,
        StartAppBlockerStep.AppUpdates to CheckingStepState.Unchecked,
        StartAppBlockerStep.RatingChanges to CheckingStepState.Unchecked,
        StartAppBlockerStep.Debt to CheckingStepState.Unchecked,
        StartAppBlockerStep.ClosestCar to CheckingStepState.Unchecked,
        StartAppBlockerStep.ScreenAction to CheckingStepState.Unchecked,
        StartAppBlockerStep.AdditionalHintsDialog to CheckingStepState.Unchecked,
    )

    override fun observeBlockerStep(): Flow<StartAppBlockerStep> {
        return state
    }

    // Unchecked steps go first; steps waiting for a recheck follow once none are left.
    override fun getBlockerStep(): StartAppBlockerStep? {
        // For example, right after restart only Start is completed, so this finds
        // LocationPermissions and that step is returned.
        val unchecked = checkingSteps.entries.firstOrNull { it.value is CheckingStepState.Unchecked }?.key
        val recheck = checkingSteps.entries.firstOrNull { it.value is CheckingStepState.Recheck }?.key

        // An unchecked End counts as having no unchecked step left. This matters because end adds
        // End to the map, and a later restart resets End to Unchecked along with the others.
        return when {
            (unchecked == null || unchecked is StartAppBlockerStep.End) && recheck != null -> recheck
            else -> unchecked
        }
    }

    override fun publishBlockerStep(blocker: StartAppBlockerStep) {
        // Every published step, End included, is marked completed before observers see it, so
        // getBlockerStep stops offering it until start or restart changes its state.
        checkingSteps[blocker] = CheckingStepState.Completed
        state.value = blocker
    }

    override fun end() {
        publishBlockerStep(StartAppBlockerStep.End)
    }

    override fun isBlockerActive(): Boolean {
        return getStep() is StartAppBlockerStep.End
    }

    override fun restart() {
        checkingSteps.keys.forEach { key ->
            checkingSteps[key] = CheckingStepState.Unchecked
        }
        publishBlockerStep(StartAppBlockerStep.Start)
    }

    override fun start() {
        // Only repeatable steps that are already completed move to Recheck. Unchecked steps stay
        // unchecked, and completed non-repeatable steps stay done.
        checkingSteps
            .entries
            .filter { it.key.repeatable && it.value is CheckingStepState.Completed }
            .forEach { checkingSteps[it.key] = CheckingStepState.Recheck }
        publishBlockerStep(StartAppBlockerStep.Start)
    }

    internal sealed interface CheckingStepState {
        object Unchecked : CheckingStepState

        object Recheck : CheckingStepState

        object Completed : CheckingStepState
    }
}
