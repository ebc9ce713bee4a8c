/*
 * Base for screens that pair a TabLayout with one content slot. Subclasses set a layout holding
 * main_tabs and main_content, call setupTabs and then showTab, and supply the pages through
 * page(). Selecting a tab swaps its fragment into main_content and marks it visible, while the old
 * page is marked hidden; on resume the shown page is marked visible again.
 */
package com.zt.main.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zt.main.R;

/**
 * A screen of pages under tabs (main_tabs): the selected tab's page is shown in main_content and told
 * that it is visible, again once the screen is resumed.
 */
public abstract class TabPagesActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    protected TabLayout tabs;

    /**
     * Must run after setContentView. The listener is added only after all tabs exist, so the first
     * tab's automatic selection never reaches onTabSelected, and showTab has to show the first
     * page itself.
     */
    protected void setupTabs(int... titles) {
        tabs = findViewById(R.id.main_tabs);
        for (int title : titles) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(this);
    }

    protected abstract Fragment page(int position);

    /** Selects the tab and shows its page. */
    protected void showTab(int position) {
        tabs.getTabAt(position).select();
        // select() fires onTabSelected only when the tab changes; this direct call covers choosing
        // the current tab again, as in the first show after setupTabs. When select() did fire,
        // this call finds the page already in place and only marks it visible again.
        onTabSelected(tabs.getTabAt(position));
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        tellShownPage();
    }

    /** Tells the page in main_content again that it is visible, while main_content shows. */
    protected void tellShownPage() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Skipped while main_content is hidden, as HomeActivity does for the personal section.
        if (page != null && findViewById(R.id.main_content).getVisibility() == View.VISIBLE) {
            page.setUserVisibleHint(true);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Fragment page = page(tab.getPosition());
        // Replacing only when a different fragment sits there keeps a repeated selection from
        // rebuilding the page; the state-loss variant lets the swap run even after the state has
        // been saved.
        if (getSupportFragmentManager().findFragmentById(R.id.main_content) != page) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, page).commitNowAllowingStateLoss();
        }
        page.setUserVisibleHint(true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Goes through page(), which in HomeActivity builds the page if it was never created.
        page(tab.getPosition()).setUserVisibleHint(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
