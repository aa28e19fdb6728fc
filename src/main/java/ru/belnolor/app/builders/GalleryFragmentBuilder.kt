/*
 * Builds the gallery fragment for the search car module's navigation contract, passing the gallery
 * start parameters directly to the fragment's newInstance factory.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.gallery.ui.GalleryFragment
import ru.belnolor.search_car.navigation.GalleryFromSearchCarBuilder

class GalleryFragmentBuilder : GalleryFromSearchCarBuilder {

    override fun build(params: GalleryStartParams): Fragment {
        return GalleryFragment.newInstance(params)
    }
}
