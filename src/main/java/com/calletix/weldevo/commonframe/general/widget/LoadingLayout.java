/*
 * Shows a button-like status area that switches among normal, loading, success, failed and retry
 * looks. The constructors run init, which reads styled attributes for the title, its size and
 * color, the style and the per-state texts, inflates the inner layout, finds its spinner image,
 * icon image, title text and PathView, and installs a click handler. setState then sets the
 * visibility, animation, text and enabled flag of those views for the chosen state, using mStyle
 * to pick icons and colors. Clicks in the failed state return to normal; other delivered clicks go
 * to the OnLoadingClickListener given to setOnClickListener.
 */
package com.calletix.weldevo.commonframe.general.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletix.weldevo.commonframe.R;

import unnamed.StringUtil;

public class LoadingLayout extends RelativeLayout {

    /**
     * State codes accepted by setState; any other value is stored in mState but changes no view.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;
    private static final int STATE_RETRY = 4;

    public static final int STYLE_BLACK = 0;
    public static final int STYLE_WHITE = 1;

    private Context mContext;
    private ImageView  mPrsBar;
    private ImageView  mIconImage;
    private String mTitle;
    private String loadingText;
    private String successedText;
    private String failedText;
    private String retryText;

    private int mState  = STATE_NORMAL;
    private int mStyle  = STYLE_BLACK;
    /**
     * When true, setEnabled also recolors the title, using the white color resource while enabled
     * and the font_55 resource while disabled.
     */
    public boolean isNewLogin;

    public interface OnLoadingClickListener {
        void onClick2(View v);
    }
    /**
     * Receives clicks in any enabled state other than failed; setState disables the view for
     * loading and success, so no clicks arrive then.
     */
    private OnLoadingClickListener clickListener;

    private TextView mTitleView;
    private PathView mPathView;

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs, defStyle);
    }

    public LoadingLayout(Context context) {
        super(context);
        mContext = context;
        init(null, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs, 0);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        // mTitleView is null until init has found it, so this check covers calls made before then.
        if (mTitleView != null && isNewLogin) {
            if (isEnabled) {
                mTitleView.setTextColor(getResources().getColor(R.color.white));
            } else {
                mTitleView.setTextColor(getResources().getColor(R.color.font_55));
            }
        }
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingLayout);
        String title = a.getString(R.styleable.LoadingLayout_titleText_);
        // The size is read in pixels and applied in pixels; the default is 17sp converted to
        // pixels.
        float titleSize = a.getDimension(R.styleable.LoadingLayout_titleTextSize_,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        int titleColor = a.getColor(R.styleable.LoadingLayout_titleTextColor_, 0xff555555);
        // init does not call setStyle, so the spinner image stays as the inflated layout defines
        // it until setStyle runs; mStyle here only picks icons and the success path color in
        // setState.
        mStyle = a.getInteger(R.styleable.LoadingLayout_loadingStyle, STYLE_BLACK);
        loadingText = a.getString(R.styleable.LoadingLayout_loadingTitleText);
        successedText = a.getString(R.styleable.LoadingLayout_successedText);
        failedText = a.getString(R.styleable.LoadingLayout_failedText);
        retryText = a.getString(R.styleable.LoadingLayout_retryText);

        // Missing or empty attribute texts fall back to built-in defaults, so every state has a
        // label unless a setter below later passes an empty one.
        if (StringUtil.isEmpty(loadingText)) {
            loadingText =  "请求中...";
        }
        if (StringUtil.isEmpty(successedText)) {
            successedText = "完成";
        }
        if (StringUtil.isEmpty(failedText)) {
            failedText = "失败";
        }
        if (StringUtil.isEmpty(retryText)) {
            retryText = "重试";
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with no parent drops the layout's own root parameters; addView then gives the
        // child default RelativeLayout parameters, which is why the cast at the next step works
        // and why centering is added by hand.
        View view = inflater.inflate(R.layout.layout_loading, null);

        addView(view);

        LayoutParams params2 = (LayoutParams) view.getLayoutParams();
        params2.addRule(CENTER_IN_PARENT, TRUE);

        mPrsBar = (ImageView) this.findViewById(R.id.prsBar);
        mIconImage = (ImageView) this.findViewById(R.id.iconImg);
        mTitleView = (TextView) this.findViewById(R.id.titleText);
        mPathView = (PathView) this.findViewById(R.id.pathView);

        // Normal state hides spinner, icon and path and enables the view; setTitle must follow
        // because normal state writes mTitle, still null here, into the title view.
        setState(STATE_NORMAL);
        setTitle(title);
        mTitleView.setTextColor(titleColor);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        // This uses View's own listener slot; calling View.setOnClickListener again later would
        // replace it and stop both the failed reset and the forwarding to clickListener.
        setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (getState() == STATE_FAILED) {
                    setState(STATE_NORMAL);
                } else {
                    if (clickListener != null) {
                        clickListener.onClick2(v);
                    }
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle = title;
        mTitleView.setText(mTitle);
    }

    /**
     * Changes only the spinner image at once; icons and path color follow the new style at the
     * next setState. Values other than the two styles keep the current spinner image.
     */
    public void setStyle(int style) {
        mStyle = style;
        switch (mStyle) {
            case STYLE_BLACK:
                mPrsBar.setImageResource(R.drawable.i_laod);
                break;
            case STYLE_WHITE:
                mPrsBar.setImageResource(R.drawable.i_again02);
                break;
        }
    }

    public void setState(int state) {
        mState = state;
        switch (mState) {
        case STATE_NORMAL:
            mPathView.setVisibility(View.GONE);
            mPrsBar.setVisibility(View.GONE);
            mPrsBar.clearAnimation();
            mIconImage.setVisibility(View.GONE);
            mTitleView.setText(mTitle);
            setEnabled(true);
            break;

        case STATE_LOADING:
            mPathView.setVisibility(View.GONE);
            mPrsBar.setVisibility(View.VISIBLE);
            // Spins the spinner a full turn about its own center every 1000 ms at even speed,
            // repeating until a later state calls clearAnimation.
            RotateAnimation roAnim = new RotateAnimation(0.f, 360.f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

            roAnim.setInterpolator(new LinearInterpolator());
            roAnim.setRepeatCount(Animation.INFINITE);//set repeat
            roAnim.setDuration(1000);
            mPrsBar.startAnimation(roAnim);

            mIconImage.setVisibility(View.GONE);
            mTitleView.setText(loadingText);

            setEnabled(false);
            break;

        case STATE_SUCCESS:
            mPrsBar.setVisibility(View.GONE);
            mPrsBar.clearAnimation();
            mPathView.setVisibility(View.VISIBLE);
            // Resetting to 0 lets the path draw again from empty each time success is entered.
            mPathView.setPercentage(0.f);
            mIconImage.setVisibility(View.GONE);

            if (mStyle == STYLE_BLACK) {
                playPathView(0xff24365f);
            } else {
                playPathView(0xffffffff);
            }

            mTitleView.setText(successedText);

            setEnabled(false);
            break;

        case STATE_FAILED:
            mPathView.setVisibility(View.GONE);
            mPrsBar.setVisibility(View.GONE);
            mPrsBar.clearAnimation();
            mIconImage.setVisibility(View.VISIBLE);

            if (mStyle == STYLE_BLACK) {
                mIconImage.setImageResource(R.drawable.i_fail);
            } else {
                mIconImage.setImageResource(R.drawable.i_fail02);
            }
            animateIconImage();
            mTitleView.setText(failedText);

            setEnabled(true);
            break;

        // STATE_RETRY is private, yet setState takes any int, so outside code reaches this branch
        // only by passing its value 4.
        case STATE_RETRY:
            mPathView.setVisibility(View.GONE);
            mPrsBar.setVisibility(View.GONE);
            mPrsBar.clearAnimation();
            mIconImage.setVisibility(View.VISIBLE);

            if (mStyle == STYLE_BLACK) {
                mIconImage.setImageResource(R.drawable.i_again);
            } else {
                mIconImage.setImageResource(R.drawable.i_again02);
            }

            mTitleView.setText(retryText);

            setEnabled(true);

            animateIconImage();
            break;
        }
    }

    private void animateIconImage() {
        // Swings the icon from 90 degrees back to upright around its center once, over 500 ms,
        // speeding up toward the end.
        Animation roAnim = new RotateAnimation(90.f, 0.f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        roAnim.setInterpolator(new AccelerateInterpolator());
        roAnim.setRepeatCount(0);//set repeat
        roAnim.setDuration(500);

        mIconImage.startAnimation(roAnim);
    }

    /**
     * Sets the stroke color, then starts the PathView animator with delay 100 and duration 800,
     * easing in and out.
     */
    private void playPathView(int color) {
        mPathView.setPathColor(color);
        mPathView
                .getPathAnimator()
                .delay(100)
                .duration(800)
                .interpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    /**
     * The runnable runs about 1000 ms later whatever the state is then; a later setState does not
     * cancel it.
     */
    public void setState(int state, Runnable runnable) {
        setState(state);
        if (runnable != null) {
            successHandler(runnable);
        }
    }

    public int getState() {
        return mState;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, normally the UI thread.
     */
    private void successHandler(final Runnable runnable) {
        new Handler().postDelayed(runnable, 1000);
    }

    /**
     * These setters only store text; it appears at the next setState into the matching state, not
     * in the title shown now.
     */
    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public void setSuccessedText(String successedText) {
        this.successedText = successedText;
    }

    public void setFailedText(String failedText) {
        this.failedText = failedText;
    }

    public void setRetryText(String retryText) {
        this.retryText = retryText;
    }

    /**
     * Overload with a different parameter type from View.setOnClickListener; it only stores the
     * listener that the click handler from init forwards to.
     */
    public void setOnClickListener(OnLoadingClickListener l) {
        this.clickListener = l;
    }

}
