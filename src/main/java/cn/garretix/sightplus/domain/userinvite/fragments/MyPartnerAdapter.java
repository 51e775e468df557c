/*
 * Shows invited partners in a RecyclerView with avatar, nickname, role level and the points each
 * one added. The caller builds it with a placeholder list, then supplies the data through
 * setItems. Each row is filled purely from its item, with no click handling.
 */
package cn.garretix.sightplus.domain.userinvite.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garretix.sightplus.R;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import unnamed.DummyContent;
import com.bumptech.glide.Glide;

/**
 * Lists invited partners with the points each one added.
 */
public class MyPartnerAdapter extends RecyclerView.Adapter<MyPartnerAdapter.ViewHolder>{

    /**
     * Indexed by the same position as items, so it must be at least as long as items.
     */
    private final List<DummyContent.DummyItem> callbacks;
    List<InviteUserModel.ResultEntity.ItemsEntity> items;
    Context context;

    public MyPartnerAdapter(List<DummyContent.DummyItem> callbacks, Context context) {
        this.callbacks = callbacks;
        this.context = context;
    }
    /**
     * Only swaps the reference. The caller must notify the RecyclerView for rows to update.
     */
    public void setItems(List<InviteUserModel.ResultEntity.ItemsEntity> items) {
        this.items = items;
    }


    @Override
    public MyPartnerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_my_partner, parent, false);
        return new MyPartnerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyPartnerAdapter.ViewHolder holder, int position) {
        holder.callback = callbacks.get(position);
        holder.item = items.get(position);
        if (null != holder.item) {
            Glide.with(context).load(holder.item.avatar).placeholder(R.drawable.avatar_40).into(holder.myPartnerAvatar);
            holder.myPartnerNickname.setText(holder.item.nickName);
            try {
                String[] identityLevelArr = context.getResources().getStringArray(R.array.identity_level);
                // role is 1-based: role "2" shows the second entry of the level array. A
                // non-numeric role is caught and leaves the text unchanged.
                holder.myPartnerLevel.setText(identityLevelArr[Integer.parseInt(holder.item.role) - 1]);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NumberFormatException n) {
                n.printStackTrace();
            }

            // Prefixes a plus and appends a degree sign, so addIntergral "15" shows as "+15°".
            holder.myPartnerCharging.setText("+" + holder.item.addIntergral + "°");
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows until setItems supplies data.
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.my_partner_avatar)
        CircleImageView myPartnerAvatar;

        @BindView(R.id.my_partner_nickname)
        TextView myPartnerNickname;

        @BindView(R.id.my_partner_level)
        TextView myPartnerLevel;

        @BindView(R.id.my_partner_charging)
        TextView myPartnerCharging;

        public DummyContent.DummyItem callback;

        public InviteUserModel.ResultEntity.ItemsEntity item;

        public ViewHolder(View mView) {
            super(mView);
            ButterKnife.bind(this, mView);
        }

    }
}
