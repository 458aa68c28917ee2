package app.core.ui.main.pages.mygame.find;

import androidx.fragment.app.Fragment;

/** The manage page's "find" tab. What the tab lists, and from which server answer, is in no file. */
public class FindFragment extends Fragment {
    public static FindFragment newInstance() {
        return new FindFragment();
    }
}
