package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the row holder of an outside list library that no registry serves.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * This holder keeps only the row view, without the library's view-setting helpers.
     */
    public BaseViewHolder(View view) {
        super(view);
    }
}
