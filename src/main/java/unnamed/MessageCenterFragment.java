/*
 * Builds the message center screen: a header with three entry rows and their unread badges, above
 * a RecyclerView of official notices. Each load runs on view creation, when the fragment is shown
 * again and on pull to refresh. It sends two requests through MessageCenterCallback, both carrying
 * the stored time. Replies come back to this fragment: the notice page arrives in onDetailLoaded
 * and the badge counts in onActionSucceeded. The notice reply saves the next time and refills the
 * messages list that the adapter draws. Tapping an entry requires a login, hides that entry's
 * badge and opens its screen.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.message.OfficialMessageBean;
import cn.garretix.sightplus.domain.message.UnReadNumBean;
import cn.garretix.sightplus.general.utils.Constants;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.ProfileUtil;
import cn.garretix.sightplus.general.utils.SPSharedPreferencesUtil;

import com.calletix.weldevo.commonframe.base.BaseModel;
import com.miya.app.R;

import java.util.ArrayList;

/**
 * 消息中心 (home tab 3): the likes and shares, comments and new fans entries with their unread
 * counts, above the list of official notices. The unread counts are asked since the time of the
 * last notice list, kept under "message_get_time".
 */
public class MessageCenterFragment extends BaseFragment implements ShowDetailContract.ShowDetailCallback,
        OfficialMessageAdapter.OnNoticeClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Only page 1 of the list is ever asked for, so at most this many notices are shown.
     */
    private int pageSize = 20;
    /**
     * Built with this fragment as its callback, so every reply, whether success or failure, lands
     * in the four ShowDetailCallback methods below.
     */
    private MessageCenterCallback request = new MessageCenterCallback(this);
    /**
     * This is the same list handed to the adapter at construction, so changing it and calling
     * notifyDataSetChanged is how new rows appear.
     */
    private ArrayList<OfficialMessageBean.MessageBean> messages = new ArrayList<>();
    private OfficialMessageAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView praiseNum;
    private TextView commentNum;
    private TextView fansNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_center, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        baseHelper().setTitle(getString(R.string.message_center));
        // The view is passed as parent only for layout parameters and is not attached (false); the
        // header reaches the screen through setHeaderView instead.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.message_center_header,
                (ViewGroup) view, false);
        // All three entries share this fragment's onClick, which tells them apart by view id.
        header.findViewById(R.id.message_praise_layout).setOnClickListener(this);
        header.findViewById(R.id.message_comment_layout).setOnClickListener(this);
        header.findViewById(R.id.message_fans_layout).setOnClickListener(this);
        praiseNum = (TextView) header.findViewById(R.id.message_praise_num);
        commentNum = (TextView) header.findViewById(R.id.message_comment_num);
        fansNum = (TextView) header.findViewById(R.id.message_fans_num);

        RecyclerView list = (RecyclerView) view.findViewById(R.id.message_center_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OfficialMessageAdapter(getActivity(), messages);
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
        adapter.setHeaderView(header);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_fresh);
        refreshLayout.setOnRefreshListener(this);
        loadMessages();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Visibility callbacks can arrive before initView has run; the adapter null check keeps
        // loadMessages from touching views that do not exist yet.
        if (!hidden && adapter != null) {
            loadMessages();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && adapter != null) {
            loadMessages();
        }
    }

    @Override
    public void onRefresh() {
        loadMessages();
    }

    /**
     * Without a login there is nothing to ask: the counts stay hidden and the list empty.
     */
    private void loadMessages() {
        SightPlusApplication app = (SightPlusApplication) getActivity().getApplication();
        String token = ProfileUtil.getUserInfo(app, "token");
        if (TextUtils.isEmpty(token)) {
            // No request is sent here, so the pull-to-refresh spinner would otherwise keep
            // turning.
            refreshLayout.setRefreshing(false);
            return;
        }
        String lastTime = SPSharedPreferencesUtil.getString(getActivity(), Constants.MESSAGE_GET_TIME);
        // Both requests go out on every load, and their replies may return in either order.
        request.loadOfficialMessages(token, lastTime);
        request.loadMessageList(token, 1, pageSize, lastTime);
    }

    @Override
    public void onClick(View v) {
        SightPlusApplication app = (SightPlusApplication) getActivity().getApplication();
        // The login check comes before the switch, so a logged-out tap on any entry opens the
        // login screen and leaves the badges untouched.
        if (TextUtils.isEmpty(ProfileUtil.getUserInfo(app, "token"))) {
            NavigateUtils.navigateToLogin(getActivity());
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        switch (v.getId()) {
            case R.id.message_praise_layout:
                // The badge is hidden locally at once; the next load sets it again from the
                // server's count.
                praiseNum.setVisibility(View.GONE);
                NavigateUtils.navigateToThumbFragment(activity);
                break;
            case R.id.message_comment_layout:
                commentNum.setVisibility(View.GONE);
                NavigateUtils.navigateToCommentFragment(activity);
                break;
            case R.id.message_fans_layout:
                fansNum.setVisibility(View.GONE);
                NavigateUtils.navigateToNewFansFragment(activity);
                break;
        }
    }

    /**
     * The official notice list; its time marks what the next unread counts are counted from, and
     * is kept through the application's context, as a reply may come after the screen has gone.
     */
    @Override
    public void onDetailLoaded(BaseModel result) {
        // The spinner is stopped before the null check, so an empty reply still ends the refresh.
        refreshLayout.setRefreshing(false);
        OfficialMessageBean.OfficialBean page = ((OfficialMessageBean) result).result;
        // With no page, both the stored time and the current list stay as they were.
        if (page == null) return;
        // The time is stored as text and read back by loadMessages as lastTime for the next pair
        // of requests.
        SPSharedPreferencesUtil.insertString(SightPlusApplication.getContext(), Constants.MESSAGE_GET_TIME,
                String.valueOf(page.messageGetTime));
        adapter.clearMessages();
        // Items are added only when present, so a page with null items adds no rows.
        if (page.items != null) messages.addAll(page.items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDetailFailed(BaseModel result) {
        // On failure the old list and the stored time remain, and only the spinner stops.
        refreshLayout.setRefreshing(false);
    }

    /**
     * The unread likes and shares, comments and new fans.
     */
    @Override
    public void onActionSucceeded(BaseModel result) {
        UnReadNumBean.UnREadNum counts = ((UnReadNumBean) result).result;
        if (counts == null) return;
        showCount(praiseNum, counts.unreadLikeCount);
        showCount(commentNum, counts.unreadCommentCount);
        showCount(fansNum, counts.unreadNewFollowCount);
    }

    @Override
    public void onActionFailed(BaseModel result) {
    }

    /**
     * A null, empty or "0" count hides the badge, and any other text shows it, so "0" becomes GONE
     * and "3" becomes VISIBLE reading 3. The text is set either way.
     */
    private void showCount(TextView view, String count) {
        boolean none = TextUtils.isEmpty(count) || "0".equals(count);
        view.setVisibility(none ? View.GONE : View.VISIBLE);
        view.setText(count);
    }

    @Override
    public void onItemClick(View view, OfficialMessageBean.MessageBean bean) {
        onJoinClick(view, bean);
    }

    /**
     * A notice that links somewhere opens its page in the web screen.
     */
    @Override
    public void onJoinClick(View view, OfficialMessageBean.MessageBean bean) {
        // A notice without extra, or with an empty url, does nothing when tapped.
        if (bean.extra != null && !TextUtils.isEmpty(bean.extra.url)) {
            NavigateUtils.navigateToWebViewActivity(getActivity(), bean.extra.url);
        }
    }
}
