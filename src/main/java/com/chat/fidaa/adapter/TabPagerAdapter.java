/*
 * Serves a caller-supplied list of fragments to a view pager by position. The list is kept by
 * reference, and every page reports no fixed position, so calling notifyDataSetChanged after
 * editing that list rebuilds all pages.
 */
package com.chat.fidaa.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.chat.fidaa.fragment.BaseFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // -2: position none, so pages are always recreated
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }
}
