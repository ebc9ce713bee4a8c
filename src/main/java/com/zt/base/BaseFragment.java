/*
 * Fragment base that keeps its host activity for toasts and event tracking and builds a TitleBar
 * on a given root view.
 */
package com.zt.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.zt.base.uc.TitleBar;
import com.zt.base.utils.UmengShareUtil;

/**
 * Base of the app's pages: the host activity, the title bar, event tracking and toasts.
 */
public class BaseFragment extends Fragment {
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null until this runs, so the helpers below need an attached fragment.
        activity = getActivity();
    }

    public TitleBar initTitle(View rootView, String title) {
        return new TitleBar(rootView, title);
    }

    public void addUmentEventWatch(String event) {
        UmengShareUtil.addUmentEventWatch(activity, event);
    }

    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** Page ids of the page in the two app flavours; null where a page has none. */
    protected String zxGeneratePageId() {
        // Subclasses override these to give a page id; the base returns null for both.
        return null;
    }

    protected String tyGeneratePageId() {
        return null;
    }
}
