package ru.belnolor.registration.ui.activation_pending.new_.screen_states
