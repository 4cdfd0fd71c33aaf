/*
 * Shows popular content as swipeable pages, one per region from the server plus a leading "All"
 * page, with a scrollable tab strip on top. initViews starts the region request; its callback, on
 * the UI thread, builds the pages with initPager, then the tabs with initIndicator, then picks a
 * start page and refreshes it. titles, fragments and regionList are shared by these steps and must
 * stay index-aligned, since page i above 0 belongs to region i-1. Selecting a page, by swipe or by
 * tab, refreshes that page's HomePopularFragment.
 */
package com.chat.fidaa.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.SearchActivityFidaa;
import com.chat.fidaa.adapter.TabPagerAdapter;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.RegionPopularBean;
import com.chat.fidaa.manager.CoinManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.RegionUtils;
import com.chat.fidaa.utils.player.PlayFlags;
import com.chat.fidaa.widget.FreeView;
import com.chat.fidaa.widget.MagicCommonTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MainPopularFragment extends BaseFragment {

    ViewPager viewPager;
    MagicIndicator magicIndicator;
    /**
     * Tab labels, aligned with fragments. initPager appends to this list, so onDestroyView clears
     * it to keep a rebuilt view from repeating old titles.
     */
    private List<String> titles = new ArrayList<>();
    private boolean pendingRefresh = false;
    TabPagerAdapter pagerAdapter;

    /**
     * One page per title, built in initPager. It stays null until the region request succeeds.
     */
    private List<BaseFragment> fragments;
    ArrayList<RegionPopularBean> regionList;
    /**
     * Page chosen when the regions load: the user's region, otherwise "ph", otherwise 1. It is
     * always at least 1 because page 0 is "All".
     */
    int selectedIndex;

    @Override
    public void loadData() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new CoinManager is not kept; only its construction runs here, along with enabling
        // the shared PlayFlags switch.
        new CoinManager();
        PlayFlags.enabled = true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The flag is only ever cleared here.
        if (pendingRefresh) {
            pendingRefresh = false;
        }
    }
    @Override
    public void onDestroy() {
        AppUtils.logMessage(0, "MainHomeFragment", "onDestroy");
        super.onDestroy();
        // Drops the adapter reference after the fragment is destroyed.
        pagerAdapter = null;
    }
    @Override
    public void onDestroyView() {
        // Detaches the navigator and empties titles before the view goes away. This way a later
        // initPager starts from an empty title list.
        magicIndicator.setNavigator(null);
        titles.clear();
        super.onDestroyView();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initViews(View rootView) {
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        ImageView im_search = (ImageView) rootView.findViewById(R.id.im_search);
        im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivityFidaa.class));
            }
        });
        viewPager = (ViewPager) rootView.findViewById(R.id.other_market_view_pager);
        FreeView popOverView = (FreeView) rootView.findViewById(R.id.im_popovers);

        // The request finishes later, so the page listener below is in place before any pages
        // exist.
        loadRegions();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards against a position with no matching page; the selected page is refreshed
                // only if it is a HomePopularFragment.
                if (fragments.size() <= position) {
                    return;
                }
                BaseFragment fragment = fragments.get(position);
                if (fragment instanceof HomePopularFragment) {
                    HomePopularFragment popularFragment = (HomePopularFragment) fragment;
                    popularFragment.refreshData();
                }
            }
        });
    }

    /**
     * Fetches the region list and, on the UI thread, builds pages and tabs and selects a start
     * page. Both error callbacks are empty, so a failed request leaves the pager and tabs unbuilt.
     */
    private void loadRegions() {
        HttpMethods.getInstance().getRegionList(new ApiRequest(new ResultCallback<ArrayList<RegionPopularBean>>() {
            @Override
            public void onData(ArrayList<RegionPopularBean> o, String msg) {
                regionList = o;
                AppUtils.logMessage(0, "RegionPopularBean = ", regionList+"");
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // initPager must run first: it fills titles and sets the adapter, and
                            // initIndicator then counts those titles and binds to that pager.
                            initPager();
                            initIndicator();
                            int position = -1;
                            int phPosition = -1;
                            if (regionList != null) {
                                for (int i = 0; i < regionList.size(); i++) {
                                    RegionPopularBean regionPopularBean = regionList.get(i);
                                    String regionCode =  regionPopularBean.getRegionCode();
                                    // A region matches when the lowercased device country code
                                    // contains its lowercased code. Later matches overwrite
                                    // earlier ones, so the last matching region wins.
                                    if(RegionUtils.getCountryCode().toLowerCase().contains(regionCode.toLowerCase())) {
                                        position = i;
                                    }
                                    // Marks the "ph" region as fallback. Because this is a
                                    // contains test, any code that is a substring of "ph" also
                                    // matches here.
                                    if("ph".contains(regionCode.toLowerCase())) {
                                        phPosition = i;
                                    }

                                }
                            }
                            AppUtils.logMessage(0, "mRegionList = ", RegionUtils.getCountryCode().toLowerCase()+" phPosition = " + phPosition +" position = " + position);
                            // Page 0 is "All": prefer the user's region, then "ph", then the first region
                            if (position != -1) {
                                // The +1 skips the "All" page. For example, with regions [in, ph,
                                // us] and country "us", position is 2 and phPosition is 1, so page
                                // 3 is chosen. With country "br", page 2 ("ph") is chosen, and
                                // with no match and no "ph", page 1 is chosen.
                                selectedIndex = position + 1;
                            } else {
                                if (phPosition != -1) {
                                    selectedIndex = phPosition + 1;
                                } else {
                                    selectedIndex = 1;
                                }
                            }
                            viewPager.setCurrentItem(selectedIndex);

                            // With an empty or null region list only the "All" page exists, so
                            // index 1 is out of range and no refresh is made.
                            if (fragments.size() <= selectedIndex) {
                                return;
                            }
                            BaseFragment fragment = fragments.get(selectedIndex);
                            if (fragment instanceof HomePopularFragment) {
                                HomePopularFragment popularFragment = (HomePopularFragment) fragment;
                                popularFragment.refreshData();
                            }
                        }
                    });
                }
            }
        }, getActivity(), new ApiErrorListener() {
            @Override
            public void onServerError(int code, String msg) {
            }

            @Override
            public void onConnectError(Throwable e) {
            }
        }));
    }

    /**
     * Builds the tab strip from titles. Each tab shows the region flag and name, colors switch
     * between the selected and deselected states, and a short rounded line marks the current page.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // With adjust mode off, tabs keep their own widths and the strip can scroll instead of
        // dividing the width evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The indicator line is 4dp high, 40dp wide and rounded by 3dp. It speeds up as it
                // leaves a tab and slows down as it arrives.
                indicator.setLineHeight(UIUtil.dip2px(context, 4.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 40.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.color_262626));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                MagicCommonTitleView simplePagerTitleView = new MagicCommonTitleView(context);
                AppUtils.logMessage(0, "simplePagerTitleView", "setShowImg:" + i + titles.get(i));
                // Every tab except "All" takes its flag from regionList at i-1, because "All" was
                // inserted at index 0 of titles but not of regionList.
                if (!titles.get(i).equals("All")) {
                    simplePagerTitleView.setShowImg(regionList.get(i-1).getRegionFlag2());
                }
                simplePagerTitleView.setText(titles.get(i));

                simplePagerTitleView.setSize(14);
                simplePagerTitleView.setDeselectedColor(ContextCompat.getColor(getActivity(), R.color.color_AEAEAE));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.color_FF00FF));


                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int index = viewPager.getCurrentItem();
                            AppUtils.logMessage(0, "simplePagerTitleView", "OnClick item:" + index);
                            // A tap only changes the page when it is not already the current one.
                            // Any exception is logged rather than thrown.
                            if (index != i) {
                                viewPager.setCurrentItem(i);
                            }
                        } catch (Exception ex) {
                            AppUtils.logMessage(0, "simplePagerTitleView", ex.getMessage());
                        }

                    }
                });

                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding links pager scrolling to the tab strip, so swipes move the indicator as well as
        // the reverse.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initPager() {
        fragments = new ArrayList<>();
        if (regionList != null) {
            // Adds one page per region, in server order. Each page gets that region's bean as its
            // "key_base_bean" argument.
            for (RegionPopularBean regionPopularBean : regionList) {
                String country = regionPopularBean.getRegionName();
                AppUtils.logMessage(0, "RegionPopularBean = ", country);
                titles.add(country);
                HomePopularFragment fragment = new HomePopularFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_base_bean", regionPopularBean);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }

        // "All" is inserted at index 0 of both lists and given an empty bundle, so it carries no
        // region bean. For example, three regions give four pages, with region k on page k+1.
        titles.add(0, "All");
        HomePopularFragment fragment = new HomePopularFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragments.add(0, fragment);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        // The offscreen limit equals the page count (four pages for three regions), so every page
        // stays alive while the user swipes.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_main_popular;
    }

    @Override
    public void onClick(View view) {

    }


}
