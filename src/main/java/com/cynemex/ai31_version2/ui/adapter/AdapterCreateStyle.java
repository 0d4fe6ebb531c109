/*
 * Shows an outline as a vertical list of chapters; each row gets a numbered label, the chapter
 * title, and a nested list of that chapter's contents rendered by AdapterCreateStyleInner. Menu
 * actions picked inside a nested list are forwarded unchanged to chapterListener, and the row's
 * own dot icon opens a chapter popup through CommonUtils with the same listener.
 * setChapterListener must be called before the user can pick any action, since both paths call
 * chapterListener without a null check.
 */
package com.cynemex.ai31_version2.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hcbai.pptzizhuo.R;
import com.cynemex.ai31_version2.entity.OutlineVo;
import com.cynemex.ai31_version2.ui.BaseActivity;
import com.cynemex.ai31_version2.util.CommonUtils;

import java.util.List;

public class AdapterCreateStyle extends BaseRecyclerAdapter<OutlineVo.Chapter> {

    public LayoutInflater inflater;
    /**
     * Reassigned on every bind, so it only refers to the inner adapter of the row bound most
     * recently.
     */
    public AdapterCreateStyleInner innerAdapter;
    public BaseActivity.ChapterActionListener chapterListener;

    public AdapterCreateStyle(Context context, List<OutlineVo.Chapter> items, LayoutInflater inflater) {
        super(context, items);
        this.inflater = inflater;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        OutlineVo.Chapter style = getItems().get(position);
        TextView tvTitle = (TextView) holder.getView().findViewById(R.id.tvTitle);
        TextView tvNameTitle = (TextView) holder.getView().findViewById(R.id.tvNameTitle);
        RecyclerView recyclerViewInner = (RecyclerView) holder.getView().findViewById(R.id.recyclerViewInner);
        // Only the first chapter hides this marker; INVISIBLE keeps its space so row layouts stay
        // aligned.
        if (position == 0) {
            holder.getView().findViewById(R.id.viewDotVisible).setVisibility(View.INVISIBLE);
        } else {
            holder.getView().findViewById(R.id.viewDotVisible).setVisibility(View.VISIBLE);
        }
        tvNameTitle.setText(style.chapterTitle);
        // The label is one-based: position 0 shows "章节1", position 3 shows "章节4".
        tvTitle.setText("章节" + (position + 1));
        // The row position is passed in so that the inner adapter can report which chapter an
        // action belongs to.
        innerAdapter = new AdapterCreateStyleInner(getContext(), style.chapterContents, inflater, position);
        innerAdapter.setActionListener(new BaseActivity.ChapterActionListener() {
            @Override
            public void onItemSelected(int position) {
            }

            @Override
            public void onAction(int position1, int position2, int action) {
                // position1 is the index of the entry inside the chapter and position2 is the
                // chapter index, as the inner adapter supplies them.
                chapterListener.onAction(position1, position2, action);
            }
        });
        recyclerViewInner.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewInner.setAdapter(innerAdapter);
        ImageView imgDot = (ImageView) holder.getView().findViewById(R.id.imgDot);
        imgDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the chapter position captured when this row was bound.
                CommonUtils.showChapterPopup(imgDot, getContext(), getLayoutInflater(), position,chapterListener);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.adapter_style_create, parent, false);
        return new BaseRecyclerAdapter.ViewHolder(v);
    }

    public void setChapterListener(BaseActivity.ChapterActionListener chapterListener) {
        this.chapterListener = chapterListener;
    }
}
