/*
 * Shows invited partners in a RecyclerView, each row with an avatar, nickname, role level and an
 * activate button. The caller builds the adapter with a placeholder list and a listener, then
 * hands over the partner list through setItems. Binding a row styles the button from the partner's
 * activation status and marks it selected when already activated. A tap on an unselected button
 * flips it to the activated look and passes the partner's user id to the listener, while a tap on
 * a selected button does nothing.
 */
package cn.garretix.sightplus.domain.userinvite.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garretix.sightplus.R;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import unnamed.DummyContent;
import com.bumptech.glide.Glide;

/**
 * Lists invited partners, each with a button to activate them.
 */
public class ActivatePartnerAdapter extends RecyclerView.Adapter<ActivatePartnerAdapter.ViewHolder> {

    /**
     * Read by position next to items, so it must hold at least as many entries as items or binding
     * throws.
     */
    private final List<DummyContent.DummyItem> callbacks;
    List<ActivatePartnerModel.ResultEntity.ItemsEntity> items;
    Context context;
    ActivatePartnerAdapter.InviteListener listener;

    public ActivatePartnerAdapter(List<DummyContent.DummyItem> callbacks, Context context, ActivatePartnerAdapter.InviteListener listener) {
        this.callbacks = callbacks;
        this.context = context;
        this.listener = listener;

    }

    /**
     * Only stores the list, with no change notification, so the caller has to refresh the
     * RecyclerView itself.
     */
    public void setItems(List<ActivatePartnerModel.ResultEntity.ItemsEntity> items) {
        this.items = items;
    }

    @Override
    public ActivatePartnerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_invate_partner, parent, false);
        return new ActivatePartnerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ActivatePartnerAdapter.ViewHolder holder, int position) {
        holder.callback = callbacks.get(position);
        holder.item = items.get(position);
        if (null != holder.item) {
            Glide.with(context).load(holder.item.avatar).placeholder(R.drawable.avatar_40).into(holder.myPartnerAvatar);
            holder.myPartnerNickname.setText(holder.item.nickName);
            try {
                String[] identityLevelArr = context.getResources().getStringArray(R.array.identity_level);
                // Roles are 1-based, so role "1" picks index 0 of the level array and role "3"
                // picks index 2. A role that is not a number is caught below, leaving the level
                // text as it was.
                holder.myPartnerLevel.setText(identityLevelArr[Integer.parseInt(holder.item.role) - 1]);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NumberFormatException n) {
                n.printStackTrace();
            }
            // "1" counts as activated. Any other value, including the model's default "0", shows
            // the orange activate button.
            if (holder.item.callUpStatus.equals("1")) {
                // The selected state is what onInviteClick checks to ignore taps on an already
                // activated button.
                holder.invateTa.setSelected(true);
                holder.invateTa.setBackgroundResource(R.drawable.active_partner_true);
                holder.invateTa.setText(R.string.activated);
                holder.invateTa.setTextColor(Color.parseColor("#666666"));
            } else {
                holder.invateTa.setSelected(false);
                holder.invateTa.setBackgroundResource(R.drawable.active_partner_false);
                holder.invateTa.setText(R.string.activate);
                holder.invateTa.setTextColor(Color.parseColor("#FF6039"));
            }
            // The click hands over this adapter and the holder, so the static handler can reach
            // the listener and the row's item.
            holder.invateTa.setOnClickListener(v -> onInviteClick(this, holder, v));
        }
    }

    /**
     * Shows the button as activated and notifies the listener, unless the view is selected.
     */
    public static void onInviteClick(ActivatePartnerAdapter activatePartnerAdapter, ViewHolder holder, View v) {
        // v is the button itself, so its selected state decides whether this partner was already
        // activated.
        if (v.isSelected()) {
            return;
        }else{
            holder.invateTa.setBackgroundResource(R.drawable.active_partner_true);
            holder.invateTa.setText(R.string.activated);
            holder.invateTa.setTextColor(Color.parseColor("#666666"));
            // The button is marked selected before the listener runs, so repeated taps send at
            // most one invite per row until it is rebound.
            holder.invateTa.setSelected(true);
            activatePartnerAdapter.listener.onInvite(holder.item.invitedUserId);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so the adapter can be attached before setItems is called.
        return items != null ? items.size() : 0;
    }

    public interface InviteListener {
        void onInvite(String id);
    }

    /**
     * The four view fields are filled from the row by ButterKnife.bind through the matching
     * binding class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.my_partner_avatar)
        CircleImageView myPartnerAvatar;

        @BindView(R.id.my_partner_nickname)
        TextView myPartnerNickname;

        @BindView(R.id.my_partner_level)
        TextView myPartnerLevel;

        @BindView(R.id.invate_ta)
        Button invateTa;

        public DummyContent.DummyItem callback;

        public ActivatePartnerModel.ResultEntity.ItemsEntity item;

        public ViewHolder(View mView) {
            super(mView);
            ButterKnife.bind(this, mView);
        }

    }
}
