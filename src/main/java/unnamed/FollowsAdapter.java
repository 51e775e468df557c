/*
 * Binds followed users into list rows with an avatar, name, signature and follow button, and
 * forwards taps to an OnFollowItemClickListener. Each bind reads the signed-in user from the
 * application to choose whether the button is hidden, shows follow, or shows followed. The holder
 * field tracks the most recently bound row, and the public state setters act on that row.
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
import cn.garretix.sightplus.domain.personal.follows.FollowsResponse;
import cn.garretix.sightplus.general.utils.GlideUtils;

import com.miya.app.R;

import java.util.ArrayList;

/**
 * @Description: 关注
 */

public class FollowsAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    /**
     * Held by reference, so changes the owner makes to this list show on the next bind.
     */
    private final ArrayList<FollowsResponse.FollowsBean> follows;
    /**
     * May be null, in which case taps are ignored.
     */
    public OnFollowItemClickListener listener;
    private int checkedPosition = -1;

    /**
     * The last holder passed to onBindViewHolder; bind and both state setters write through it.
     */
    private FollowViewHolder holder;
    public FollowsAdapter(Activity activity, ArrayList<FollowsResponse.FollowsBean> follows, int checkedPosition) {
        this.activity = activity;
        this.follows = follows;
        this.checkedPosition = checkedPosition;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_center_follows, parent, false);
        return new FollowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each click listener captures the position at bind time, so it reports the index the row
        // had when it was bound.
        this.holder = (FollowViewHolder) holder;
        this.holder.bind(follows.get(position), position);
        // Taps on the avatar and on the name both report onItemClick; the button reports
        // onFollowClick.
        this.holder.headImage.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          if(listener != null){
                              listener.onItemClick(v, follows.get(position), position);
                          }
                      }
                  });
        this.holder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onFollowClick(v, follows.get(position), position);
                }
            }
        });

        this.holder.nameText.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(v, follows.get(position), position);
                }
            }
        }));
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return follows != null ? follows.size() :0;
    }

    /**
     * Changes only the holder bound last, not a row chosen by position.
     */
    public void setFollowedState() {
        holder.followText.setText(activity.getString(R.string.followed));
        holder.followIcon.setVisibility(View.GONE);
        holder.followText.setTextColor(ContextCompat.getColor(activity, R.color.scan_normal));
        holder.followLayout.setBackgroundResource(R.drawable.shape_followed_button_bg);
    }

    public void setUnfollowState() {
        holder.followIcon.setVisibility(View.VISIBLE);
        holder.followText.setText(activity.getString(R.string.follows));
        holder.followText.setTextColor(ContextCompat.getColor(activity, R.color.button_normal));
        holder.followLayout.setBackgroundResource(R.drawable.shape_follow_button_bg);
    }

    public void setOnItemClickListener(OnFollowItemClickListener listener) {
        this.listener = listener;
    }

    class FollowViewHolder  extends RecyclerView.ViewHolder {
        private final ImageView headImage;
        private final TextView nameText;
        private final TextView signatureText;
        private final LinearLayout followLayout;
        private final ImageView followIcon;
        private final TextView followText;

        public FollowViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.center_follows_head);
            nameText = (TextView) itemView.findViewById(R.id.center_follows_name);
            signatureText = (TextView) itemView.findViewById(R.id.center_follows_signature);
            followLayout = (LinearLayout) itemView.findViewById(R.id.follow_layout);
            followIcon = (ImageView) itemView.findViewById(R.id.follow_add);
            followText = (TextView) itemView.findViewById(R.id.follow_follow);
        }

        public void bind(FollowsResponse.FollowsBean follow, int position) {
            GlideUtils.setListImage(FollowsAdapter.this.activity, follow.bigAvatar, headImage,
                    R.drawable.me_tx_man);
            nameText.setText(follow.nickName);
            signatureText.setText(follow.sign);
            SightPlusApplication app = (SightPlusApplication) activity.getApplication();
            SightPlusApplication.UserInfo user = app.user();
            // The signed-in user's own row hides the follow button.
            if(user.getId().equals(follow.followUserId)){
                holder.followLayout.setVisibility(View.GONE);
            }else{
                // When signed out the button always offers follow. When signed in, a
                // myFollowFanStatus of "0" offers follow and any other value shows followed.
                holder.followLayout.setVisibility(View.VISIBLE);
                //未登录
                if(TextUtils.isEmpty(user.getToken())){
                    setUnfollowState();
                }else{
                    //未关注
                    if("0".equals(follow.myFollowFanStatus)){
                        setUnfollowState();
                    }else{
                        //已关注
                        setFollowedState();
                    }
                }
            }
        }
    }

    public interface OnFollowItemClickListener {
        /**
         * itemView is the tapped child view, not the row root.
         */
        void onItemClick(View itemView, FollowsResponse.FollowsBean follow, int position);

        void onFollowClick(View itemView, FollowsResponse.FollowsBean follow, int position);
    }
}
