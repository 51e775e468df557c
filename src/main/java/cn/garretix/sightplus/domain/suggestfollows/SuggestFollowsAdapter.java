/*
 * Shows a list of suggested users in a RecyclerView, one row per item with avatar, nickname, work
 * and fan counts, a follow button and up to three photos. setItems replaces the data and redraws
 * the rows. onBindViewHolder fills a row, points the adapter's shared button fields at it and
 * styles the button from the item's isFollowed flag. A tap on the button checks the network,
 * retargets the shared fields to that row and reports follow or unfollow through OnFollowListener,
 * flipping isFollowed. showFollowed and showUnfollowed act only on whichever row the shared fields
 * last pointed to.
 */
package cn.garretix.sightplus.domain.suggestfollows;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.GlideUtils;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import unnamed.JoinPointFactory;
import org.aspectj.lang.JoinPoint;
import unnamed.SafeAspectBinding;

public class SuggestFollowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Receives every follow and unfollow request; it is never null-checked, so it must be set when
     * a button is tapped.
     */
    OnFollowListener followListener;
    private List<SuggestFollowsModel.ResultEntity.ItemsEntity> items;
    /**
     * These three fields are adapter-wide, not per row: they hold the views of the row most
     * recently bound or clicked, and all start null until the first bind.
     */
    LinearLayout followButton;
    ImageView followIcon;
    TextView followLabel;

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.suggest_follow_iv)
        ImageView suggestFollowIv;
        @BindView(R.id.suggest_nickname)
        TextView suggestNickname;
        @BindView(R.id.suggest_works_count)
        TextView suggestWorksCount;
        @BindView(R.id.suggest_fans_count)
        TextView suggestFansCount;
        @BindView(R.id.suggest_follow_unfaollow)
        LinearLayout suggestFollowUnfaollow;
        @BindView(R.id.suggest_follow_add_icon)
        ImageView ivFollowAdd;
        @BindView(R.id.suggest_follow_add)
        TextView tvFollowAdd;
        @BindView(R.id.product_1)
        ImageView product1;
        @BindView(R.id.product_2)
        ImageView product2;
        @BindView(R.id.product_3)
        ImageView product3;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public SuggestFollowsAdapter(Context context, OnFollowListener followListener) {
        this.context = context;
        this.followListener = followListener;
        items = new ArrayList<>();
    }


    /**
     * The old list is emptied in place before the new reference is stored, so passing the list
     * already held empties it and leaves zero rows. A null argument is accepted and yields a count
     * of zero.
     */
    public void setItems(List<SuggestFollowsModel.ResultEntity.ItemsEntity> items) {
        if (this.items != null && this.items.size() > 0) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Both methods receive the tapped row's user id; follow is chosen when the add icon is
     * visible, unfollow when it is hidden.
     */
    public interface OnFollowListener {
        void follow(String userId);

        void unfollow(String userId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_suggest_follows, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SuggestFollowsModel.ResultEntity.ItemsEntity entity = items.get(position);
        // A null entry leaves the recycled row showing whatever it last displayed.
        if (entity != null) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            // context is cast to Activity here, so the adapter has to be built with an Activity
            // context or binding throws ClassCastException.
            GlideUtils.setCircleTargetImage((Activity) context, entity.getAvatar(), myViewHolder.suggestFollowIv, R.drawable.me_tx_man);
            myViewHolder.suggestNickname.setText(entity.getNickName());
            // The count is appended directly after the string resource with no separator added in
            // code, e.g. a video count of 12 follows the label text immediately.
            myViewHolder.suggestWorksCount.setText(context.getString(R.string.works) + entity.getVideoCount());
            myViewHolder.suggestFansCount.setText(context.getString(R.string.fan) + entity.getFansCount());
            // Retargeting the shared fields before the showFollowed or showUnfollowed call below
            // makes that call style this row's button.
            followButton = myViewHolder.suggestFollowUnfaollow;
            followIcon = myViewHolder.ivFollowAdd;
            followLabel = myViewHolder.tvFollowAdd;
            myViewHolder.suggestFollowUnfaollow.setOnClickListener(new View.OnClickListener() {

                // Describes this onClick method for the join point that gets logged on each click
                private final JoinPoint.StaticPart clickInfo = createClickInfo();

                private JoinPoint.StaticPart createClickInfo() {
                    JoinPointFactory factory = new JoinPointFactory("SuggestFollowsAdapter.java", getClass());
                    return factory.makeStaticInfo("method-execution",
                            factory.makeMethodSignature("1", "onClick",
                                    "cn.garretix.sightplus.domain.suggestfollows.SuggestFollowsAdapter$1",
                                    "android.view.View", "v", "", "void"), 77);
                }

                @Override
                public void onClick(View v) {
                    // The join point records the click's method signature, this listener and the
                    // clicked view, and its text is logged on every click.
                    JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(clickInfo, this, this, v);
                    // Failures while handling the click are logged instead of thrown
                    try {
                        ArLog.e("CheckNetWorkAspect", joinPoint.toString());
                        // Without a network connection only a toast is shown; the listener is not
                        // called and isFollowed stays unchanged.
                        if (!NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance())) {
                            Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
                        } else {
                            // Retargeting again on click makes a later showFollowed or
                            // showUnfollowed restyle the tapped row, not the row bound last.
                            SuggestFollowsAdapter.this.followButton = myViewHolder.suggestFollowUnfaollow;
                            SuggestFollowsAdapter.this.followIcon = myViewHolder.ivFollowAdd;
                            SuggestFollowsAdapter.this.followLabel = myViewHolder.tvFollowAdd;
                            // The add icon's visibility stands for the shown state: showFollowed
                            // hides it (GONE), so a hidden icon means followed and this tap
                            // unfollows.
                            if (myViewHolder.ivFollowAdd.getVisibility() == View.GONE) {
                                followListener.unfollow(entity.getUserId());
                                // Only the model flag changes here; the button's look follows it
                                // the next time this row is bound.
                                entity.isFollowed = false;
                            } else {
                                followListener.follow(entity.getUserId());
                                entity.isFollowed = true;
                            }
                        }
                    } catch (Throwable e) {
                        ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.describe(e));
                    }
                }
            });

            if (entity.isFollowed) {
                showFollowed();
            } else {
                showUnfollowed();
            }
            // Only the first three photos are shown and extras are skipped. All slots are hidden
            // first, so a recycled holder does not keep images from a row with more photos.
            myViewHolder.product1.setVisibility(View.INVISIBLE);
            myViewHolder.product2.setVisibility(View.INVISIBLE);
            myViewHolder.product3.setVisibility(View.INVISIBLE);
            if (entity.getPhotoList() != null) {
                for (int j = 0; j < entity.getPhotoList().size(); j++) {
                    if (j == 0) {
                        myViewHolder.product1.setVisibility(View.VISIBLE);
                        Glide.with(context).load(entity.getPhotoList().get(j)).placeholder(R.color.grey_show).into(myViewHolder.product1);
                    } else if (j == 1) {
                        myViewHolder.product2.setVisibility(View.VISIBLE);
                        Glide.with(context).load(entity.getPhotoList().get(j)).placeholder(R.color.grey_show).into(myViewHolder.product2);
                    } else if (j == 2) {
                        myViewHolder.product3.setVisibility(View.VISIBLE);
                        Glide.with(context).load(entity.getPhotoList().get(j)).placeholder(R.color.grey_show).into(myViewHolder.product3);
                    }
                }
            }
        }
    }

    /**
     * Does nothing until a row has been bound, since all three shared fields start null.
     */
    public void showFollowed() {
        if (followLabel != null && followIcon != null && followButton != null) {
            followLabel.setText(context.getString(R.string.followed));
            followIcon.setVisibility(View.GONE);
            followLabel.setTextColor(ContextCompat.getColor(context, R.color.scan_normal));
            followButton.setBackgroundResource(R.drawable.shape_followed_button_bg);
        }
    }

    public void showUnfollowed() {
        if (followLabel != null && followIcon != null && followButton != null) {
            followLabel.setText(context.getString(R.string.follows));
            followIcon.setVisibility(View.VISIBLE);
            followLabel.setTextColor(ContextCompat.getColor(context, R.color.FF6039));
            followButton.setBackgroundResource(R.drawable.shape_follow_button_bg);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setItems(null), counts as empty.
        return items != null ? items.size() : 0;
    }
}
