/*
 * Hosts a three-tab pager with a bottom indicator and turns the back key into a
 * press-twice-to-exit gesture. onCreate sets the layout, then binds the views, then builds the
 * adapter, so the bound fields exist before initData uses them. The adapter also serves as the
 * pager's page-change listener and shows and hides its fragments itself. A delayed task shares the
 * backPressedOnce flag with onBackPressed.
 */
package com.fennefen.manager.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennefen.manager.R;
import com.fennefen.manager.common.ActivityStack;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.ui.fragment.HomeFragment;
import com.fennefen.manager.ui.fragment.MineFragment;
import com.fennefen.manager.ui.fragment.TextFragment;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.AlphaTabsIndicator;
import com.fennefen.manager.wigdet.LazyViewPager;
import com.fennefen.manager.wigdet.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends BaseActivity {

    @BindView(R.id.bottomIndicator)
    AlphaTabsIndicator bottomIndicator;
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;

    /**
     * True between a first back press and its delayed reset; a second press inside that window
     * calls ActivityStack.exitApp.
     */
    private boolean backPressedOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(adapter);
        bottomIndicator.setViewPager(mViewPager);
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            ActivityStack.exitApp();
            // Returning here means super.onBackPressed is never called, so the back key never
            // simply finishes this activity.
            return;
        }
        this.backPressedOnce = true;
        ToastUtil.getInstance().showToastWithDuration(getString(R.string.click_back_again_to_exit), Toast.LENGTH_LONG);

        // Reset the flag if the second press doesn't come within two seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Builds all three fragments up front in tab order (home, the text tab, mine) and hides and
     * shows them instead of letting the base class detach them.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter implements LazyViewPager.OnPageChangeListener {
        private FragmentManager fragmentManager;
        private List<Fragment> fragments = new ArrayList<>();
        /**
         * Only index 1 is read, as the argument for the middle tab's fragment.
         */
        private String[] titles = {"首页", "信息", "我的"};

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return showFragment(container, position);
        }

        public Fragment showFragment(ViewGroup container, int position) {
            // super.instantiateItem reuses a fragment the manager already holds for this position,
            // or adds the one from getItem; the explicit show then reverses any earlier hide from
            // destroyItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        // Fragments are only hidden, never detached, so their state is kept
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentManager.beginTransaction().hide(fragments.get(position)).commit();
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            // The manager is kept because the show and hide transactions are committed directly,
            // separate from the base class's own transaction.
            this.fragmentManager = fm;
            fragments.add(new HomeFragment());
            fragments.add(TextFragment.newInstance(titles[1]));
            fragments.add(new MineFragment());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
