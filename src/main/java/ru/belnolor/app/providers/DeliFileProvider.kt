/*
 * Subclasses AndroidX FileProvider with no changes, giving the app its own provider class.
 */
package ru.belnolor.app.providers

import androidx.core.content.FileProvider

class DeliFileProvider : FileProvider()
