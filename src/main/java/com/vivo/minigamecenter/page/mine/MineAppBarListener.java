/*
 * Adapts a VAppBarLayout offset callback into a call to MineFragment's static
 * onAppBarOffsetChanged, passing the fragment and index captured at construction along with the
 * layout and offset.
 */
package com.vivo.minigamecenter.page.mine;

import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;

public final class MineAppBarListener implements VAppBarLayout.h_2 {
    public final MineFragment fragment;
    public final int index;

    public MineAppBarListener(MineFragment fragment, int i) {
        this.fragment = fragment;
        this.index = i;
    }

    @Override
    public final void onVerticalOffsetChanged(VAppBarLayout appBarLayout, int verticalOffset) {
        MineFragment.onAppBarOffsetChanged(this.fragment, this.index, appBarLayout, verticalOffset);
    }
}
