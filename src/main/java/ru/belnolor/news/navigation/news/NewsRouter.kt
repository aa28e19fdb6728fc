/*
 * Router over NewsPath, accepting only the news navigation targets.
 */
package ru.belnolor.news.navigation.news

import ru.belnolor.core.navigation.Router

interface NewsRouter : Router<NewsPath>
