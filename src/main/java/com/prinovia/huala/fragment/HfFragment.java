package com.prinovia.huala.fragment;

import android.os.Bundle;

import com.prinovia.huala.activities.base.BaseFragment;

/**
 * Tab 3 (tv_hf) of MainActivity. It shows BaseFragment's own view, fragment_base.
 */
public class HfFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public HfFragment() {
        // Required empty public constructor
    }

    public static HfFragment newInstance(String param1, String param2) {
        HfFragment fragment = new HfFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
}
