/*
 * Builds a Koin module with a single GalleryActionsStateHolder bound under both its observer and
 * publisher interfaces. Both bindings resolve to that one instance, so actions published through
 * the publisher reach collectors obtained through the observer.
 */
package ru.belnolor.gallery.di

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.gallery.data.interactor.GalleryActionsStateHolder
import ru.belnolor.gallery.domain.interactor.GalleryActionsObserver
import ru.belnolor.gallery.domain.interactor.GalleryActionsPublisher

public object GalleryFeatureApiModule {

    public fun createModule(): Module {
        return module {
            registerStateHolder()
        }
    }

    private fun Module.registerStateHolder() {
        // The instance is created the first time either interface is resolved.
        single {
            createStateHolder()
        }.binds(arrayOf(GalleryActionsObserver::class, GalleryActionsPublisher::class))
    }

    private fun createStateHolder(): GalleryActionsStateHolder {
        return GalleryActionsStateHolder()
    }
}
