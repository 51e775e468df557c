/*
 * Builds a settings row by inflating a fixed layout into this LinearLayout and keeping references
 * to its title, description, arrow and notice views. XML attributes are applied right after
 * inflation, and only values that are present override what the layout already shows. The public
 * methods then let callers change the title and description text, swap the arrow image, and toggle
 * arrow, description and notice visibility, each doing nothing if its view is missing.
 */
package cn.garretix.sightplus.general.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garretix.sightplus.R;

/**
 * 功能描述：自定义设置控件
 */
public class ItemSettingGroup extends LinearLayout{

    private TextView left_title;
    private ImageView right_arrow;
    private TextView  right_des;
    private ImageView notice_red;
    public ItemSettingGroup(Context context) {
        this(context, null);
    }

    public ItemSettingGroup(Context context, AttributeSet attrs) {
        // Both shorter constructors end in the three-argument one, passing null attributes and -1
        // for defStyleAttr.
        this(context, attrs, -1);
    }

    public ItemSettingGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initValue(context, attrs);
    }

    private void initValue(Context context, AttributeSet attrs) {
        TypedArray typedArray=context.obtainStyledAttributes(attrs,
                R.styleable.ItemSettingGroup);
        if(typedArray!=null){
            // Reads index 2 of the styleable array as a drawable; an absent attribute yields null,
            // so the arrow image from the inflated layout is kept.
            Drawable rightArrow=typedArray.getDrawable(2);
            if(rightArrow!= null && right_arrow!=null){
                right_arrow.setImageDrawable(rightArrow);
            }
           String title= typedArray.getString(0);
            if(title!=null&& left_title!=null){
                left_title.setText(title);
            }
            String des= typedArray.getString(1);
            if(des!=null&&right_des!=null){
                right_des.setText(des);
            }
        }
        typedArray.recycle();
    }

    private void initView() {
        View view=View.inflate(getContext(), R.layout.item_setting_view,this);
        left_title= (TextView) view.findViewById(R.id.setting_left_title);
        right_arrow= (ImageView) view.findViewById(R.id.setting_right_arrow);
        right_des= (TextView) view.findViewById(R.id.setting_right_des);
        notice_red= (ImageView) view.findViewById(R.id.setting_message_notice);
    }

    public void setNoticeRedVisible(boolean visible){
        if (notice_red != null){
            notice_red.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setRightArrowVisible(boolean visible){
        if (right_arrow != null){
            right_arrow.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setRightArrowResourceId(int icon){
        if (right_arrow != null){
            right_arrow.setImageResource(icon);
        }
    }
    public void setRightDesVisible(boolean visible){
        if (right_des != null){
            right_des.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Returns the raw View visibility constant (VISIBLE, INVISIBLE or GONE) rather than a boolean,
     * and reports VISIBLE when the description view was not found.
     */
    public int  isRightDesVisible(){
        if (right_des != null){
           return right_des.getVisibility();
        }
        return VISIBLE;
    }

    public void setLeft_title(String key){
        if (left_title != null){
            left_title.setText(key);
        }
    }

    public void setRight_des(String val){
        if (right_des != null){
            right_des.setText(val);
        }
    }
}
