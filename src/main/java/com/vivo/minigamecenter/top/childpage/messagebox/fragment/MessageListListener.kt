/*
 * Single callback signalling that the message list has changed.
 */
package com.vivo.minigamecenter.top.childpage.messagebox.fragment

interface MessageListListener {
    fun onMessagesChanged()
}
