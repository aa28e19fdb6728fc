package ru.belnolor.insurance.navigation

/** Роутер для фичи страхований. */
interface InsuranceFeatureRouter {
    /**
     * Opens the insurance feature host screen with the given start parameters.
     */
    fun route(params: InsuranceStartParams)
}
