package ru.belnolor.deli_camera_x.domain
