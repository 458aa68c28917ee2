package com.vivo.minigamecenter.page.main

/** Reports on the high-quality offline notice dialog; MainActivity counts its shows itself. */
object OfflineNoticeRecorder {
    // The offline notice dialog's event ids are not in the tree: these two send nothing.
    fun onShow(notice: String) {}

    fun onClose(notice: String) {}
}
