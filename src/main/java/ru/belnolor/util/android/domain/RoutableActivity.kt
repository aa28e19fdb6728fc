package ru.belnolor.util.android.domain

// Marker interface for activities
interface RoutableActivity
