// Stand-in for com.google.mlkit:face-detection (not served): Face, with the members the SDKs read.
package com.google.mlkit.vision.face

import android.graphics.Rect

class Face(
    val boundingBox: Rect,
    val headEulerAngleZ: Float,
)
