/*
 * Turns a list of attachment files into recycler items, one item per file with a spacer between
 * neighbours, keeping the input order. The spacer size comes from a dimension resource and is read
 * at most once per mapper instance.
 */
package ru.belnolor.helpdesk.presentation.write.mapper

import java.io.File
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.helpdesk.R
import ru.belnolor.helpdesk.presentation.write.data.HelpdeskWrireAttachmentUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class HelpdeskWriteAttachmentsUiDataMapper(
    private val resourceManager: ResourceManager
) {

    /**
     * Example: three files give five items (file, space, file, space, file), and an empty list
     * gives an empty list.
     */
    fun mapAttachments(attachments: List<File>): List<UiData> = buildList {
        attachments.forEachIndexed { index, file ->
            // A space goes between two neighbouring attachments
            if (index != 0) {
                addItem { createSpaceItem() }
            }
            addItem { createAttachmentItem(file) }
        }
    }

    private fun createSpaceItem() = SpaceUiData(size = spaceSize)

    private fun createAttachmentItem(file: File) = HelpdeskWrireAttachmentUiData(
        name = file.name,
        file = file
    )

    /**
     * Lazy, so the resource is read only when the first spacer is built, which never happens for
     * zero or one file.
     */
    private val spaceSize: Int by lazy {
        resourceManager.getDimensionPixelSize(R.dimen.a)
    }
}
