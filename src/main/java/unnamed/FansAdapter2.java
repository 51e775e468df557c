/*
 * Lists a user's fans in a RecyclerView with avatar, nickname, signature and a follow button.
 * onBindViewHolder stores each bound holder in currentHolder and fills it. bind then picks the
 * button state from the signed-in user held by the application, and showFollow and showUnfollowed
 * restyle whichever holder currentHolder points to. Taps go to an optional OnFansItemListener with
 * the fan and the position captured when the row was bound.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.personal.fans.FansResponse;
import cn.garretix.sightplus.general.utils.GlideUtils;

import com.miya.app.R;

import java.util.ArrayList;

public class FansAdapter2 extends RecyclerView.Adapter {
    private final Activity activity;
    /**
     * The caller's list, used as given and not copied; getItemCount returns 0 when it is null.
     */
    private final ArrayList<FansResponse.FansBean> fans;
    public OnFansItemListener listener;
    /**
     * Set on each onBindViewHolder call. showFollow and showUnfollowed act on this holder, so they
     * only affect the most recently bound row and must run after it has been set.
     */
    private FansViewHolder currentHolder;

    public void setOnItemClickListener(OnFansItemListener listener) {
        this.listener = listener;
    }

    public interface OnFansItemListener {
        void onItemClick(FansResponse.FansBean fansBean, int index);

        void onFollowClick(View view, FansResponse.FansBean fansBean, int index);
    }

    public FansAdapter2(Activity activity, ArrayList<FansResponse.FansBean> fansBeens) {
        this.activity = activity;
        fans = fansBeens;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_center_fans, parent, false);
        return new FansViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        currentHolder = (FansViewHolder) holder;
        FansResponse.FansBean fansBean = fans.get(position);
        currentHolder.bind(fansBean, position);

        // Tapping the avatar or the name reports onItemClick. Tapping the follow button reports
        // onFollowClick.
        currentHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Uses the position captured at bind time and looks the fan up in the list
                    // again when the view is tapped.
                    listener.onItemClick(fans.get(position), position);
                }
            }
        });
        currentHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(fans.get(position), position);
                }
            }
        });
        currentHolder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFollowClick(view, fans.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fans != null ? fans.size() : 0;
    }

    class FansViewHolder extends RecyclerView.ViewHolder {
        private final TextView followText;
        private final ImageView avatar;
        private final TextView nameView;
        private final LinearLayout followLayout;
        private final TextView signatureView;
        private final ImageView followIcon;

        public FansViewHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.center_fans_head);
            nameView = (TextView) itemView.findViewById(R.id.center_fans_name);
            signatureView = (TextView) itemView.findViewById(R.id.center_fans_signature);
            followText = (TextView) itemView.findViewById(R.id.center_fans_follow);
            followLayout = (LinearLayout) itemView.findViewById(R.id.center_follow_layout);
            followIcon = (ImageView) itemView.findViewById(R.id.center_follow_add);
        }


        public void bind(FansResponse.FansBean fansBean, int pos) {
            GlideUtils.setListImage(activity, fansBean.bigAvatar, avatar, R.drawable.me_tx_man);
            nameView.setText(fansBean.nickName);
            signatureView.setText(fansBean.sign);

            // Reads the current user from the application every time a row binds, so the result
            // follows the latest sign-in state.
            SightPlusApplication.UserInfo user = ((SightPlusApplication) activity.getApplication()).user();
            if (TextUtils.isEmpty(user.getToken())) { //没有登陆
                showFollow();
            } else {
                // Hides the button on the signed-in user's own row. equals is called on the user's
                // id, so that id must not be null once a token exists.
                if (user.getId().equals(fansBean.userId)) {
                    followLayout.setVisibility(View.GONE);
                } else {
                    followLayout.setVisibility(View.VISIBLE);

                    // Only a status of "0" shows the follow style; any other value, including
                    // null, shows the followed style.
                    String status = fansBean.myFollowFanStatus;
                    if ("0".equals(status)) {
                        showFollow();
                    } else {
                        showUnfollowed();
                    }
                }
            }
        }
    }

    /**
     * 设置粉丝的关注状态
     */
    public void showUnfollowed() {
        // Hides the plus icon and switches the text, text color and background to the followed
        // look; showFollow restores all four.
        currentHolder.followText.setText(activity.getString(R.string.followed));
        currentHolder.followIcon.setVisibility(View.GONE);
        currentHolder.followText.setTextColor(ContextCompat.getColor(activity, R.color.scan_normal));
        currentHolder.followLayout.setBackgroundResource(R.drawable.shape_followed_button_bg);
    }

    /**
     * Counterpart of showUnfollowed: shows the plus icon and sets the follow text, color and
     * background on currentHolder.
     */
    public void showFollow() {
        currentHolder.followIcon.setVisibility(View.VISIBLE);
        currentHolder.followText.setText(activity.getString(R.string.follows));
        currentHolder.followText.setTextColor(ContextCompat.getColor(activity, R.color.button_normal));
        currentHolder.followLayout.setBackgroundResource(R.drawable.shape_follow_button_bg);
    }
}
