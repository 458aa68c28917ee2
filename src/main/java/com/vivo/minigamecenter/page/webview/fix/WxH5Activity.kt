/*
 * A subclass of H5Activity that declares no members of its own and so behaves exactly like it.
 */
package com.vivo.minigamecenter.page.webview.fix

import com.vivo.minigamecenter.page.webview.H5Activity

class WxH5Activity : H5Activity() {
}
