/*
 * Builds a toggle's key names by appending the api or local suffix to its id, e.g.
 * isShakerEnabled_api.
 */
@file:JvmName("FeatureKt")

package ru.belnolor.feature_toggle.domain.entity

import ru.belnolor.feature_toggle.FeatureToggle

public fun FeatureToggle.toApiName(): String = "${this.id}${Suffix.Api}"

public fun FeatureToggle.toLocalName(): String = "${this.id}${Suffix.Local}"
