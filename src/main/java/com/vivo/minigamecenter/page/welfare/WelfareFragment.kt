package com.vivo.minigamecenter.page.welfare

import android.widget.Toast
import androidx.fragment.app.Fragment
import login.LoginCallback
import app.privolix.VerifyCallback

class WelfareFragment : Fragment() {
    private class LoginListener(
        private val stoken: (String, String) -> Unit,
        private val fragment: WelfareFragment
    ) : VerifyCallback {
        /**
         * Passes the ticket and constId straight on to the caller's function.
         */
        override fun onVerifySuccess(ticket: String, constId: String) {
            stoken.invoke(ticket, constId)
        }

        override fun onVerifyFail(err: String) {
            // The toast shows only while the fragment is attached.
            fragment.context?.let {
                Toast.makeText(it, "当前验证失败，请再次尝试", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onLoadFail(err: String) {
            fragment.getVerifyManager().dismiss()
        }
    }

    private class ActionCallback(
        private val action: (() -> Unit)?
    ) : LoginCallback {
        /**
         * Failure is ignored. The action runs only on success, and a null action does nothing.
         */
        override fun onFailure(errCode: String?) { }

        override fun onSuccess() {
            action?.invoke()
        }
    }
}
