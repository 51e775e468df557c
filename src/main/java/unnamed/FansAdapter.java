package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garretix.sightplus.domain.personal.fans.FansResponse;
import cn.garretix.sightplus.general.utils.GlideUtils;
import cn.garretix.sightplus.general.utils.TimeFormatUtil;

import com.miya.app.R;

import java.util.ArrayList;

/**
 * Binds new-follower rows; a row tap reports the bean at the bound position.
 */
public class FansAdapter extends RecyclerView.Adapter {


    private final ArrayList<FansResponse.FansBean> fans;
    private OnFanClickListener listener;

    public FansAdapter(Context context, ArrayList<FansResponse.FansBean> fans) {
        this.context = context;
        this.fans = fans;
    }

    private final Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_new_fans, parent, false);
        return new FansHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        FansHolder holder = (FansHolder) h;
        FansResponse.FansBean bean = fans.get(position);
        holder.bind(bean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Reads fans at click time, so a list that has shrunk since binding can throw
                    // IndexOutOfBoundsException.
                    listener.onFanClick(fans.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return fans != null ? fans.size() : 0;
    }

    public void setListener(OnFanClickListener listener) {
        this.listener = listener;
    }

    class FansHolder extends RecyclerView.ViewHolder {
        private final ImageView headView;
        private final TextView textView;
        private final TextView timeView;
        private final TextView nameView;

        public FansHolder(View itemView) {
            super(itemView);
            headView = (ImageView) itemView.findViewById(R.id.new_fans_head);
            textView = (TextView) itemView.findViewById(R.id.new_fans_text);
            timeView = (TextView) itemView.findViewById(R.id.new_fans_time);
            nameView = (TextView) itemView.findViewById(R.id.new_fans_name);
        }

        /**
         * Loads the avatar, falls back to a default head image, and sets the fixed "became your
         * fan" text.
         */
        public void bind(FansResponse.FansBean bean) {
            GlideUtils.setListImage(context, bean.bigAvatar, headView, R.drawable.me_tx_man);
            textView.setText(context.getString(R.string.been_your_fans));
            // A malformed addTime only skips the time text, so the recycled view keeps the text
            // from its previous binding.
            try {
                timeView.setText(TimeFormatUtil.getInterval(context, Long.parseLong(bean.addTime)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            nameView.setText(bean.nickName);
        }
    }

    public interface OnFanClickListener {
        void onFanClick(FansResponse.FansBean fansBean);
    }
}
