/*
 * Acts as a state reducer: applying it copies ApplicantDataState with flagged replaced by the
 * value given at construction, keeping every other field unchanged.
 */
package ru.fendatia.cbr.internal.presentation.screen.applicantdata

/**
 * Lambda класс для обновления флага
 */
internal class UpdateFlagLambda(
    private val flagged: Boolean
) : (ApplicantDataViewModel.ApplicantDataState) -> ApplicantDataViewModel.ApplicantDataState {
    override fun invoke(state: ApplicantDataViewModel.ApplicantDataState): ApplicantDataViewModel.ApplicantDataState {
        return state.copy(flagged = flagged)
    }
}
