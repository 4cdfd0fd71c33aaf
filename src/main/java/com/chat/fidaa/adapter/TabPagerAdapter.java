package com.chat.fidaa.adapter;

import androidx.fragment.app.i;
import androidx.fragment.app.o;

import com.chat.fidaa.fragment.BaseFragment;

import java.util.List;

/**
 * Pages come straight from the given list; count and positions follow that list as it is now.
 */
public class TabPagerAdapter extends o {
    private List<BaseFragment> fragments;

    public TabPagerAdapter(i fm, List<BaseFragment> fragments) {
        super(fm);
        // The list reference is kept as-is, so later changes made through it show up here.
        this.fragments = fragments;
    }

    @Override
    public int a() {
        return fragments.size();
    }

    // -2: position none, so pages are always recreated
    @Override
    public int a(Object object) {
        return -2;
    }

    @Override
    public BaseFragment c(int position) {
        return fragments.get(position);
    }
}
