/*
 * Shows a list of themes with a single selected row marked by a check icon and a highlight colour.
 * A tap does not change the selection itself; it reports the tapped position and the current
 * selection to the listener, which is expected to call updateSelection to move the mark.
 * updateData swaps in a whole new list and selection at once.
 */
package com.cynemex.ai31_version2.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hcbai.pptzizhuo.R;
import com.cynemex.ai31_version2.net.common.dto.ThemeDto;
import com.cynemex.ai31_version2.util.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DataListResetAdapter extends RecyclerView.Adapter<DataListResetAdapter.ThemeViewHolder> {

    public List<ThemeDto> items = new ArrayList<>();
    public final OnThemeSelectListener listener;
    /**
     * Starts at 0, so the first theme is shown as selected until updateData or updateSelection
     * sets another position.
     */
    public int selectedPosition;

    public interface OnThemeSelectListener {
        void onThemeSelected(int newPosition, int oldPosition, ThemeDto item);
    }

    public DataListResetAdapter(OnThemeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NotNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_more_fun3_2, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ThemeViewHolder holder, int position) {
        ThemeDto item = items.get(position);

        // The title is style and industry joined by a slash.
        holder.titleView.setText(item.style + "/" + item.industry);

        if (selectedPosition == position) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(Color.parseColor("#00A8F4"));
        } else {
            holder.titleView.setTextColor(Color.parseColor("#66031F2D"));
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        // Without inner theme data the icon gets a null resource instead of a cover image, so a
        // recycled row does not keep the previous image.
        if (null != item.getThemeDtoInner()) {
            ImageLoadUtils.loadRoundedImage(holder.titleView.getContext(), item.getThemeDtoInner().titleCoverImage, holder.leftIcon, 12);
        } else {
            ImageLoadUtils.loadRoundedResource(holder.titleView.getContext(),
                    null, holder.leftIcon, 12);
        }
        // The position captured here stays valid because data changes go through notify calls that
        // rebind the rows.
        holder.itemView.setOnClickListener(v -> onItemClicked(position, item, v));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void updateData(List<ThemeDto> newData, int newSelectedPosition) {
        // The given list is kept as it is; null is accepted because getItemCount treats it as
        // empty.
        this.items = newData;
        this.selectedPosition = newSelectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Only the two affected rows are rebound. Example: selection 2, tap on 5, updateSelection(5,
     * 2) moves the check from row 2 to row 5.
     */
    public void updateSelection(int newPosition, int oldPosition) {
        selectedPosition = newPosition;
        notifyItemChanged(newPosition);
        notifyItemChanged(oldPosition);
    }

    private void onItemClicked(final int position, final ThemeDto item, final View clickedView) {
        if (listener != null) {
            // oldPosition is the selection at tap time; tapping the row that is already selected
            // gives equal new and old positions.
            listener.onThemeSelected(position, selectedPosition, item);
        }
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView leftIcon;
        public ImageView checkView;

        public ThemeViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            leftIcon = itemView.findViewById(R.id.dialoghistory_algleft);
            checkView = itemView.findViewById(R.id.imgCheckVisible);
        }
    }
}
