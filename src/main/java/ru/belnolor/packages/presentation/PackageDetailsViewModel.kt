/*
 * Holds the details screen state. On init it rebuilds a package entity from the start params,
 * turns that entity into detail items and stores them in the live state.
 */
package ru.belnolor.packages.presentation

import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.packages.navigation.params.PackageDetailsStartParams
import ru.belnolor.packages.presentation.mapper.PackageDetailsParamsMapper
import ru.belnolor.packages.presentation.mapper.PackageDetailsUiDataMapper
import ru.belnolor.packages.presentation.state.PackageDetailsViewState
import ru.belnolor.util.coroutine.CoroutineRunner

class PackageDetailsViewModel(
    private val params: PackageDetailsStartParams,
    private val paramsMapper: PackageDetailsParamsMapper,
    private val uiDataMapper: PackageDetailsUiDataMapper,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts with an empty detail list, so observers get a value before onInit fills it.
     */
    val state = createLiveData(PackageDetailsViewState(emptyList()))

    override fun onInit() {
        super.onInit()
        // If state.value were null, the ?. chain would skip building the details and set the state
        // to null.
        state.value = state.value?.withDetails(
            uiDataMapper.buildDetails(paramsMapper.toPackageEntity(params))
        )
    }
}
