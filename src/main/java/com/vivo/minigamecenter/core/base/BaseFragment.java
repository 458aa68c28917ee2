/*
 * Adds no members to the AndroidX Fragment; BaseMVPFragment extends it.
 */
package com.vivo.minigamecenter.core.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

}
