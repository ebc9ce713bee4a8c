/*
 * A fragment whose whole view is built by SimplePageActivity.describe from the page's title text
 * and its argument bundle. Subclasses choose the title through the protected constructor.
 */
package com.zt.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.activity.SimplePageActivity;

/**
 * The plainest page: it shows its title and its arguments. It stands for the app's pages that
 * this code only names.
 */
public class SimplePageFragment extends Fragment {
    /**
     * A string resource id, resolved with getString only when the view is created, which needs the
     * fragment to be attached.
     */
    private final int title;

    protected SimplePageFragment(int title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return SimplePageActivity.describe(getContext(), getString(title), getArguments());
    }
}
