/*
 * Pairs app configuration with country results in one Parcelable, which is read from the
 * COUNTRIES_DATA argument.
 */
package com.ixrevan.sns.presentation.screen.questionnary

import android.os.Parcelable
import com.ixrevan.sns.core.data.model.AppConfig
import com.ixrevan.sns.core.domain.CountryResultData
import kotlinx.android.parcel.Parcelize

@Parcelize
internal data class CountriesData(
    val appConfig: AppConfig,
    val countriesData: CountryResultData,
) : Parcelable
