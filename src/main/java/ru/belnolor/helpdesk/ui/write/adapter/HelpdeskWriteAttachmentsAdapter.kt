/*
 * Recycler adapter for attachment thumbnails that also supports space items, with delete taps
 * routed to the given callback.
 */
package ru.belnolor.helpdesk.ui.write.adapter

import java.io.File
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.helpdesk.ui.write.view.HelpdeskWriteAttachmentViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

/**
 * The callback is handed to the attachment delegate and shared by all its view holders.
 */
class HelpdeskWriteAttachmentsAdapter(
    onAttachmentDeleteClick: (File) -> Unit,
) : RecyclerAdapterDelegated(
    HelpdeskWriteAttachmentViewDelegate(onAttachmentDeleteClick),
    SpaceViewDelegate(),
)
