package com.cynemex.ai31_version2.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

import com.cynemex.ai31_version2.DataBinderMapperImpl;
import com.cynemex.ai31_version2.dialog.LoadDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hcbai.pptzizhuo.R;

import org.greenrobot.eventbus.EventBus;

import ads.AdControl;
import login.OneKeyLoginHelper;

/**
 * Base of the app's screens: inflates the layout of initContentView, binds it, wires the title bar's
 * back button, then calls init().
 */
public abstract class BaseActivity<VB extends ViewDataBinding> extends AppCompatActivity {

    public VB viewBinding;
    public AdControl adControl;
    public OneKeyLoginHelper oneKeyLoginUtils;
    private LoadDialog loadDialog;

    public abstract void init();

    public abstract int initContentView(Bundle savedInstanceState);

    /** true: the screen receives EventBus events while it exists. */
    public boolean isUserEvent() {
        return false;
    }

    /** true: the screen gets an adControl. */
    public boolean isUserADControl() {
        return false;
    }

    /** Status bar style: 2 = transparent over the content, anything else = white bar above the content. */
    public int getImmersionTag() {
        return 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = initContentView(savedInstanceState);
        View root = getLayoutInflater().inflate(layoutId, null, false);
        setContentView(root);
        viewBinding = (VB) new DataBinderMapperImpl().getDataBinder(null, root, layoutId);
        if (getImmersionTag() == 2) {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        } else {
            ImmersionBar.with(this).statusBarColor(android.R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
        }
        if (isUserADControl()) {
            adControl = new AdControl();
        }
        if (isUserEvent()) {
            EventBus.getDefault().register(this);
        }
        View back = findViewById(R.id.imgClickFinish);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
        init();
    }

    /** Sets the title bar's text. */
    public void getCustomTitle(String title) {
        TextView tv = findViewById(R.id.tvCustomTitle);
        if (tv != null) {
            tv.setText(title);
        }
    }

    public void showLoadDialog(boolean cancelable, String msg) {
        if (loadDialog == null) {
            loadDialog = new LoadDialog(this);
        }
        loadDialog.show(cancelable, msg);
    }

    public void showLoadDialog(boolean cancelable) {
        showLoadDialog(cancelable, "加载中...");
    }

    public void hideLoadDialog() {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadDialog();
        if (isUserEvent()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Actions of the outline's chapter menus; flag values are listed where they are sent. */
    public interface ChapterActionListener {
        void onAction(int position, int current, int flag);

        default void onSelect(int position) {
        }

        default void onItemSelected(int position) {
        }
    }
}
