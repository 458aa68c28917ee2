package com.vivo.game.download.internal.exceptions

/**
 * 停止安装
 */
class StopInstallException : Throwable()
