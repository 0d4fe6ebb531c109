/*
 * Lists the entries of one chapter, each showing a title and a dot icon that opens a popup menu.
 * The popup offers five options; every option first dismisses the popup and then calls
 * actionListener.onAction with the tapped entry's index, the chapter index held in position, and a
 * fixed action code (5, 6, 11, 7 or 8). The popup's background and vertical offset depend on how
 * close the icon is to the bottom of the screen. actionListener must be set before a menu option
 * is tapped.
 */
package com.cynemex.ai31_version2.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hcbai.pptzizhuo.R;
import com.cynemex.ai31_version2.entity.OutlineVo;
import com.cynemex.ai31_version2.ui.BaseActivity;

import java.util.List;

public class AdapterCreateStyleInner extends BaseRecyclerAdapter<OutlineVo.Chapter> {

    public LayoutInflater inflater;
    /**
     * The chapter index given by the outer adapter; onBindViewHolder's own position parameter
     * shadows it and means the entry index instead.
     */
    public final int position;
    /**
     * Holds only the popup opened last; the menu option handlers dismiss whatever is stored here.
     */
    public PopupWindow popupWindow;
    public BaseActivity.ChapterActionListener actionListener;

    public AdapterCreateStyleInner(Context context, List<OutlineVo.Chapter> items, LayoutInflater inflater, int position) {
        super(context, items);
        this.inflater = inflater;
        this.position = position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        OutlineVo.Chapter style = getItems().get(position);
        TextView tvTitle = (TextView) holder.getView().findViewById(R.id.tvTitle);
        tvTitle.setText(style.chapterTitle);
        ImageView imgDot = (ImageView) holder.getView().findViewById(R.id.imgDot);
        // A fresh listener per bind captures this entry's index and its icon as the popup anchor.
        imgDot.setOnClickListener(new PopupMenuClickListener(position, imgDot));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.adapter_style_create_inner, parent, false);
        return new BaseRecyclerAdapter.ViewHolder(v);
    }

    public void setActionListener(BaseActivity.ChapterActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Builds and shows the popup menu for one entry; its nested handlers read chapterPosition from
     * the instance that opened the menu.
     */
    private class PopupMenuClickListener implements View.OnClickListener {
        private final int chapterPosition;
        private final ImageView view;

        PopupMenuClickListener(int chapterPosition, ImageView view) {
            this.chapterPosition = chapterPosition;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // Inflated without a parent, so the popup's size comes only from the WRAP_CONTENT
            // values given below.
            View popupView = inflater.inflate(R.layout.pop_layout2, null);
            popupView.findViewById(R.id.linEdit).setOnClickListener(new EditClickListener(this));
            popupView.findViewById(R.id.linEdit2).setOnClickListener(new EditTwoClickListener(this));
            popupView.findViewById(R.id.linEditAddChapter).setOnClickListener(new AddChapterClickListener(this));
            popupView.findViewById(R.id.linEdit3).setOnClickListener(new EditThreeClickListener(this));
            popupView.findViewById(R.id.linEdit4).setOnClickListener(new EditFourClickListener(this));
            LinearLayout linRoot = popupView.findViewById(R.id.linRoot);
            // Focusable plus outside-touchable lets a tap outside the popup close it.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            int[] location = new int[2];
            view.getLocationOnScreen(location); // 获取View在屏幕上的位置
            int measuredHeight = ScreenUtils.getScreenHeight();
            // Example: if getScreenHeight() gives 2000 and the anchor's top is at y=1500, the distance is
            // 500. That is not above 800, so the raised bgpop2 layout is used.
            int distanceToBottom = measuredHeight - location[1];
            // More than 800 pixels below the icon opens the menu downward with the bgpop
            // background, shifted 8dp up; otherwise bgpop2 is used and the menu is shifted 240dp
            // up. Both cases move it 90dp to the left of the icon.
            if (distanceToBottom > 800) { // 获取距离底部的距离
                linRoot.setBackgroundResource(R.mipmap.bgpop);
                popupWindow.showAsDropDown(view, -SizeUtils.dp2px(90), -SizeUtils.dp2px(8));
            } else {
                linRoot.setBackgroundResource(R.mipmap.bgpop2);
                popupWindow.showAsDropDown(view, -SizeUtils.dp2px(90), -SizeUtils.dp2px(240));
            }
        }

        /**
         * Sends action code 5 for this entry.
         */
        private class EditClickListener implements View.OnClickListener {
            private final PopupMenuClickListener menuClickListener;

            public EditClickListener(PopupMenuClickListener menuClickListener) {
                this.menuClickListener = menuClickListener;
            }

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                actionListener.onAction(menuClickListener.chapterPosition, position, 5);
            }
        }

        /**
         * Sends action code 6 for this entry.
         */
        private class EditTwoClickListener implements View.OnClickListener {
            private final PopupMenuClickListener menuClickListener;

            public EditTwoClickListener(PopupMenuClickListener menuClickListener) {
                this.menuClickListener = menuClickListener;
            }

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                actionListener.onAction(menuClickListener.chapterPosition, position, 6);

            }
        }

        /**
         * Sends action code 7 for this entry.
         */
        private class EditThreeClickListener implements View.OnClickListener {
            private final PopupMenuClickListener menuClickListener;

            public EditThreeClickListener(PopupMenuClickListener menuClickListener) {
                this.menuClickListener = menuClickListener;
            }

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                actionListener.onAction(menuClickListener.chapterPosition, position, 7);

            }
        }

        /**
         * Sends action code 8 for this entry.
         */
        private class EditFourClickListener implements View.OnClickListener {
            private final PopupMenuClickListener menuClickListener;

            public EditFourClickListener(PopupMenuClickListener menuClickListener) {
                this.menuClickListener = menuClickListener;
            }

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                actionListener.onAction(menuClickListener.chapterPosition, position, 8);
            }
        }
    }

    /**
     * Declared on the adapter instead of inside the menu listener, but it works the same way and
     * sends action code 11.
     */
    private class AddChapterClickListener implements View.OnClickListener {
        private final PopupMenuClickListener menuClickListener;

        public AddChapterClickListener(PopupMenuClickListener menuClickListener) {
            this.menuClickListener = menuClickListener;
        }

        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            actionListener.onAction(menuClickListener.chapterPosition, position, 11);
        }
    }
}
