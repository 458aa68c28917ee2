package app.core.ui.main.pages.mygame.hot;

import androidx.fragment.app.Fragment;

/** The manage page's "recommend" tab. What the tab lists, and from which server answer, is in no file. */
public class RecommendFragment extends Fragment {
    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }
}
