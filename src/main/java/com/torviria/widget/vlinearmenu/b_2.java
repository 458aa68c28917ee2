package com.torviria.widget.vlinearmenu;

import app.talralin.HoverTargetManager;

/**
 * The linear menu's show/hide state: shows or hides the menu, keeps at which stage (offset), and
 * tells the show-animation listener (e_2) when that changes, and refreshes the hover targets.
 */
public class b_2 {
    /** Told when the menu's shown state changes. */
    public interface e_2 {
        void a(boolean shown);
    }

    private final VTalraLinView view;
    private HoverTargetManager hoverTargets;
    private e_2 listener;
    private boolean shown = true;
    private int stage;

    public b_2(VTalraLinView view) {
        this.view = view;
    }

    public void o(HoverTargetManager hoverTargets) { this.hoverTargets = hoverTargets; }

    public void p(e_2 listener) { this.listener = listener; }

    /** Shows or hides the menu at a stage; with notify, the listener and hover targets follow. */
    public void m(boolean shown, int stage, boolean notify) {
        boolean changed = this.shown != shown;
        this.shown = shown;
        this.stage = stage;
        view.setVisibility(shown ? android.view.View.VISIBLE : android.view.View.GONE);
        if (!notify) return;
        if (changed && listener != null) listener.a(shown);
        if (hoverTargets != null) hoverTargets.scheduleUpdate();
    }
}
