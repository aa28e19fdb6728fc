package ru.fendatia.cbr.core.widget

/**
 * Step view without theming.
 */
public open class CBRIntroLivenessItemView protected constructor() : CBRStepView(null, null)
