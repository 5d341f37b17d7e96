/*
 * Base for fragments that inflates a placeholder layout and keeps the host activity, captured in
 * onCreate, for its toast and navigation helpers.
 */
package com.prinovia.huala.activities.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.prinovia.huala.R;

public class BaseFragment extends Fragment {
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured in onCreate, so showToast and navigateTo work only after this point.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    public void showToast(String msg) {
        // The toast is skipped when the host activity is finishing.
        if (!((Activity) context).isFinishing()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void navigateTo(Class cls) {
        startActivity(new Intent(context, cls));
    }

}
