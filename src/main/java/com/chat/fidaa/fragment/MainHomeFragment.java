/*
 * Home tab that pages child fragments in a ViewPager through a TabPagerAdapter. initPages builds
 * the page list and a matching titles list, and the two are kept the same length; here they hold
 * the single Popular page. Selecting a page refreshes it when it is one of the home list fragment
 * types. titles outlives the view, so it is cleared in onDestroyView to let a recreated view start
 * from an empty list.
 */
package com.chat.fidaa.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import chat.video.fidaa.R;

import com.chat.fidaa.adapter.TabPagerAdapter;
import com.chat.fidaa.manager.CoinManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.VideoPlayHelper;
import com.chat.fidaa.utils.player.PlayFlags;
import com.chat.fidaa.widget.FreeView;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainHomeFragment extends BaseFragment {
    ViewPager                             viewPager;
    MagicIndicator                        magicIndicator;
    TabPagerAdapter                       pagerAdapter;
    /**
     * Pages in adapter order, rebuilt on each initViews; onPageSelected reads it by position.
     */
    private List<BaseFragment> fragments;
    /**
     * This list lives as long as the fragment instance while views come and go, which is why
     * onDestroyView empties it; otherwise a second view would see two titles for one page and jump
     * to index 1.
     */
    private List<String>                  titles            = new ArrayList<>();
    private boolean                       needsRefresh      = false;

    @Override
    protected void initViews(View view) {

        ImageView im_search = view.findViewById(R.id.im_search);
        viewPager = view.findViewById(R.id.other_market_view_pager);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        FreeView  freeView = view.findViewById(R.id.im_popovers);
        initPages();
        // Starts on the second page only when more than one title exists; with the single Popular
        // page, the pager stays on index 0.
        if (titles.size() > 1) {
            viewPager.setCurrentItem(1);
            VideoPlayHelper.setCurrentPlayUi("");
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Guards against a position past the end of the page list.
                if (fragments.size() > position) {
                   BaseFragment fragment=fragments.get(position);
                   // Only the three home list fragment types have refreshData; any other page type
                   // is left as it is.
                   if (fragment instanceof HomeDiscoverFragment){
                       ((HomeDiscoverFragment)fragment).refreshData();
                   }else if (fragment instanceof HomePopularFragment){
                       ((HomePopularFragment)fragment).refreshData();
                   }else if (fragment instanceof HomeLikeFragment){
                       ((HomeLikeFragment)fragment).refreshData();
                   }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });    }

    private void initPages() {
        fragments = new ArrayList<>();
        MainPopularFragment popularFragment = new MainPopularFragment();
        fragments.add(popularFragment);
        titles.add("Popular");

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays created while the pager is shown.
        viewPager.setOffscreenPageLimit(titles.size());
    }


    /**
     * Needs initViews to have run first, since viewPager is set there.
     */
    public void scrollToFirstPage() {
        viewPager.setCurrentItem(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {


            default:
        }
    }

    private void onBecameVisible() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoinManager coinManager=new CoinManager();
        // Turns the shared playback flag on each time this fragment is created.
        PlayFlags.enabled = true;
    }

    @Override
    public void onDestroy() {
        AppUtils.logMessage(0, "MainHomeFragment", "onDestroy");

        // The ad is destroyed before super.onDestroy, while the fragment still has a context to
        // pass.
        if (nativeAd != null) {
            nativeAd.destroy(getContext());
            nativeAd = null;
        }
        super.onDestroy();
        pagerAdapter = null;
    }

    @Override
    public void onDestroyView() {
        // Detaches the indicator's navigator before the view goes away.
        magicIndicator.setNavigator(null);
        titles.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onBecameVisible();
        }
    }

    /**
     * Destroyed and cleared in onDestroy when set.
     */
    protected RewardedVideoAd nativeAd;

}
