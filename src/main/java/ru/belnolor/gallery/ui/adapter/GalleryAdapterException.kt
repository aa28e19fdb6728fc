/*
 * Exception type that carries only a message string, logged by the gallery pager adapter.
 */
package ru.belnolor.gallery.ui.adapter

public class GalleryAdapterException(errorMessage: String) : Throwable(errorMessage)
