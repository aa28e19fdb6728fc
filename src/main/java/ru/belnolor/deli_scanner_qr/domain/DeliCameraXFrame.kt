package ru.belnolor.deli_scanner_qr.domain

/**
 * Represents frame from camera
 */
class DeliCameraXFrame(val width: Int, val height: Int, val data: ByteArray)
