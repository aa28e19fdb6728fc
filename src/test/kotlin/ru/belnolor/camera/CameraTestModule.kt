/*
 * Builds a Koin module for camera screen tests from the test application, the real screen mappers
 * and a list that receives navigation. The real camera presentation definitions are added last,
 * next to fakes that keep their state only in memory. Those fakes are a torch flag held in a flow,
 * no rent and saving to the gallery off. A test reads the camera paths it was sent from the list
 * it passed in.
 */
package ru.belnolor.camera

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import ru.belnolor.belnolor_core.domain.PrefsQualifiers
import ru.belnolor.camera.di.dependencies.PresentationDependencies
import ru.belnolor.camera.navigation.CameraPath
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.ActionButtonStyleMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.gallery.data.interactor.GalleryActionsStateHolder
import ru.belnolor.gallery.domain.interactor.GalleryActionsObserver
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.settings.domain.interactor.settings.SavingPhotoToGallerySettingsInteractor
import ru.belnolor.torch_api.domain.manager.TorchManager
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.util.domain.ResourceManager

/**
 * What the camera screens take from the app's Koin graph, for tests: the real camera presentation
 * definitions, resources and permissions; the torch, rent, settings and serializer as small fakes;
 * the camera coordinator records the paths it is sent.
 */
fun cameraTestModule(context: Application, mappers: RealScreenMappers, paths: MutableList<CameraPath>) = module {
    // Shared by every TorchManager method below. A new flow is created per module() call, so each
    // module built starts with the torch off.
    val torch = MutableStateFlow(false)
    single<Context> { context }
    single<ResourceManager> { mappers.resources }
    single { Gson() }
    // Two SharedPreferences bindings: the camera-qualified one and the unqualified default, each
    // in its own file opened with mode 0.
    single<SharedPreferences>(PrefsQualifiers.camera) { context.getSharedPreferences("camera", 0) }
    single<SharedPreferences> { context.getSharedPreferences("prefs", 0) }
    // get() resolves the mapper's argument from this same graph.
    single { ActionButtonStyleMapper(get()) }
    single { CoroutineRunner(DispatchersProviderImpl()) }
    single { PermissionsChecker(context, ActivityManager(context)) }
    single<GalleryActionsObserver> { GalleryActionsStateHolder() }
    // Any serialize or deserialize call throws, so a camera screen that tries to serialize a field
    // fails the test at once.
    single<FieldSerializer> {
        object : FieldSerializer {
            override fun serialize(value: Any?): SerializedField = error("no animations here")
            override fun deserialize(field: SerializedField): Any? = error("no animations here")
        }
    }
    // Never a rent: the flow stays null and every query gives null or false.
    single<RentObserver> {
        object : RentObserver {
            override val rentFlow = MutableStateFlow<Rent?>(null)
            override suspend fun fetchCurrentRent(): Rent? = null
            override fun getCurrentRent(): Rent? = null
            override fun isRentActive() = false
            override fun getLastRent(): Rent? = null
        }
    }
    single<TorchManager> {
        object : TorchManager {
            override fun observeState() = torch
            override fun turnOn() { torch.value = true }
            override fun turnOff() { torch.value = false }
            override fun isOn() = torch.value
            override fun toggle() { torch.value = !torch.value }
        }
    }
    // Saving to the gallery is always off, and the setter changes nothing.
    single<SavingPhotoToGallerySettingsInteractor> {
        object : SavingPhotoToGallerySettingsInteractor {
            override fun setSavePhotoToGallery(shouldSave: Boolean) = Unit
            override fun isSavePhotoToGallery() = false
        }
    }
    // Bound as Coordinator<*> under CameraPath's type qualifier, so only lookups with that
    // qualifier get it. Each navigate appends its path in call order.
    single<Coordinator<*>>(TypeQualifier(CameraPath::class)) {
        object : Coordinator<CameraPath> {
            override fun navigate(routingObject: CameraPath) {
                paths += routingObject
            }
        }
    }
    // inject runs with PresentationDependencies as receiver inside this module block, so the real
    // definitions join the same module as the fakes.
    with(PresentationDependencies) { inject() }
}
