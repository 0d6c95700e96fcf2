/*
 * Builds the app's main screen of four tabbed pages: fans, short videos, circle discovery and the
 * circles the user has joined. initView makes the fragments and their tab titles as two parallel
 * lists, hands both to one TabPagerAdapter on the ViewPager, and binds the TabLayout to that pager
 * so tab labels and swipes stay in step. initData does nothing here.
 */
package com.torteren.secondmoveliveproject.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.mine.fragment.MyFansFragment;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.fragment.TabPagerAdapter;
import com.torteren.secondmoveliveproject.fragment.circle.MsgCircleFragment;
import com.torteren.secondmoveliveproject.fragment.circle.MyJoinCircleFragment;
import com.torteren.secondmoveliveproject.fragment.video.ShortVideoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the app's tab pages in a ViewPager.
 */
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // pages and titles are parallel lists: the title at index i labels the page at index i.
        // Each page is therefore added together with its title, and reordering one list without
        // the other mislabels the tabs.
        List<Fragment> pages = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        pages.add(new MyFansFragment());
        titles.add(getString(R.string.tab_fans));
        pages.add(new ShortVideoFragment());
        titles.add(getString(R.string.tab_video_wall));
        pages.add(new MsgCircleFragment());
        titles.add(getString(R.string.tab_circle_find));
        pages.add(new MyJoinCircleFragment());
        titles.add(getString(R.string.tab_my_circles));
        ViewPager viewPager = findViewById(R.id.view_pager);
        // With 4 pages the limit is 4 - 1 = 3, so every page other than the current one stays
        // attached.
        viewPager.setOffscreenPageLimit(pages.size() - 1);  // no page's view is rebuilt on coming back
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), pages, titles));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
