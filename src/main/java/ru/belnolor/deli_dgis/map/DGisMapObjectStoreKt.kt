package ru.belnolor.deli_dgis.map
