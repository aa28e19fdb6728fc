/*
 * Parcelable holder pairing a country catalog with optional phone masks keyed by string, so both
 * travel together in an Android parcel.
 */
package ru.fendatia.cbr.internal.core.presentation.form.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import ru.fendatia.cbr.internal.core.data.model.remote.PhoneMask
import ru.fendatia.cbr.internal.core.domain.CountryCatalog

@Parcelize
internal data class CountriesData(
    val phoneCountryCodeWithMasks: Map<String, PhoneMask>?,
    val countriesData: CountryCatalog,
) : Parcelable
