/*
 * Lists users found by search, each with an avatar, a name, a signature and a follow button styled
 * by the signed-in viewer's follow state. Taps go to a UserListListener with the user and its
 * position. The adapter keeps one currentHolder, which binding sets to the holder being bound and
 * a follow tap sets to the tapped holder. showFollowed and showUnfollowed, called from bind or
 * later by the caller, restyle that one row.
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
import cn.garretix.sightplus.domain.search.SearchResultBean;
import cn.garretix.sightplus.general.utils.GlideUtils;

import com.miya.app.R;

import java.util.ArrayList;

public class SearchUserListAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    /**
     * The caller's list, kept by reference. clearUsers empties it in place.
     */
    private final ArrayList<SearchResultBean.SearchBean> users;
    private UserListListener listener;
    /**
     * The holder bound most recently, or the holder whose follow button was tapped last.
     * showFollowed and showUnfollowed restyle this holder.
     */
    private UserViewHolder currentHolder;

    public SearchUserListAdapter(Activity activity, ArrayList<SearchResultBean.SearchBean> users) {
        this.activity = activity;
        this.users = users;
    }

    public void setListener(UserListListener listener) {
        this.listener = listener;
    }

    public void clearUsers() {
        // Does not notify, so the RecyclerView must be refreshed before the cleared rows are drawn
        // again.
        if (users != null) {
            users.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_more_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Must be set before bind, because bind styles the follow button through showFollowed and
        // showUnfollowed, which act on currentHolder.
        currentHolder = (UserViewHolder) holder;
        currentHolder.bind(users.get(position));
        currentHolder.followLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repoints currentHolder at the tapped row. A later showFollowed or
                        // showUnfollowed call then restyles this row and not whichever row was
                        // bound last.
                        currentHolder = (UserViewHolder) holder;
                        if (listener != null) {
                            // position is the value captured when this holder was bound, while
                            // users.get reads the list at tap time.
                            listener.onFollowClick(v, users.get(position), position);
                        }
                    }
                }
        );
        // Avatar and name taps both report onUserClick.
        currentHolder.avatarView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick(v, users.get(position), position);
                        }
                    }
                }
        );

        currentHolder.nameText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick(v, users.get(position), position);
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (users == null) ? 0 : users.size();
    }

    /**
     * currentHolder is null until the first bind, so calling this earlier throws. It hides the
     * plus icon and switches to the followed text, the scan_normal color and the followed
     * background.
     */
    public void showFollowed() {
        currentHolder.followText.setText(activity.getString(R.string.followed));
        currentHolder.followIcon.setVisibility(View.GONE);
        currentHolder.followText.setTextColor(ContextCompat.getColor(activity, R.color.scan_normal));
        currentHolder.followLayout.setBackgroundResource(R.drawable.shape_followed_button_bg);
    }

    /**
     * Reverses showFollowed: the plus icon is shown, with the follows text, the button_normal
     * color and the follow background.
     */
    public void showUnfollowed() {
        currentHolder.followIcon.setVisibility(View.VISIBLE);
        currentHolder.followText.setText(activity.getString(R.string.follows));
        currentHolder.followText.setTextColor(ContextCompat.getColor(activity, R.color.button_normal));
        currentHolder.followLayout.setBackgroundResource(R.drawable.shape_follow_button_bg);
    }


    class UserViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final TextView nameText;
        private final TextView signatureText;
        private final TextView followText;
        private final LinearLayout followLayout;
        private final ImageView followIcon;

        public UserViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.more_user_head);
            nameText = (TextView) view.findViewById(R.id.more_user_name);
            signatureText = (TextView) view.findViewById(R.id.more_user_signature);
            followText = (TextView) view.findViewById(R.id.more_user_follow);
            followLayout = (LinearLayout) view.findViewById(R.id.more_follow_layout);
            followIcon = (ImageView) view.findViewById(R.id.more_follow_add);
        }

        public void bind(SearchResultBean.SearchBean user) {
            // Hands bigAvatar, the avatar view and the me_tx_man drawable to GlideUtils.
            GlideUtils.setCircleTargetImage(activity, user.bigAvatar, avatarView, R.drawable.me_tx_man);
            nameText.setText(user.nickName);
            signatureText.setText(user.sign);
            SightPlusApplication app = (SightPlusApplication) activity.getApplication();
            SightPlusApplication.UserInfo userInfo = app.user();
            // When the viewer is signed out (empty token), the button gets the unfollowed style
            // and its visibility is left as it was.
            if (TextUtils.isEmpty(userInfo.getToken())) {
                showUnfollowed();
            } else {
                // The viewer's own entry hides the button. getId() must not return null here, or
                // the equals call throws.
                if (userInfo.getId().equals(user.userId)) {
                    followLayout.setVisibility(View.GONE);
                } else {
                    followLayout.setVisibility(View.VISIBLE);
                    // Only the exact string "0" counts as not followed. Any other value, null
                    // included, shows the followed style.
                    if ("0".equals(user.followFanStatus)) {
                        showUnfollowed();
                    } else {
                        showFollowed();
                    }
                }
            }
        }
    }

    /**
     * Receives follow-button taps and profile taps, each with the user and its list position.
     */
    public interface UserListListener {
        void onFollowClick(View view, SearchResultBean.SearchBean user, int position);

        void onUserClick(View view, SearchResultBean.SearchBean user, int position);
    }
}
