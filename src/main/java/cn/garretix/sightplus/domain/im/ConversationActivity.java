/*
 * Screen listing the user's one-to-one and group chats from the Tencent IM SDK in a RecyclerView
 * inside a status layout that switches between loading, failure, empty and content states.
 * ConversationPresenter loads data and calls back through the ConversationView methods.
 * showConversations rebuilds the list, and showProfiles merges one incoming message and the first
 * profile into a chat, then re-sorts. A long press opens a delete dialog whose confirm listener
 * reaches removeConversation. The adapter and presenter are created only when initView finds a
 * network connection, so onResume and onDestroy check them for null.
 */
package cn.garretix.sightplus.domain.im;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.widget.StatusSwitchLayout;

import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.ConversationAdapter;
import unnamed.ConversationItem;
import unnamed.ConversationItem2;
import unnamed.ConversationPresenter;
import unnamed.ConversationView;
import unnamed.ActionSheetDialog;
import unnamed.DividerItemDecoration;
import unnamed.ImMessage;
import unnamed.MessageFactory;
import unnamed.NotificationHelper;

/**
 * 描述：会话界面
 */
public class ConversationActivity extends SwipeBackActivity implements ConversationView {
    private RecyclerView recyclerView;
    private StatusSwitchLayout statusLayout;
    private ConversationAdapter adapter;
    private ConversationPresenter conversationManager;
    /**
     * The same list object is handed to the adapter; each change here is followed by
     * adapter.refresh(), and it is kept in the items' natural order by Collections.sort.
     */
    private List<ConversationItem> conversations = new LinkedList<>();
    /**
     * Peer ids of the kept conversations from the last showConversations call, in list order; null
     * until that call.
     */
    private List<String> peerIds;

    // Lets the separate confirm-button listener class remove a conversation.
    static void access$3400(ConversationActivity activity, ConversationItem item) {
        activity.removeConversation(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        baseHelper().setTitle(getString(R.string.message_communicate));
    }


    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.my_partner_rv);
        statusLayout = ((StatusSwitchLayout) findViewById(R.id.status_layout));
        statusLayout.setContentView(recyclerView);
        // Loading shows first; the failure state replaces it when offline, or refreshConversations
        // replaces it later.
        statusLayout.showRequestLayout();
        // Offline, no adapter or presenter is created, so nothing further loads on this screen.
        if (!NetWorkUtils.isNetWorkConn(this))
            statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
        else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new DividerItemDecoration(2, ContextCompat.getColor(this, R.color.lightgray)));
            adapter = new ConversationAdapter(this, conversations);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new ConversationAdapter.ConversationClickListener() {
                @Override
                public void onItemClick(View view, ConversationItem data, int position) {
                    // The item is looked up by position in the shared list rather than taken from
                    // the data argument.
                    conversations.get(position).open(ConversationActivity.this);
                }

                @Override
                public void onItemLongClick(View view, ConversationItem data, int position) {
                    showDeleteDialog(view, data, position);
                }
            });
            conversationManager = new ConversationPresenter(this);
            // Results arrive through showConversations and showProfiles; the refresh right after
            // draws whatever the list holds at that moment.
            conversationManager.loadConversations();
            adapter.refresh();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Re-sorts and redraws on each return to the screen, switching to the empty state if
            // no chats remain.
            refreshConversations();
        }
        // Runs even offline, clearing the pending notification whenever this screen resumes.
        NotificationHelper.getInstance().cancelNotification();
    }


    private void showDeleteDialog(View view, ConversationItem data, int position) {
        final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(this).setContentViewId(R.layout.dialog_common)
                .setText(R.id.dialog_des, getString(R.string.conversation_del))
                .setText(R.id.cancell, getString(R.string.cancel))
                .setText(R.id.confirm, getString(R.string.delete)).createAndShow();
        // The confirm listener keeps the item and dialog, and deletes through access$3400 into
        // removeConversation.
        dialog.setClickListener(R.id.confirm, new ConversationActivity$2(this, data, dialog));
        dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void removeConversation(ConversationItem data) {
        if (data != null) {
            // The cast relies on the list holding only ConversationItem2 entries, which
            // showConversations and showProfiles both ensure.
            ConversationItem2 ci = (ConversationItem2) data;
            // The row is dropped only when the presenter reports success, so a failed delete
            // leaves it in place.
            if (conversationManager.deleteConversation(ci.getConversationType(), ci.getPeer())) {
                conversations.remove(ci);
                adapter.refresh();
            }
        }
    }

    @Override
    public void showConversations(List<TIMConversation> conversationList) {
        // Cleared in place so the list object given to the adapter is reused.
        conversations.clear();
        peerIds = new ArrayList<>();
        for (TIMConversation item : conversationList) {
            // Only C2C and Group conversations are kept; for example, conversations of types C2C,
            // System and Group yield two items and two peer ids.
            switch (item.getType()) {
                case C2C:
                case Group:
                    conversations.add(new ConversationItem2(item));
                    peerIds.add(item.getPeer());
                    break;
                case System:
                default:
                    break;
            }
        }
    }

    @Override
    public void showProfiles(List<TIMUserProfile> userProfileList, TIMMessage msg) {
        // With no message, only the adapter is redrawn; no item is added or moved.
        if (msg == null) {
            adapter.refresh();
        } else {
            // System conversations and messages that MessageFactory turns into CustomMessage leave
            // the list untouched.
            if (msg.getConversation().getType() == TIMConversationType.System) {
                return;
            }
            ImMessage message = MessageFactory.createMessage(msg);
            if (message instanceof CustomMessage) {
                return;
            }
            ConversationItem2 entity = new ConversationItem2(msg.getConversation());
            // An existing equal item is reused so its state carries over, and it is removed so it
            // can be re-added in sorted place; if none matches, the new entity becomes a new row.
            Iterator<ConversationItem> iterator = conversations.iterator();
            while (iterator.hasNext()) {
                ConversationItem conversation = iterator.next();
                if (entity.equals(conversation)) {
                    entity = (ConversationItem2) conversation;
                    iterator.remove();
                    break;
                }
            }
            entity.setLastMessage(message);
            // If the profile list is empty or null, the first get throws, the error is printed,
            // and the item keeps its earlier title, remark and avatar but is still added.
            try {
                entity.title = userProfileList.get(0).getSelfSignature();
                entity.remark = userProfileList.get(0).getNickName();
                entity.avatarUrl = userProfileList.get(0).getFaceUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
            conversations.add(entity);
            Collections.sort(conversations);
            // Moves the status layout from empty to content when this is the first chat.
            refreshConversations();
        }
    }

    public void refreshConversations() {
        // An empty list shows the no-chat state without redrawing the adapter.
        if (conversations.size() == 0) {
            statusLayout.showNoDataLayout(getString(R.string.no_chat), R.drawable.empty_comment);
        } else {
            statusLayout.showContentLayout();
            Collections.sort(conversations);
            if (adapter != null) {
                adapter.refresh();
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The menu position indexes the shared list; the delete entry, id 1, is offered only for
        // ConversationItem2 entries.
        ConversationItem conversation = conversations.get(info.position);
        if (conversation instanceof ConversationItem2) {
            menu.add(0, 1, 0, getString(R.string.conversation_del));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        ConversationItem2 conversation = (ConversationItem2) conversations.get(info.position);
        switch (item.getItemId()) {
            case 1:
                // Same rule as removeConversation: the row is dropped only when the presenter
                // reports success.
                if (conversation != null && conversationManager.deleteConversation(conversation.getConversationType(), conversation.getPeer())) {
                    conversations.remove(conversation);
                    adapter.refresh();
                }
                break;
            default:
                break;
        }
        // The superclass result is returned even after id 1 is handled here.
        return super.onContextItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the screen opened offline, since initView skipped creating it.
        if (conversationManager != null) {
            conversationManager.detach();
        }
    }
}
