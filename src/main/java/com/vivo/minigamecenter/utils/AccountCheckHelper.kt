package com.vivo.minigamecenter.utils

import account2.AccountManager2
import android.content.Context
import login.LoginCallback

/** Runs onLoggedIn at once when signed in; otherwise shows the login first and runs it on success. */
object AccountCheckHelper {
    fun check(context: Context, onLoggedIn: () -> Unit) {
        AccountManager2.getInstance()?.setEnabled(false)?.setListener(object : LoginCallback {
            override fun onLoginSuccess() = onLoggedIn()
        })?.sync(context, false)
    }
}
