/*
 * Lists the view states the geo screen can show. Each state carries optional title, subtitle and
 * two button labels in the base class. Subclasses add a result, form items or an icon.
 */
package ru.fendatia.cbr.internal.geo.presentation

import ru.fendatia.cbr.internal.core.data.model.AppConfig
import ru.fendatia.cbr.internal.core.data.model.ApplicantModel
import ru.fendatia.cbr.internal.core.presentation.base.BaseViewModel
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

/**
 * All four labels default to null, so a state can leave out any of them.
 */
internal sealed class ScreenState2(
    val title: CharSequence? = null,
    val subtitle: CharSequence? = null,
    val primaryButton: CharSequence? = null,
    val secondaryButton: CharSequence? = null
) : BaseViewModel.ViewState {
    /**
     * HiddenState and EmptyState both end with all labels null, so only their type tells them
     * apart.
     */
    object HiddenState : ScreenState2()
    object EmptyState : ScreenState2(null, null, null, null)

    /**
     * The address result is private, so outside code sees only the labels.
     */
    class ResultState(
        title: CharSequence?,
        subtitle: CharSequence?,
        private val result: ApplicantModel.ApplicantAddressResult?,
        primaryButton: CharSequence?,
        secondaryButton: CharSequence?
    ) : ScreenState2(title, subtitle, primaryButton, secondaryButton)

    /**
     * Only formItems is public; currentCountry and appConfig stay private to the state.
     */
    class FormState(
        title: CharSequence?,
        subtitle: CharSequence?,
        val formItems: List<FormItem>,
        private val currentCountry: String?,
        private val appConfig: AppConfig,
        primaryButton: CharSequence?,
        secondaryButton: CharSequence?,
    ) : ScreenState2(title, subtitle, primaryButton, secondaryButton)

    class SimpleState(
        title: CharSequence?,
        subtitle: CharSequence?,
        val icon: String,
        primaryButton: CharSequence?,
        secondaryButton: CharSequence?
    ) : ScreenState2(title, subtitle, primaryButton, secondaryButton)

    /**
     * IconBanner and IconState2 hold the same fields: a required icon string plus an optional
     * hint.
     */
    class IconBanner(
        title: CharSequence?,
        subtitle: CharSequence?,
        val icon: String,
        val hint: CharSequence?,
        primaryButton: CharSequence?,
        secondaryButton: CharSequence?
    ) : ScreenState2(title, subtitle, primaryButton, secondaryButton)

    class IconState2(
        title: CharSequence?,
        subtitle: CharSequence?,
        val icon: String,
        val hint: CharSequence?,
        primaryButton: CharSequence?,
        secondaryButton: CharSequence?
    ) : ScreenState2(title, subtitle, primaryButton, secondaryButton)
}
