/*
 * A tap on the header's back icon calls the header's own back listener when one is set. Otherwise
 * it calls onBackPressed on the header's context when that context is an Activity.
 */
package app.mini.game.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.vivo.minigamecenter.widget.HeaderTitleView;

/** The header's back icon: a set back listener replaces the default; otherwise an Activity context goes back. */
public class HeaderBackClickListener implements View.OnClickListener {
    private final HeaderTitleView headerTitleView;

    public HeaderBackClickListener(HeaderTitleView headerTitleView) {
        this.headerTitleView = headerTitleView;
    }

    @Override
    public void onClick(View view) {
        View.OnClickListener listener = HeaderTitleView.getBackClickListener(headerTitleView);
        if (listener != null) {
            listener.onClick(view);
            // Returns here so that a set listener fully replaces the default back action.
            return;
        }
        Context context = HeaderTitleView.getViewContext(headerTitleView);
        // A context that is not itself an Activity, such as a wrapper around one, gets no back
        // action.
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}
