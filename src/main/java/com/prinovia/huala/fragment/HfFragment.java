/*
 * Supplies the third main tab, a fragment that adds nothing to BaseFragment.
 */
package com.prinovia.huala.fragment;

import com.prinovia.huala.activities.base.BaseFragment;

/**
 * Tab 3 (tv_hf) of MainActivity. It shows BaseFragment's own view, fragment_base.
 */
public class HfFragment extends BaseFragment {

    /**
     * MainActivity passes two strings; nothing reads them.
     */
    public static HfFragment newInstance(String param1, String param2) {
        // No arguments bundle is set; each call returns a fresh fragment with no state.
        return new HfFragment();
    }
}
