/*
 * Generic RecyclerView adapter base typed by item T and holder VH that exposes a setter for a
 * selection-state listener of T.
 */
package com.cynemex.ai31_version2.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import callback.OnSelectStateListener;

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public void setOnSelectStateListener(OnSelectStateListener<T> listener) {

    }

}
