/*
 * Base RecyclerView adapter over a flat list of RecyclerViewItem. Each row's view type is the
 * item's level, so subclasses create and bind holders by level. The item count and view types are
 * read live from the backing list, which package code can fetch or replace.
 */
package com.rentalio.bookreader.views.audiobook.MultiAudio;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.bookreader.views.audiobook.MultiAudio.models.RecyclerViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * MultiLevel Adapter Abstract class to setup an RecyclerView Adapter
 */
public abstract class MultiLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<RecyclerViewItem> recyclerViewItemList = new ArrayList<>();

    public MultiLevelAdapter(List<?> recyclerViewItemList) {
        // The cast is unchecked, so elements that are not RecyclerViewItem fail only later, in
        // getItemViewType.
        this.recyclerViewItemList = (List<RecyclerViewItem>) recyclerViewItemList;
    }

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return recyclerViewItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item at level 2 gets view type 2, and onCreateViewHolder receives that
        // value.
        return recyclerViewItemList.get(position).getLevel();
    }


    /**
     * Returns the Recycler view list
     */
    List<RecyclerViewItem> getRecyclerViewItemList() {
        return recyclerViewItemList;
    }

    /**
     * Sets the list to recycler view list
     */
    void setRecyclerViewItemList(List<RecyclerViewItem> recyclerViewItemList) {
        // Replacing the list does not notify the adapter, so the caller must trigger a refresh.
        this.recyclerViewItemList = recyclerViewItemList;
    }
}
