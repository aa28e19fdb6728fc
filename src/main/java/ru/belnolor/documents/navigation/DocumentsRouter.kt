/*
 * Router type the documents feature uses, fixed to DocumentsPath values.
 */
package ru.belnolor.documents.navigation

import ru.belnolor.core.navigation.Router

interface DocumentsRouter : Router<DocumentsPath>
