/*
 * Builds a d_2 from this builder, passes it to H, sets C as its show listener when present and
 * hands it to z.
 */
package com.torviria.widget.dialog;

import android.content.Context;

/** Builder of the kit's own dialog (d_2). */
public class e_2 extends a_2<e_2> {
    public e_2(Context context, int mode) { super(context, mode); }

    @Override
    public d_2 c() {
        d_2 dialog = new d_2(d, this);
        H(dialog);
        if (C != null) dialog.setOnShowListener(C);
        if (z != null) z.l(dialog);
        return dialog;
    }
}
