/*
 * Captures the generic List<AppWidgetRadiusInfo> type so that JSON parsing keeps the element type.
 */
package com.vivo.minigamecenter.appwidget.utils

import com.google.gson.reflect.TypeToken
import com.vivo.minigamecenter.appwidget.rlp.data.model.AppWidgetRadiusInfo

class RadiusInfoListType() : TypeToken<List<AppWidgetRadiusInfo>>()
