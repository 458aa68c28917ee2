package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The kit's dialog builder: collects title, texts, custom view and buttons; a subclass creates the
 * dialog (c). Bits of b tell which parts were set.
 */
public abstract class a_2<B extends a_2<B>> {
    /** Kind of builder: 1 the kit's own dialog, 2 a framework AlertDialog. */
    public int a = 1;
    /** Parts set: 1 title, 2 icon, 16 message, 8192 loading, 131072 multi choice, 262144 single choice, 524288 view, 1048576 positive, 2097152 negative. */
    public int b;
    public final Context d;
    /** Theme or mode: -1 loading, -2 plain, -3/-6 destructive, -5 confirm. */
    public int e;
    /** Custom content view. */
    public View f;
    public b_2 z;
    public DialogInterface.OnShowListener C;

    public CharSequence title, subtitle, message, checkText, tips, loadingText;
    public Drawable icon;
    public CharSequence positiveText, negativeText;
    public DialogInterface.OnClickListener positiveListener, negativeListener;
    public CharSequence[] items;
    public boolean[] checkedItems;
    public int checkedItem = -1;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    public DialogInterface.OnClickListener itemListener;
    public View checkBox;

    public a_2(Context context, int theme) {
        d = context;
        e = theme;
    }

    public Context d() { return d; }
    /** Whether a title was set. */
    public boolean k() { return (b & 1) != 0; }
    /** Whether a title or icon heads the dialog. */
    public boolean l() { return (b & 3) != 0; }
    /** Called with the created dialog, before show. */
    public void H(Dialog dialog) {}
    /** Called when the dialog shows. */
    public void I(Dialog dialog) {}

    public abstract Dialog c();

    @SuppressWarnings("unchecked")
    private B self() { return (B) this; }

    private String str(int resId) { return d.getString(resId); }

    public B t(CharSequence t) { b |= 1; title = t; return self(); }
    public B W(int resId) { return t(str(resId)); }
    public B V(CharSequence t) { subtitle = t; return self(); }
    public B m(int resId) { return n(d.getDrawable(resId)); }
    public B n(Drawable dr) { b |= 2; icon = dr; return self(); }
    public B o(CharSequence t) { b |= 16; message = t; return self(); }
    public B E(CharSequence t) { return o(t); }
    public B g0(CharSequence t) { return o(t); }
    public B N(int resId) { return o(str(resId)); }
    public B h0(int resId) { return o(d.getText(resId)); }
    /** A second, smaller text under the message. */
    public B c0(int resId) { tips = d.getText(resId); return self(); }
    public B j0(int resId) { return c0(resId); }
    /** A check box with the given text under the message; g() gives it. */
    public B a0(int resId) { checkText = d.getText(resId); checkBox = new android.widget.CheckBox(d); return self(); }
    public View g() { return checkBox; }
    /** A loading dialog with the given text. */
    public B e0(CharSequence t) { b |= 8192; loadingText = t; return self(); }
    public B u(View view) { b |= 524288; f = view; return self(); }
    public B Y(int layoutId) { return u(LayoutInflater.from(d).inflate(layoutId, null)); }
    public B r(CharSequence t, DialogInterface.OnClickListener l) { b |= 1048576; positiveText = t; positiveListener = l; return self(); }
    public B S(int resId, DialogInterface.OnClickListener l) { return r(str(resId), l); }
    public B q(CharSequence t, DialogInterface.OnClickListener l) { b |= 2097152; negativeText = t; negativeListener = l; return self(); }
    public B Q(int resId, DialogInterface.OnClickListener l) { return q(str(resId), l); }
    public B p(CharSequence[] its, boolean[] checked, DialogInterface.OnMultiChoiceClickListener l) {
        b |= 131072; items = its; checkedItems = checked; multiChoiceListener = l; return self();
    }
    /** Told when the created dialog shows. */
    public B setOnDialogShowListener(DialogInterface.OnShowListener l) { C = l; return self(); }
    public B s(CharSequence[] its, int checked, DialogInterface.OnClickListener l) {
        b |= 262144; items = its; checkedItem = checked; itemListener = l; return self();
    }
}
