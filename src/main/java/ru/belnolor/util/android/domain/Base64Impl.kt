package ru.belnolor.util.android.domain

import ru.belnolor.util.domain.Base64Encoder

class Base64Impl : Base64Encoder
