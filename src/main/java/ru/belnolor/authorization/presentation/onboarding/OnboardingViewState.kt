/*
 * Immutable onboarding screen state; the view model replaces it through copy.
 */
package ru.belnolor.authorization.presentation.onboarding

import ru.belnolor.components.data.ui.list_item.OldListItemUiData

data class OnboardingViewState(
    val aboutServiceIsEnabled: Boolean,
    val currentLanguageUiData: OldListItemUiData
)
