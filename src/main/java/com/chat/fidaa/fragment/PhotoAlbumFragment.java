/*
 * Loads image file paths from MediaStore once, newest first, into a three-column grid, and lets
 * the user pick several images, each numbered in pick order. queryPhotos fills paths in initViews
 * before the adapter is built, so the adapter reads a list that then stays fixed. The paths list
 * and the selected list are read by binding and changed by toggle. Done stores the picks only when
 * at least one exists, and both buttons then call goBack2.
 */
package com.chat.fidaa.fragment;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.video.fidaa.R;

import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's photos in a grid. Taps select several; Done hands the selected paths back as a
 * String[] through DataManager's shared object.
 */
public class PhotoAlbumFragment extends BaseFragment {
    /**
     * Paths in query order, so a position in this list is an adapter position.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Holds the picked paths in tap order, so a path's index plus one is the number drawn on its
     * cell. No path appears twice, because toggle removes a path before it could add it again.
     */
    private final List<String> selected = new ArrayList<>();
    private RecyclerView.Adapter<PhotoHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_album;
    }

    @Override
    protected void initViews(View view) {
        setClickListeners(R.id.tvCancel, R.id.tvOk);
        queryPhotos();
        // The empty label appears when the query found no path, including when the resolver gave
        // no cursor.
        if (paths.isEmpty()) {
            showViews(R.id.tvEmpty);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new RecyclerView.Adapter<PhotoHolder>() {
            @NonNull
            @Override
            public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_album, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
                String path = paths.get(position);
                AppUtils.loadUrlImage(0, path, holder.iv);
                // The index gives the pick order, so the second pick has index 1 and shows "2".
                // For an unpicked cell the index is -1 and the label is hidden.
                int order = selected.indexOf(path);
                holder.tvSelect.setVisibility(order >= 0 ? View.VISIBLE : View.GONE);
                holder.tvSelect.setText(String.valueOf(order + 1));
            }

            @Override
            public int getItemCount() {
                return paths.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void queryPhotos() {
        // Only the DATA column is requested, so column 0 below is the file path.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Null paths are skipped so the adapter never binds a null path.
                if (path != null) {
                    paths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(int position) {
        String path = paths.get(position);
        // remove returns false for an unpicked path, so the same tap adds it instead. Appending
        // puts the new pick last, giving it the next number.
        if (!selected.remove(path)) {
            selected.add(path);
        }
        // Selection numbers shift, so every row is redrawn.
        adapter.notifyDataSetChanged();
        // With three picks the count string receives 3; with none the plain done text returns.
        setTextValue(R.id.tvOk, selected.isEmpty() ? getString(R.string.album_done)
                : getString(R.string.album_done_count, selected.size()));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOk:
                // When nothing is picked, the shared object is left as it was.
                if (!selected.isEmpty()) {
                    DataManager.getInstance().setObject(selected.toArray(new String[0]));
                }
                goBack2();
                break;
            case R.id.tvCancel:
                goBack2();
                break;
            default:
                break;
        }
    }

    private class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView iv;
        final TextView tvSelect;

        PhotoHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            tvSelect = (TextView) itemView.findViewById(R.id.tv_select);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for the current adapter position because holders are reused across
                    // rows.
                    toggle(getAdapterPosition());
                }
            });
        }
    }
}
