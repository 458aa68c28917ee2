/*
 * Carries an event type code, a package name and optional download info.
 */
package com.vivo.game.download

data class JobEvent(val eventType: Int, val pkgName: String, val downloadInfo: DownloadInfo?)
