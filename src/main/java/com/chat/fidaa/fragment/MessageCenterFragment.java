/*
 * Hosts three pages in a ViewPager, the conversation list and two LikeFragment instances with
 * modes 0 and 1, above which a row of tab views in llTop mirrors the current page. Tab clicks and
 * page swipes both call highlightTab, so the tab styling follows the pager whichever way the page
 * changes. Each tab's page is the child index stored in its tag, which has to line up with the
 * order of the fragments list built in initPager.
 */
package com.chat.fidaa.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import chat.video.fidaa.R;

import com.chat.fidaa.utils.AppUtils;

import java.util.ArrayList;

public class MessageCenterFragment extends BaseFragment {
    private ArrayList<BaseFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_center;
    }

    /**
     * Restyles every TextView child: the selected one gets a span built from two different colors,
     * the others a span whose start and end colors are both color_262626. position is a child
     * index, so non-TextView children still count toward it.
     */
    private void highlightTab(LinearLayout ll, int position) {
        int count = ll.getChildCount();
        for (int j = 0; j < count; j++) {
            if (ll.getChildAt(j) instanceof TextView) {
                TextView tv = (TextView) ll.getChildAt(j);
                tv.setSelected(j == position);
                String text = tv.getText().toString();
                int startColor, endColor;
                if (j == position) {
                    startColor = getActivity().getResources().getColor(R.color.color_FF0E65);
                    endColor = getActivity().getResources().getColor(R.color.color_FF900E);
                } else {
                    startColor = getActivity().getResources().getColor(R.color.color_262626);
                    endColor = getActivity().getResources().getColor(R.color.color_262626);
                }
                CharSequence spannableString = AppUtils.createTextStyleSpan(text, startColor, endColor, true);
                tv.setText(spannableString, TextView.BufferType.SPANNABLE);
            }
        }
    }

    private void initTabs(View view) {
        LinearLayout tabs = (LinearLayout) view.findViewById(R.id.llTop);
        int count = tabs.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = tabs.getChildAt(i);
            // The tag holds the child index so the one shared listener knows which page to open;
            // children 0, 1 and 2 map to the three pages in list order.
            child.setTag(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    highlightTab((LinearLayout) view.getParent(), position);
                    // The pager is looked up at click time, so it does not matter that initPager
                    // runs after initTabs.
                    final ViewPager pager = (ViewPager) findView(R.id.viewPager);
                    pager.setCurrentItem(position);
                    AppUtils.logMessage(0, "MessageCenterFragment", "click == " + position);
                }
            });
        }
        // Tab 0 is highlighted at start to match the pager, which opens on item 0.
        highlightTab((LinearLayout) findView(R.id.llTop), 0);
    }

    private void initPager(View view) {
        final ViewPager pager = (ViewPager) view.findViewById(R.id.viewPager);
        fragments = new ArrayList<>();
        fragments.add(new MessageListFragment());
        LikeFragment likeFragment = new LikeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_mode", 0);
        likeFragment.setArguments(bundle);
        fragments.add(likeFragment);

        likeFragment = new LikeFragment();
        bundle = new Bundle();
        bundle.putInt("key_mode", 1);
        likeFragment.setArguments(bundle);
        fragments.add(likeFragment);
        // With a limit equal to the page count, all three pages stay attached, so the list and
        // both LikeFragment instances keep their views when the user switches tabs.
        pager.setOffscreenPageLimit(fragments.size());

        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances, so the fragments list order is the page order.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab row in sync whether the page changed by swipe or through
                // setCurrentItem from a tab click.
                highlightTab((LinearLayout) findView(R.id.llTop), position);
                AppUtils.logMessage(0, "MessageCenterFragment", "onPageScrolled == " + position);
            }
        });
    }

    @Override
    protected void initViews(View view) {
        initTabs(view);
        initPager(view);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // fragments is null after this, so the pager adapter must not be asked for items once it
        // has run.
        fragments.clear();
        fragments = null;
    }
}
