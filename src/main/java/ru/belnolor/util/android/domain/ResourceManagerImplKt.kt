package ru.belnolor.util.android.domain
