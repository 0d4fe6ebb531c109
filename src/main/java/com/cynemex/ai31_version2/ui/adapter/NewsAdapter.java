/*
 * Each string is bound to one row, and the row at selectedPosition gets white text on blue while
 * all others get dark text on grey. A tap stores the row's current adapter position and redraws
 * the whole list, so both the old and new rows change colour. Owners read the choice straight from
 * the field.
 */
package com.cynemex.ai31_version2.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hcbai.pptzizhuo.R;

import java.util.List;

/** Single-choice grid of names (the language picker of DialogImg333); selectedPosition is the chosen row. */
public class NewsAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Public and read directly by the owner; a value outside 0 to size minus 1, such as -1, leaves
     * every row unselected.
     */
    public int selectedPosition;

    public NewsAdapter(Context context, List<String> names, int selectedIndex) {
        super(context, names);
        this.selectedPosition = selectedIndex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getLayoutInflater().inflate(R.layout.adapter_news, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextView tv = holder.view.findViewById(R.id.tvNewsName);
        tv.setText(items.get(position));
        boolean selected = position == selectedPosition;
        tv.setSelected(selected);
        tv.setTextColor(selected ? 0xFFFFFFFF : 0xFF333333);
        tv.setBackgroundColor(selected ? 0xFF4487FC : 0xFFF7F7F7);
        holder.view.setOnClickListener(v -> {
            // getAdapterPosition gives the row's place at tap time, not the position captured when
            // it was bound.
            selectedPosition = holder.getAdapterPosition();
            notifyDataSetChanged();
        });
    }
}
