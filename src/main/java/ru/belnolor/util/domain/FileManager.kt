/*
 * Contract mapping a URI string to a File, or null, and to a file name.
 */
package ru.belnolor.util.domain

import java.io.File

interface FileManager {
    fun toFile(uriString: String): File?
    fun getFileName(uriString: String): String
}
