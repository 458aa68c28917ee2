/*
 * Runnable that sends tracking reports for one event type of an ad item. It sorts the item's
 * trackers and keeps those whose a() equals the type's a(). It then submits one report per kept
 * tracker, built from the tracker's c(), the current time, a status value i and the captured touch
 * and ad-corner coordinates.
 */
package com.vivo.mobilead.web;

import com.vivo.ad.mobilead.oi;
import com.vivo.ad.mobilead.ok;
import com.vivo.ad.mobilead.q;
import com.vivo.ad.model.b_2;
import com.vivo.ad.model.e_2;
import com.vivo.ad.model.f_2;
import com.vivo.ad.model.g_2;
import com.vivo.mobilead.model.a_2.a_3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VivoADSDKWebView$9 implements Runnable {
    public final VivoADSDKWebView this$0;
    public final b_2 val$itemData;
    public final a_3 val$type;
    public final float val$realX;
    public final float val$realY;
    public final float val$x;
    public final float val$y;
    public final float val$adLeftX;
    public final float val$adLeftY;
    public final float val$adRightX;
    public final float val$adRightY;

    public VivoADSDKWebView$9(VivoADSDKWebView vivoADSDKWebView, b_2 itemData, a_3 type, float realX, float realY,
            float x, float y, float adLeftX, float adLeftY, float adRightX, float adRightY) {
        this.this$0 = vivoADSDKWebView;
        this.val$itemData = itemData;
        this.val$type = type;
        this.val$realX = realX;
        this.val$realY = realY;
        this.val$x = x;
        this.val$y = y;
        this.val$adLeftX = adLeftX;
        this.val$adLeftY = adLeftY;
        this.val$adRightX = adRightX;
        this.val$adRightY = adRightY;
    }

    @Override // java.lang.Runnable
    public void run() {
        List<e_2> arrayList = new ArrayList<>();
        b_2 itemData = this.val$itemData;
        // Nothing is reported when the item is null or its tracker list is null or empty.
        if (itemData != null && itemData.i() != null && this.val$itemData.i().size() > 0) {
            // i stays 0 for every type other than CLICK.
            int i = 0;
            if (a_3.CLICK == this.val$type) {
                // This test reads l() from the web view's own ad item, not from val$itemData. When
                // l() is false, i is 3. When it is true: with no app info i stays 0; if q.b
                // returns false for the app info's c(), i is 1; otherwise i is 3 if o() has b()
                // equal to 1, else 2.
                if (VivoADSDKWebView.getAdItemData(this.this$0).l()) {
                    f_2 appInfo = this.val$itemData.g();
                    if (appInfo != null) {
                        if (!q.b(this.this$0, appInfo.c())) {
                            i = 1;
                        } else {
                            g_2 config = this.val$itemData.o();
                            if (config != null && 1 == config.b()) {
                                i = 3;
                            } else {
                                i = 2;
                            }
                        }
                    }
                } else {
                    i = 3;
                }
            }
            // Sorts the item's own list in place by e_2's natural ordering, so reports go out in
            // that order.
            Collections.sort(this.val$itemData.i());
            for (e_2 tracker : this.val$itemData.i()) {
                if (tracker.a() == this.val$type.a()) {
                    arrayList.add(tracker);
                }
            }
            for (e_2 tracker : arrayList) {
                // Each report gets the label "vivo", then the tracker's b() and a value of 1
                // before it goes to the manager.
                oi report = new oi(ok.a(tracker.c(), System.currentTimeMillis(), i, this.val$realX, this.val$realY, this.val$x, this.val$y, this.val$adLeftX, this.val$adLeftY, this.val$adRightX, this.val$adRightY), "vivo");
                report.a(tracker.b());
                report.b(1);
                com.vivo.mobilead.manager.e_2.a().a(report);
            }
        }
    }
}
