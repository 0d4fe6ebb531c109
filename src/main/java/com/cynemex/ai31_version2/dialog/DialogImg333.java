/*
 * Lets the user pick a language from a three-column grid and stores the pick in the global field
 * for the current tab. createView() reads MyApplication's tabIndex to choose which stored language
 * index to pass to a NewsAdapter over the language names. On confirm, adapter.selectedPosition is
 * written back to that tab's field and sent as text to callback.ok(). The close icon dismisses
 * without saving.
 */
package com.cynemex.ai31_version2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hcbai.pptzizhuo.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;
import com.cynemex.ai31_version2.MyApplication;
import com.cynemex.ai31_version2.entity.IDialogCallBack;
import com.cynemex.ai31_version2.ui.adapter.NewsAdapter;

public class DialogImg333 extends AbsBaseCircleDialog{

    /**
     * Receives the chosen position as text, e.g. "4"; it must be set before confirm, since it is
     * called without a check.
     */
    public IDialogCallBack callback;

    public static DialogImg333 create() {

        DialogImg333 dialog = new DialogImg333();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setWidth(0.8f);
        dialog.setGravity(Gravity.CENTER);
        dialog.setRadius(12);
        dialog.setBackgroundColor(Color.parseColor("#ffffff"));
        return dialog;
    }

    public void setCallBack(IDialogCallBack back) {
        this.callback = back;
    }

    @Override
    public View createView(final Context context, LayoutInflater inflater, ViewGroup parent) {

        final View view = inflater.inflate(R.layout.dialog_img22, parent, false);
        // Closing through the icon neither saves a language nor calls the callback.
        view.findViewById(R.id.closeImg).setOnClickListener(v -> dismissOnClick(v));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        // tabIndex 0 to 3 picks the topic, text, file or translate tab's language index; any
        // other value leaves index at 0.
        int tabIndex = MyApplication.getInstance().tabIndex;
        int index = 0;
        switch (tabIndex)
        {
            case 0:
                index = MyApplication.getInstance().topicLanguageIndex;
                break;
            case 1:
                index = MyApplication.getInstance().textLanguageIndex;
                break;
            case 2:
                index = MyApplication.getInstance().fileLanguageIndex;
                break;
            case 3:
                index = MyApplication.getInstance().translateLanguageIndex;
                break;
        }
        // Hands the tab's stored index to the adapter with the language names, e.g. tabIndex 1
        // with textLanguageIndex 2 passes 2.
        final NewsAdapter adapter = new NewsAdapter(context, MyApplication.getInstance().getLanguageNames(), index);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.tvCommitNet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // tabIndex is read again at confirm time, so the choice is saved under the tab
                // current then. Other values save nothing but still call back.
                switch (MyApplication.getInstance().tabIndex)
                {
                    case 0:
                        MyApplication.getInstance().topicLanguageIndex = adapter.selectedPosition;
                        break;
                    case 1:
                        MyApplication.getInstance().textLanguageIndex = adapter.selectedPosition;
                        break;
                    case 2:
                        MyApplication.getInstance().fileLanguageIndex = adapter.selectedPosition;
                        break;
                    case 3:
                        MyApplication.getInstance().translateLanguageIndex = adapter.selectedPosition;
                        break;
                }


                // Sent whether or not a tab field was updated; the empty-string prefix turns the
                // int into text, so 5 becomes "5".
                callback.ok("" + adapter.selectedPosition);
                dismiss();
            }
        });
        return view;
    }

    private void dismissOnClick(View view) {
        dismiss();
    }
}
