package com.calletix.weldevo.commonframe.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.calletix.weldevo.commonframe.R;

import unnamed.PageController;

/**
 * Base of the app's screens: after setContentView it binds the optional leftBtn and rightBtn to
 * the navi callbacks and calls the initView() hook. baseHelper() is the page helper (title bar,
 * toasts, loading, soft keyboard).
 */
public class BaseActivity extends AppCompatActivity {

    /** Log tag of the screen (its class name), read by the screens' log calls. */
    public String TAG = getClass().getSimpleName();

    private final PageController mHelper = new PageController(this);

    public PageController baseHelper() {
        return mHelper;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Both setContentView overloads run the same binding once the content is set, so the
        // buttons are looked up in the new layout.
        onContentChanged2();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentChanged2();
    }

    /**
     * Runs on every setContentView, so the listeners and initView() run again if the content is
     * replaced.
     */
    private void onContentChanged2() {
        mHelper.initTitleBar();
        // A layout without leftBtn or rightBtn simply gets no listener for it.
        final View leftBtn = findViewById(R.id.leftBtn);
        if (leftBtn != null) {
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftNaviBtnClick(leftBtn);
                }
            });
        }
        final View rightBtn = findViewById(R.id.rightBtn);
        if (rightBtn != null) {
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightNaviBtnClick(rightBtn);
                }
            });
        }
        // initView() comes last, so the title bar and buttons are set up before screens use their
        // views.
        initView();
    }

    /** Called once the content view is set; screens look up their views here. */
    protected void initView() {
    }

    /** By default the left navi button closes the screen. */
    protected void onLeftNaviBtnClick(View view) {
        mHelper.hideSoftInput();
        finish();
    }

    protected void onRightNaviBtnClick(View view) {
    }

    @Override
    protected void onDestroy() {
        // Any loading shown by the helper is closed before the activity is destroyed.
        mHelper.hideLoading();
        super.onDestroy();
    }
}
