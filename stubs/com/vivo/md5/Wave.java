/* Stand-in for the vendor signing library (not served by any registry): signs a list of values with SHA-256 (hex); no key of the real library is here. */
package com.vivo.md5;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.security.UrlSigner;

import java.util.List;

public final class Wave {
    private Wave() {
    }

    public static String a(Context context, List<String> values) {
        return UrlSigner.sign(context, TextUtils.join("\n", values));
    }
}
