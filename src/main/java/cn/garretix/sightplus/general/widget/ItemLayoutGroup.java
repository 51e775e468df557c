/*
 * Builds a row widget by inflating a fixed layout into this LinearLayout, keeping references to
 * its icon, arrow, title, number, text and notice views, then applying values from XML attributes.
 * Construction runs view lookup before attribute reading, because the attribute step writes into
 * the views that lookup found. After construction, the public setters change the title, number
 * text and right-hand text, and toggle the number and notice views, each doing nothing if its view
 * was not found.
 */
package cn.garretix.sightplus.general.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garretix.sightplus.R;

/**
 * 功能描述：自定义控件，每行item的左侧图片，中间标题，右侧箭头
 */
public class ItemLayoutGroup extends LinearLayout{

    private ImageView left_icon;
    private ImageView right_arrow;
    private TextView center_title;
    private TextView right_num;
    private ImageView notice_red;
    private TextView right_text_view;

    public ItemLayoutGroup(Context context) {
        // Chains to the three-argument constructor with no attributes and a defStyleAttr of -1, so
        // all three constructors end in the same inflate-then-style sequence.
        this(context,null);
    }

    public ItemLayoutGroup(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public ItemLayoutGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化布局
        initView();
        //初始化样式
        initValue(context, attrs);
    }

    /**
     * 根据自定义样式初始化视图
     */
    private void initValue(Context context, AttributeSet attrs) {
        // The indices passed to the getters below are positions within the ItemLayoutGroup
        // styleable array, so reordering that array in the resource declaration changes which
        // value each getter reads.
        TypedArray ta= context.obtainStyledAttributes(attrs,
                R.styleable.ItemLayoutGroup);
        if(ta!=null){
           int leftIconId= ta.getResourceId(0,-1);
            left_icon.setImageResource(leftIconId);

            int rightArrowId=ta.getResourceId(4,-1);
            right_arrow.setImageResource(rightArrowId);

            String centerTitle=ta.getString(1);
            center_title.setText(centerTitle);

            // The title colour falls back to the no_net1 colour resource when the attribute is
            // absent.
            int center_tv_color=ta.getColor(2, ContextCompat.getColor(context,R.color.no_net1));
            center_title.setTextColor(center_tv_color);

            // Only the value 1 turns on fake bold; any other value, including the default 0,
            // leaves the paint unchanged.
            int center_font_style = ta.getInt(3,0);
            if (center_font_style == 1) {//如果是1则加粗，否则不加粗
                center_title.getPaint().setFakeBoldText(true);
            }
            String num = ta.getString(5);
            right_num.setText(num);

            String rightTvStr = ta.getString(7);
            right_text_view.setText(rightTvStr);
            // The right-hand text is hidden as GONE, taking no space, unless the boolean at index
            // 6 is set to true.
            boolean isShowRightTv = ta.getBoolean(6, false);
            right_text_view.setVisibility(isShowRightTv ? VISIBLE : GONE);
        }
        ta.recycle();
    }

    /**
     * 初始化布局，并且设置控件
     */
    private void initView() {
        // Passing this as the root attaches the inflated layout as children of this group, and the
        // returned view is this group, so the lookups below search those children.
        View view=View.inflate(getContext(), R.layout.item_layout_view,this);
        left_icon= (ImageView) view.
                findViewById(R.id.left_icon);
        right_arrow= (ImageView) view.
                findViewById(R.id.right_arrow);
        center_title= (TextView) view.
                findViewById(R.id.center_title);
        right_num= (TextView) view.findViewById(R.id.righ_num);
        right_text_view= (TextView) view.findViewById(R.id.righ_text_view);
        notice_red= (ImageView) view.findViewById(R.id.me_message_notice);
    }

    public void setRightTextVisible(String rotationStr){
        if (right_text_view != null){
            // Sets only the text, not the visibility; a null argument is replaced with a +0 degree
            // default instead of clearing the text.
            right_text_view.setText(rotationStr == null ?
                    "+0\u00b0" : rotationStr);
        }
    }

    /*设置右边数字显示*/
    public void setRightNumVisible(boolean visible){
        if (right_num != null){
            right_num.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setNoticeRedVisible(boolean visible){
        if (notice_red != null){
            notice_red.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCenter_title(String val){
        if (center_title != null){
            center_title.setText(val);
        }
    }

    public void setRight_num(String num){
        if (right_num != null){
            right_num.setText(num);
        }
    }
}
