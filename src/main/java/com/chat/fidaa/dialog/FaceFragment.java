/*
 * A gift picker that spreads a fixed gift list over ViewPager pages, each a four-column GridView,
 * and reports a tapped gift to a GiftSelectListener. onCreate builds the list with createGifts
 * before onCreateView sets up the pager, so the gifts exist when the pages are built. setupPages
 * rebuilds pageViews and makes a new FacePagerAdapter each time it runs, and onClick runs it too.
 * The listener comes from an activity that implements GiftSelectListener on attach, or from
 * setListener, and whichever is called later wins.
 */
package com.chat.fidaa.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import chat.video.fidaa.R;

import com.chat.fidaa.bean.GiftItemBean;
import com.chat.fidaa.config.GiftType;
import com.chat.fidaa.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceFragment extends Fragment implements View.OnClickListener {
    ViewPager facePager;
    ArrayList<GiftItemBean> gifts;
    ArrayList<View> pageViews = new ArrayList<View>();
    /**
     * A page grid holds 4 × 2 = 8 cells; createPageView slices the gifts by this product.
     */
    private int columns = 4, rows = 2;
    private GiftSelectListener listener;

    /**
     * Counts pages by dividing by columns * rows - 1 (7) and adding a page for any remainder. For
     * 18 gifts: 18 / 7 = 2 with remainder 4, giving 3 pages.
     */
    private int pageCount(ArrayList<GiftItemBean> gifts) {

        int size = gifts.size();
        int pageCount = size / (columns * rows - 1);

        return size % (columns * rows - 1) != 0 ? pageCount + 1 : pageCount;
    }

    private View createPageView(int pageIndex, ArrayList<GiftItemBean> gifts) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.layout_face_grid, null);
        GridView gridView = (GridView) rootView.findViewById(R.id.chart_face_gv);
        final List<GiftItemBean> pageGifts = new ArrayList<>();

        // Page i takes gifts from 8i up to 8i + 8, capped at the list size. With 18 gifts, page 2
        // takes indices 16 to 17.
        pageGifts.addAll(gifts.subList(columns * rows * pageIndex, columns * rows * (pageIndex + 1) > gifts.size() ? gifts.size() : columns * rows * (pageIndex + 1)));


        GridAdapter adapter = new GridAdapter(pageGifts, getActivity());
        gridView.setAdapter(adapter);
        gridView.setNumColumns(columns);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The listener is optional; when none is set, a tap only reaches the local
               // onGiftPicked.
               if(listener!=null){
                   listener.onGiftPicked(pageGifts.get(position));
               }
           onGiftPicked(pageGifts.get(position));
            }
        });


        // The GridView itself becomes the page view, so the pager adapter adds and removes the
        // grid directly.
        return gridView;
    }

    private void onGiftPicked(GiftItemBean gift) {

    }

    private void setupPages(ArrayList<GiftItemBean> gifts) {
        prepareGifts(gifts);
        // Cleared first so a rebuild replaces the pages instead of adding to them.
        pageViews.clear();
        for (int i = 0; i < pageCount(gifts); i++) {
            pageViews.add(createPageView(i, gifts));
        }
        // bind pages
        FacePagerAdapter mPagerAdatper = new FacePagerAdapter(pageViews);
        facePager.setAdapter(mPagerAdatper);
        facePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }


    public static FaceFragment newInstance() {
        FaceFragment fragment = new FaceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void prepareGifts(ArrayList<GiftItemBean> gifts) {

    }

    private ArrayList<GiftItemBean> createGifts() {
        ArrayList<GiftItemBean> gifts = new ArrayList<>();
        int index = 0;
        // Each outer pass starts its ids at the next multiple of ten, and the cap of 32 gives ids
        // 11–18, 21–28 and 31–32, which is 18 gifts.
        for (int i = 0; i < 3; i++) {/////三页
            index = (i + 1) * 10;
            for (int j = 0; j < 8; j++) {
                index++;
                if (index <= 32) {
                    AppUtils.logMessage(0, "GIFT", "index  " + index);
                    gifts.add(GiftType.toGiftItem(index));
                }


            }
        }

        return gifts;
    }


    private void initPages() {
        setupPages(gifts);
    }

    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        // An activity that implements the listener interface is picked up automatically; a later
        // setListener call replaces it.
        if (activity instanceof GiftSelectListener) {
            this.listener = (GiftSelectListener) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        setupPages(gifts);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        gifts = createGifts();

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_face, container, false);
        facePager = (ViewPager) v.findViewById(R.id.face_viewPager);
        initPages();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class FacePagerAdapter extends PagerAdapter {

        private List<View> pageViews;

        public FacePagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // A page view may still belong to an earlier parent, and Android does not allow adding
            // a view that already has a parent, so it is detached first.
            if (pageViews.get(position) != null) {
                if (pageViews.get(position).getParent() != null) {
                    ((ViewGroup) pageViews.get(position).getParent()).removeView(pageViews.get(position));
                }
            }
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so a plain identity check is enough.
            return view == object;
        }
    }

    class GridAdapter extends BaseAdapter {

        private List<GiftItemBean> gifts;

        private Context context;

        public GridAdapter(List<GiftItemBean> gifts, Context context) {
            this.gifts = gifts;
            this.context = context;
        }


        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftViewHolder holder = null;
            // New rows are inflated and their holder is cached in the tag; recycled rows reuse the
            // cached holder and skip the view lookups.
            if (null == convertView) {
                holder = new GiftViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_gift, null);


                holder.iconView = (ImageView) convertView.findViewById(R.id.iv);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.diamondView = (TextView) convertView.findViewById(R.id.tv_gift_diamond);


                convertView.setTag(holder);
            } else {
                holder = (GiftViewHolder) convertView.getTag();
            }
            // Null entries are left showing whatever the recycled row last held.
            if (gifts.get(position) != null) {

                GiftItemBean gift = gifts.get(position);
                AppUtils.logMessage(0, "GIFT", gift.getImgRes() + "  " + gift.getName());
                holder.iconView.setBackground(getActivity().getResources().getDrawable(gift.getImgRes()));
                holder.nameView.setText(gift.getName());
                holder.diamondView.setText(gift.getDiamond());


            }

            return convertView;
        }


        class GiftViewHolder {

            TextView nameView, diamondView;
            ImageView iconView;
        }
    }

    public interface GiftSelectListener {
        void onGiftPicked(GiftItemBean gift);
    }

}
