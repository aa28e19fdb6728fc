package ru.belnolor.rating.navigation.starter

interface RatingInfoFromRatingStarter
