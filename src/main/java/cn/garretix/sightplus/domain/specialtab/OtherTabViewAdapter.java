/*
 * Feeds a RecyclerView with topic items. Each item is shown through an inner ViewHolder whose
 * fields and click methods are connected by ButterKnife. onBindViewHolder, setCollected and each
 * holder click method build an AspectJ join point and pass it to a wrapper that catches and logs
 * any Throwable, so a failing body logs a warning and returns normally instead of throwing.
 * Binding loads pictures with Glide and chooses the animated image only on WiFi. Clicks on
 * collect, play and author first require a network connection and then report to an
 * OnItemActionListener. selectedEntity and selectedView are shared between holder and adapter: a
 * collect click stores the tapped button in selectedView, and a later setCollected call applies
 * the final state to that button and clears the field.
 */
package cn.garretix.sightplus.domain.specialtab;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.GlideUtils;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.Toaster;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ArgBoxer;
import unnamed.CheckNetWorkAspectBinding;
import com.bumptech.glide.Glide;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;
import unnamed.MarkCodeStore;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.RequestCallbackFactory;
import unnamed.SafeAspectBinding;
import unnamed.StatisticsApi;
import unnamed.TrackerBuilder;

public class OtherTabViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static join point descriptors for the adapter's wrapped methods. The static block below
     * fills them once, and every wrapped call reads them when it builds its join point.
     */
    private static JoinPoint.StaticPart bindViewHolderPart = null;
    private static JoinPoint.StaticPart setCollectedPart = null;
    private static JoinPoint.StaticPart visibilityPercentsPart = null;
    private static JoinPoint.StaticPart hiddenTopPart = null;
    private static JoinPoint.StaticPart hiddenBottomPart = null;

    public String TAG = OtherTabViewAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list, created in the constructor. clearItems, addItems and removeItem change it
     * without notifying the RecyclerView, so callers must call a notify method themselves after
     * changing it.
     */
    private List<SpecialListModel.ResultEntity.ItemsEntity> items;
    /**
     * Receives collect, play and author events. It must be set through setActionListener before
     * any click; if it is null, the click body throws inside its safe wrapper and only a warning
     * is logged.
     */
    OnItemActionListener actionListener;
    /**
     * Item most recently bound or clicked. Every bind overwrites it. Each click handler sets it
     * again from the clicked row before use, and trackArPlayEvent reads it for the item id.
     */
    SpecialListModel.ResultEntity.ItemsEntity selectedEntity;
    /**
     * Collect button waiting for the result of a collect request. toggleCollection sets it;
     * setCollected applies a state to it and then clears it.
     */
    View selectedView;
    private Rect itemRect;
    String sourceTag;

    static {
        // The descriptors must exist before the first instance call, because the join points built
        // in onBindViewHolder and setCollected read them.
        initAdapterStaticParts();
    }

    // Builds the join point descriptors used by the woven aspects
    private static void initAdapterStaticParts() {
        // Each descriptor gives a method's name, declaring type, parameter types, parameter names
        // and return type as strings, so the aspect wrappers can report the call they wrap.
        JoinPointFactory factory = new JoinPointFactory("OtherTabViewAdapter.java", OtherTabViewAdapter.class);
        bindViewHolderPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onBindViewHolder", "cn.garretix.sightplus.domain.specialtab.OtherTabViewAdapter",
                "android.support.v7.widget.RecyclerView$ViewHolder:int", "viewHolder:position", "", "void"), 94);
        setCollectedPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setCollected", "cn.garretix.sightplus.domain.specialtab.OtherTabViewAdapter", "boolean",
                "isSelected", "", "void"), 142);
        visibilityPercentsPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getVisibilityPercents", "cn.garretix.sightplus.domain.specialtab.OtherTabViewAdapter",
                "android.view.View", "view", "", "int"), 153);
        hiddenTopPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "viewIsPartiallyHiddenTop", "cn.garretix.sightplus.domain.specialtab.OtherTabViewAdapter", "",
                "", "", "boolean"), 169);
        hiddenBottomPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "viewIsPartiallyHiddenBottom", "cn.garretix.sightplus.domain.specialtab.OtherTabViewAdapter",
                "int", "height", "", "boolean"), 174);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is boxed because the join point carries its arguments as Objects.
        // safeBindViewHolder reads the arguments back from the join point, so the values it uses
        // are the ones stored here.
        JoinPoint joinPoint = JoinPointFactory.makeJPWithTwoArgs(bindViewHolderPart, this, this, holder, ArgBoxer.boxInt(position));
        safeBindViewHolder(this, holder, position, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public void setCollected(boolean isSelected) {
        // The flag travels boxed inside the join point and is unboxed again in safeSetCollected.
        JoinPoint joinPoint = JoinPointFactory.makeJPWithArg(setCollectedPart, this, this, ArgBoxer.boxBoolean(isSelected));
        safeSetCollected(this, isSelected, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the bind body and logs any error instead of crashing
    private static final Object safeBindViewHolder(OtherTabViewAdapter adapter, RecyclerView.ViewHolder holder, int position,
                                                   JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            // The arguments are read from the join point rather than from the method parameters:
            // args[0] is the holder and args[1] is the boxed position.
            Object[] args = proceedingJoinPoint.getArgs();
            bindItem(adapter, (RecyclerView.ViewHolder) args[0], ArgBoxer.unboxInt(args[1]), proceedingJoinPoint);
        } catch (Throwable e) {
            // Any failure during binding, such as a position outside items, is only logged. The
            // holder's views then keep whatever they showed before.
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getErrorMessage(e));
        }
        // Callers ignore this value; the wrapper returns null in every case.
        return null;
    }

    // Runs the collect-state body and logs any error instead of crashing
    private static final Object safeSetCollected(OtherTabViewAdapter adapter, boolean isSelected, JoinPoint joinPoint,
                                                 SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            // Applies the flag to selectedView. If no collect click has stored a view first, the
            // call throws inside this try block and only a warning is logged.
            restoreSelected(adapter, ArgBoxer.unboxBoolean(proceedingJoinPoint.getArgs()[0]), proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getErrorMessage(e));
        }
        return null;
    }

    /**
     * items starts empty, so getItemCount returns 0 until addItems is called.
     */
    public OtherTabViewAdapter(Context context, String sourceTag) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        itemRect = new Rect();
        this.sourceTag = sourceTag;
    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Empties the existing list in place instead of replacing it.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Appends the given items in order, after the current ones. Passing null makes
     * ArrayList.addAll throw a NullPointerException.
     */
    public void addItems(List<SpecialListModel.ResultEntity.ItemsEntity> items) {
        this.items.addAll(items);
    }

    public void removeItem(int index) {
        // An index at or past the end is ignored. For example, with 3 items removeItem(3) does
        // nothing and removeItem(1) removes the middle one. A negative index passes the check and
        // makes remove throw.
        if (items != null && items.size() > index) {
            items.remove(index);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, and viewType is not read. attachToRoot is false because
        // RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.special_other_tab_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    private static final void bindItem(OtherTabViewAdapter adapter, RecyclerView.ViewHolder viewHolder, int position, JoinPoint joinPoint) {
        // items.get throws for an out-of-range position, and safeBindViewHolder logs the
        // exception.
        final SpecialListModel.ResultEntity.ItemsEntity item = adapter.items.get(position);
        // Every bind overwrites selectedEntity, so after scrolling it holds the last bound row.
        // The click handlers reset it from the clicked position before they use it.
        adapter.selectedEntity = item;
        GlideUtils.checkToFreeMemory(adapter.context);
        ViewHolder holder = (ViewHolder) viewHolder;
        // Marked as non-recyclable, so RecyclerView does not return this holder to its pool for
        // reuse by other positions.
        holder.setIsRecyclable(false);

        // load image
        Glide.with(adapter.context)
                .load(item.getPhoto())
                .placeholder(R.color.background_gray1)
                .into(holder.specialGif);

        // The animated picture is used only when gifShow is "1" and the current network type is
        // "WiFi". The static photo load just above gives a first image, and the load chosen below
        // targets the same view and replaces it. For example, gifShow "1" on mobile data takes the
        // else branch and shows photo, or photo_big if photo is empty.
        if (item.gifShow != null && item.gifShow.equals("1") && "WiFi".equals(NetWorkUtils.getCurrentNetworkType())) {
            //gif shown
            if (item.gifPhoto != null && item.gifPhoto.length() > 0) {
                Glide.with(adapter.context)
                        .load(item.gifPhoto)
                        .centerCrop()
                        .placeholder(R.color.background_gray1)
                        .into(holder.specialGif);
            } else {
                if (!item.getPhoto().isEmpty()) {
                    Glide.with(adapter.context)
                            .load(item.getPhoto())
                            .placeholder(R.color.background_gray1)
                            .into(holder.specialGif);
                } else if (!item.getPhoto_big().isEmpty()) {
                    Glide.with(adapter.context)
                            .load(item.getPhoto_big())
                            .placeholder(R.color.background_gray1)
                            .into(holder.specialGif);
                }
            }
        } else {
            // photo is preferred. photo_big is used only when photo is an empty string, and when
            // both are empty no second load is made, so the first load stays in place.
            if (!item.getPhoto().isEmpty()) {
                Glide.with(adapter.context)
                        .load(item.getPhoto())
                        .placeholder(R.color.background_gray1)
                        .into(holder.specialGif);
            } else if (!item.getPhoto_big().isEmpty()) {
                Glide.with(adapter.context)
                        .load(item.getPhoto_big())
                        .placeholder(R.color.background_gray1)
                        .into(holder.specialGif);
            }
        }

        // SpecialTitle
        holder.specialTitle.setText(item.getTitle());

        // SpecialAuthor and author TextView
        if ((item.isUserInfoShow != null) && item.isUserInfoShow.equals("0")) {
            // An isUserInfoShow of "0" hides both author labels and leaves the nickname text as it
            // was. Any other value, including null, hides them too but writes "@" followed by
            // videoUserNickName into specialAuthor.
            holder.author.setVisibility(View.GONE);
            holder.specialAuthor.setVisibility(View.GONE);
        } else {
            holder.author.setVisibility(View.GONE);
            holder.specialAuthor.setVisibility(View.GONE);
            holder.specialAuthor.setText("@" + item.videoUserNickName);
        }

        // icon status
        holder.specialCollection.setSelected(item.isSelected);

        // icon
        if (!item.getPhotoIcon().isEmpty()) {
            // The avatar is loaded only for a non-empty icon url. Otherwise the view keeps
            // whatever image it showed before.
            Glide.with(adapter.context)
                    .load(item.getPhotoIcon())
                    .placeholder(R.color.background_gray1)
                    .into(holder.arContentAvatar);
        }

        // new or not
        if (item.isNew.equals("1")) {
            // Only an isNew of "1" shows the badge. A null isNew throws in the check above, which
            // stops the bind inside the safe wrapper.
            holder.specialNew.setVisibility(View.VISIBLE);
        } else {
            holder.specialNew.setVisibility(View.GONE);
        }

        // The collect button's state is set twice. This final call sets it from whether
        // MarkCodeStore reports the item id as collected, which overrides the item.isSelected
        // value applied above.
        holder.specialCollection.setSelected(MarkCodeStore.getInstance(adapter.context).containsCollect(item.getId()));
    }

    @Override
    public int getItemCount() {
        return (items != null ? items.size() : 0);
    }

    /**
     * Descriptors for the holder's wrapped methods, built by the second static block with
     * ViewHolder as the declaring class.
     */
    private static JoinPoint.StaticPart collectClickPart = null;
    private static JoinPoint.StaticPart wantPlayClickPart = null;
    private static JoinPoint.StaticPart trackClickPart = null;
    private static JoinPoint.StaticPart authorClickPart = null;

    static {
        initHolderStaticParts();
    }

    // Builds the join point descriptors used by the woven aspects
    private static void initHolderStaticParts() {
        JoinPointFactory factory = new JoinPointFactory("OtherTabViewAdapter.java", ViewHolder.class);
        collectClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "collectClick", "cn.garretix.sightplus.domain.specialtab.OtherTabViewAdapter$ViewHolder",
                "", "", "", "void"), 208);
        wantPlayClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "wantPlayClick", "cn.garretix.sightplus.domain.specialtab.OtherTabViewAdapter$ViewHolder",
                "", "", "", "void"), 222);
        trackClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackARPlayClick",
                "cn.garretix.sightplus.domain.specialtab.OtherTabViewAdapter$ViewHolder", "", "", "", "void"), 230);
        authorClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "onAuthorClick", "cn.garretix.sightplus.domain.specialtab.OtherTabViewAdapter$ViewHolder",
                "", "", "", "void"), 244);
    }

    /**
     * Inner class, so getAdapter can reach the enclosing adapter's items, listener and shared
     * selection fields. Collect, play and author clicks follow the same chain: the click method
     * builds a join point, a safe* wrapper catches any Throwable, a network check runs, and then
     * the body runs.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.special_title)
        TextView specialTitle;
        @BindView(R.id.special_new)
        ImageView specialNew;
        @BindView(R.id.special_collection)
        ImageButton specialCollection;
        @BindView(R.id.special_play)
        TextView specialPlay;
        @BindView(R.id.special_author_group)
        RelativeLayout specialAuthorGroup;
        @BindView(R.id.special_author)
        TextView specialAuthor;
        @BindView(R.id.special_gif)
        ImageView specialGif;
        @BindView(R.id.author)
        TextView author;
        @BindView(R.id.arContentAvatar)
        ImageView arContentAvatar;

        // Hands the collect click to the network check
        private final void collectWithNetCheck(ViewHolder holder, JoinPoint joinPoint) {
            checkNetworkToCollect(holder, joinPoint, CheckNetWorkAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        // Hands the play click to the network check
        private final void itemClickWithNetCheck(ViewHolder holder, JoinPoint joinPoint) {
            checkNetworkForItemClick(holder, joinPoint, CheckNetWorkAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        // Hands the author click to the network check
        private final void videoPlayWithNetCheck(ViewHolder holder, JoinPoint joinPoint) {
            checkNetworkForVideo(holder, joinPoint, CheckNetWorkAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        private void trackARPlayClick() {
            // Called only from notifyItemClick, so tracking happens only after a play click has
            // passed the network check and been sent to the listener.
            JoinPoint joinPoint = JoinPointFactory.makeJP(trackClickPart, this, this);
            safeTrackARPlayClick(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        /**
         * The generated binding sets the listener that calls this method, so it runs on every tap
         * of the collect button.
         */
        @OnClick(R.id.special_collection)
        void collectClick() {
            JoinPoint joinPoint = JoinPointFactory.makeJP(collectClickPart, this, this);
            safeCollectClick(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        @OnClick(R.id.special_play)
        void wantPlayClick() {
            JoinPoint joinPoint = JoinPointFactory.makeJP(wantPlayClickPart, this, this);
            safeWantPlayClick(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        @OnClick(R.id.special_author)
        void onAuthorClick() {
            JoinPoint joinPoint = JoinPointFactory.makeJP(authorClickPart, this, this);
            safeAuthorClick(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        private final void checkNetworkToCollect(ViewHolder holder, JoinPoint joinPoint,
                                                        CheckNetWorkAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
            // Each click is logged at error level with the join point's description before the
            // connection is checked.
            ArLog.e("CheckNetWorkAspect", proceedingJoinPoint.toString());
            // Without a connection, a toast is shown and the body is skipped, so nothing reaches
            // the listener and no item state changes.
            if (!NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance())) {
                Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
            } else {
                toggleCollection(holder, proceedingJoinPoint);
            }
        }

        private final void checkNetworkForItemClick(ViewHolder holder, JoinPoint joinPoint,
                                                           CheckNetWorkAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
            ArLog.e("CheckNetWorkAspect", proceedingJoinPoint.toString());
            if (!NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance())) {
                Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
            } else {
                notifyItemClick(holder, proceedingJoinPoint);
            }
        }

        private final void checkNetworkForVideo(ViewHolder holder, JoinPoint joinPoint,
                                                       CheckNetWorkAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
            ArLog.e("CheckNetWorkAspect", proceedingJoinPoint.toString());
            if (!NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance())) {
                Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
            } else {
                notifyVideoPlay(holder, proceedingJoinPoint);
            }
        }

        // The safe* methods run a click body and log any error instead of crashing
        private final Object safeCollectClick(ViewHolder holder, JoinPoint joinPoint,
                                                     SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
            // The wrapper sits outside the network check, so an exception from the check or from
            // the body is logged here rather than reaching the click dispatcher.
            try {
                proceedingJoinPoint.getArgs();
                collectWithNetCheck(holder, proceedingJoinPoint);
            } catch (Throwable e) {
                ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getErrorMessage(e));
            }
            return null;
        }

        private final Object safeWantPlayClick(ViewHolder holder, JoinPoint joinPoint,
                                                      SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
            try {
                proceedingJoinPoint.getArgs();
                itemClickWithNetCheck(holder, proceedingJoinPoint);
            } catch (Throwable e) {
                ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getErrorMessage(e));
            }
            return null;
        }

        private final Object safeTrackARPlayClick(ViewHolder holder, JoinPoint joinPoint,
                                                         SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
            try {
                proceedingJoinPoint.getArgs();
                trackArPlayEvent(holder, proceedingJoinPoint);
            } catch (Throwable e) {
                ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getErrorMessage(e));
            }
            return null;
        }

        private final Object safeAuthorClick(ViewHolder holder, JoinPoint joinPoint,
                                                    SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
            try {
                proceedingJoinPoint.getArgs();
                videoPlayWithNetCheck(holder, proceedingJoinPoint);
            } catch (Throwable e) {
                ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getErrorMessage(e));
            }
            return null;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields and connects the @OnClick methods. The
            // returned Unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }

        private final void toggleCollection(ViewHolder holder, JoinPoint joinPoint) {
            // A non-empty token counts as logged in. Otherwise the login screen is opened with
            // request code -1 and the item is left unchanged.
            if (SightPlusApplication.getApplication().user().getToken().length() > 0) {
                // The position is read at click time, so the entity matches the row where it
                // currently sits. During a pending layout the position can be
                // RecyclerView.NO_POSITION (-1); items.get then throws and the wrapper logs the
                // exception.
                holder.getAdapter().selectedEntity = holder.getAdapter().items.get(holder.getAdapterPosition());
                // Only the entity's flag flips here. The button view is not changed until
                // setCollected runs.
                holder.getAdapter().selectedEntity.isSelected = !holder.getAdapter().selectedEntity.isSelected;
                // The listener receives the item's id, its ieId, the button's selected state from
                // before this click, and the position. For example, tapping an uncollected item
                // sends false.
                holder.getAdapter().actionListener.onCollect(holder.getAdapter().selectedEntity.getId(), holder.getAdapter().selectedEntity.getIeId(), holder.specialCollection.isSelected(), holder.getAdapterPosition());
                // Stored so that the later setCollected call knows which button to update.
                holder.getAdapter().selectedView = holder.specialCollection;
            } else {
                NavigateUtils.navigateToLogin(SightPlusApplication.getApplication().getCurrentActivity(), -1);
            }
        }

        private final void notifyItemClick(ViewHolder holder, JoinPoint joinPoint) {
            // The entity is refreshed from the clicked position before the listener receives its
            // model type, code and the entity itself.
            holder.getAdapter().selectedEntity = holder.getAdapter().items.get(holder.getAdapterPosition());
            holder.getAdapter().actionListener.onItemClick(holder.getAdapter().selectedEntity.getModelType(),holder.getAdapter().selectedEntity.getCode(),holder.getAdapter().selectedEntity);
            // Tracking runs after the listener returns and reads the selectedEntity set just
            // above.
            holder.trackARPlayClick();
        }

        private final void trackArPlayEvent(ViewHolder holder, JoinPoint joinPoint){
            // The same item id is sent under the key "label" to Umeng and StatisticsApi, and under
            // the key "ieid" to the tracker. The tracker gets its own map.
            Map<String, String> valueMap_umeng = new HashMap<>();
            valueMap_umeng.put("label", holder.getAdapter().selectedEntity.getIeId());
            MobclickAgent.onEvent(holder.getAdapter().context, DataTrackConstants.ARPlay, valueMap_umeng);
            StatisticsApi.logEventWithMap(holder.getAdapter().context, DataTrackConstants.ARPlay, "click", valueMap_umeng);
            Map<String, String> valueMap = new HashMap<>();
            valueMap.put("ieid",holder.getAdapter().selectedEntity.getIeId());
            TrackerBuilder.create().eventTracker().track(DataTrackConstants.ARPlay, valueMap).runOn(RequestCallbackFactory.create());
        }

        private final void notifyVideoPlay(ViewHolder holder, JoinPoint joinPoint) {
            // The entity is taken from the clicked position, and only its videoActivityId is
            // passed to the listener.
            holder.getAdapter().selectedEntity = holder.getAdapter().items.get(holder.getAdapterPosition());
            holder.getAdapter().actionListener.onVideoPlay(holder.getAdapter().selectedEntity.videoActivityId);
        }

        private OtherTabViewAdapter getAdapter() {
            return OtherTabViewAdapter.this;
        }
    }

    private static final void restoreSelected(OtherTabViewAdapter adapter, boolean isSelected, JoinPoint joinPoint) {
        // Requires a selectedView stored by an earlier collect click. Because the field is cleared
        // right after, a second setCollected without a new click throws and is logged by
        // safeSetCollected.
        adapter.selectedView.setSelected(isSelected);
        adapter.selectedView = null;
    }

    /**
     * Row click callbacks. Each one runs only after the network check passes, and onCollect runs
     * only for a logged-in user.
     */
    public interface OnItemActionListener {
        /**
         * toggleCollection passes the item's getId as moduleId and its getIeId as itemId.
         */
        void onCollect(String moduleId, String itemId, boolean isSelected, int position);

        void onItemClick(String modelType,String code, SpecialListModel.ResultEntity.ItemsEntity selectedEntity);

        void onVideoPlay(String videoActivityId);
    }

}
