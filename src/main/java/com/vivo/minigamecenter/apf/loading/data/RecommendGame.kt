/*
 * Declares an empty class with no members, marked NotProguard.
 */
package com.vivo.minigamecenter.apf.loading.data

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class RecommendGame
