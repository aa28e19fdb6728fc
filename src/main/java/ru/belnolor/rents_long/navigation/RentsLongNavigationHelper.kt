/*
 * Bundles the outside starters and builder that RentsLongNavigationHandler uses for chat, gallery,
 * address picking and the feedback fragment.
 */
package ru.belnolor.rents_long.navigation

import ru.belnolor.fos_api.navigation.FosStarter
import ru.belnolor.gallery.navigation.GalleryStarter
import ru.belnolor.rent_feedback.navigation.RentFeedbackFragmentBuilder
import ru.belnolor.rents_long.navigation.address.RentLongAddressStarter

class RentsLongNavigationHelper(
    val fosStarter: FosStarter,
    val galleryStarter: GalleryStarter,
    val addressStarter: RentLongAddressStarter,
    val rentFeedbackFragmentBuilder: RentFeedbackFragmentBuilder,
)
