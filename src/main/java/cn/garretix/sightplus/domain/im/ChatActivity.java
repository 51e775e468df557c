/*
 * Shows a conversation with one peer through the Tencent IM SDK. start packs the peer identifier,
 * conversation type, name, nickname and avatar URL into the Intent; initView reads them back,
 * builds a MessageSender for that peer, wires the input panel and a ListView adapter over the
 * shared messages list, and starts the sender. The sender calls back through the MessageOperations
 * methods, which change that list and refresh the adapter: new messages go to the end and loaded
 * history is added at the front. Context-menu actions delete, resend or revoke a message, and
 * onPause stores the draft and pauses the sender.
 */
package cn.garretix.sightplus.domain.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.ProfileUtil;

import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatAdapter;
import unnamed.MessageSender;
import unnamed.MessageOperations;
import unnamed.FriendshipManager;
import unnamed.ImMessage;
import unnamed.MessageFactory;
import unnamed.VoiceRecorder;

public class ChatActivity extends SwipeBackActivity implements ChatAdapter.ChatItemListener, MessageOperations {


    private ListView                    messageList;
    private ChatInput                   inputPanel;
    private ChatAdapter                 messageAdapter;
    private TIMConversationType         conversationType;
    private String                      peerIdentify;
    private String                      peerName;
    private String						peerNickName;
    private String						peerFaceUrl;
    /**
     * Backing list shared with the adapter: index 0 is the oldest message shown at the top, and
     * the last index is the newest.
     */
    private List<ImMessage>             messages         = new ArrayList<ImMessage>();
    private Handler                     typingHandler    = new Handler();
    private Uri                         cameraUri;
    private VoiceRecorder messageCache     = new VoiceRecorder();
    private MessageSender               messageSender;
    private Runnable typingResetTask = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * The extra keys written here must match those initView reads back.
     */
    public static void start(Context context, String identify, TIMConversationType type, String peerName, String nickName, String peerFac) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("name", peerName);
        intent.putExtra("nickName", nickName);
        intent.putExtra("faceUrl", peerFac);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void initView() {
        super.initView();
        peerIdentify = getIntent().getStringExtra("identify");
        conversationType = (TIMConversationType) getIntent().getSerializableExtra("type");
        peerName = getIntent().getStringExtra("name");
        peerNickName = getIntent().getStringExtra("nickName");
        peerFaceUrl = getIntent().getStringExtra("faceUrl");

        // The title falls back from nickname to name to identifier; with an empty nickname and the
        // name "x", the title is "x".
        baseHelper().setTitle(TextUtils.isEmpty(peerNickName) ? TextUtils.isEmpty(peerName) ? peerIdentify : peerName : peerNickName);

        messageSender = new MessageSender(this, peerIdentify, conversationType);
        inputPanel = (ChatInput)findViewById(R.id.input_panel);
        // Gives the panel this activity, so it can call back into refresh and release.
        inputPanel.setChatView(this);

        String userFaceUrl = ProfileUtil.getUserInfo((SightPlusApplication)getApplication(), "avatar");
        messageAdapter = new ChatAdapter(this, R.layout.item_message, messages, peerFaceUrl, userFaceUrl);
        messageAdapter.setChatListener(this);
        messageList = (ListView) findViewById(R.id.my_partner_rv);
        messageList.setAdapter(messageAdapter);
        // Normal transcript mode scrolls to new rows only when the list is already at its bottom.
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // Touching the list closes any open input panel; returning false leaves scrolling and
        // long-press menus working.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        inputPanel.setInputMode(ChatInput.InputMode.NONE);
                        break;
                }
                return false;
            }
        });
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstVisibleItem;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with the top row visible, older history is requested from
                // before the oldest shown message, or with null if the list is empty.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem == 0){
                    messageSender.loadMessages(messages.size() > 0 ? messages.get(0).getMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int i, int i1, int i2) {
                this.firstVisibleItem = i;
            }
        });
        registerForContextMenu(messageList);

        // Only C2C conversations check friendship; other types skip this.
        switch (conversationType) {
            case C2C:
                if(FriendshipManager.getInstance().isFriend(peerIdentify)){
                    FriendshipManager.getInstance().findFriend(peerIdentify);
                }
                break;
        }

        //启动消息发送者
        messageSender.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Non-empty input is saved as the draft; empty input clears it by passing null.
        if (inputPanel.getText().length() > 0) {
            TextMessage message = new TextMessage(inputPanel.getText());
            messageSender.saveDraft(message.getMessage());
        } else {
            messageSender.saveDraft(null);
        }
        messageSender.pause();
        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageSender.destroy();
    }

    @Override
    public void sendMessage(TIMMessage message) {
        //如果为null，则强制刷新界面
        if (message == null) {
            messageAdapter.notifyDataSetChanged();
            return;
        }
        // Messages the factory cannot convert come back as null and are dropped.
        ImMessage mMessage = MessageFactory.createMessage(message);
        if (mMessage == null) return;
        if (mMessage instanceof CustomMessage){
            CustomMessage customMessage = (CustomMessage) mMessage;
            CustomMessage.Type type = customMessage.getType();
            switch (type){
                // Typing indicators never enter the list; each one restarts a 3000 ms timer for
                // typingResetTask.
                case TYPING:
                    typingHandler.removeCallbacks(typingResetTask);
                    typingHandler.postDelayed(typingResetTask, 3000);
                    break;
                default:
                    break;
            }
        } else {
            // Each appended message gets the message before it for its time display, or null when
            // it is the first.
            if (messages.size() == 0){
                mMessage.setHasTime(null);
            } else {
                mMessage.setHasTime(messages.get(messages.size() - 1).getMessage());
            }
            messages.add(mMessage);
            messageAdapter.notifyDataSetChanged();
            // Scrolls to the newly appended last row.
            messageList.setSelection(messageAdapter.getCount() - 1);
        }
    }

    @Override
    public void onMessagesReceived(List<TIMMessage> messages) {

        int unreadCount = 0;
        // The parameter hides the field, so the list is reached through this.messages. Each kept
        // item is put at index 0, which reverses the batch: with all of [A,B,C] kept, the list
        // starts C,B,A, A gets B as its neighbour and C gets null.
        for (int i = 0; i < messages.size(); ++i) {
            ImMessage mMessage = MessageFactory.createMessage(messages.get(i));
            // Unconvertible, deleted, typing and invalid messages are skipped and not counted.
            if (mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted) continue;
            if (mMessage instanceof CustomMessage){
                CustomMessage customMessage = (CustomMessage) mMessage;
                if (customMessage.getType() == CustomMessage.Type.TYPING) continue;
                else if (customMessage.getType() == CustomMessage.Type.INVALID) continue;
            }
            ++unreadCount;
            if (i != messages.size() - 1) {
                // The neighbour is the next raw element of the batch, even if that element is
                // itself skipped.
                mMessage.setHasTime(messages.get(i+1));
                this.messages.add(0, mMessage);
            } else {
                mMessage.setHasTime(null);
                this.messages.add(0, mMessage);
            }
        }
        messageAdapter.notifyDataSetChanged();
        // Selecting row unreadCount keeps the old top message in view; after 3 prepended messages
        // it sits at row 3.
        messageList.setSelection(unreadCount);
    }

    @Override
    public void revokeMessage(TIMMessageLocator locator) {
        // Refreshes the adapter once for each matching entry; the list itself is left unchanged
        // here.
        for (ImMessage message : messages){
            TIMMessageExt ext = new TIMMessageExt(message.getMessage());
            if (ext.checkEquals(locator)){
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void clearAll() {
        messages.clear();
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void addMessage(final int code, String desc, TIMMessage timMessage) {

        long uniqueId = timMessage.getMsgUniqueId();
        for (final ImMessage message : messages){
            // Matches by unique id; code 80001 replaces the description with the chat_content_bad
            // string, and any other code only refreshes the list.
            if (message.getMessage().getMsgUniqueId() == uniqueId){
                switch (code){
                    case 80001:
                        message.setDesc(getString(R.string.chat_content_bad));
                        messageAdapter.notifyDataSetChanged();
                        break;//不能发送的消息
                }
            }
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        Editable editable = inputPanel.getText();
        // Empty input sends nothing; otherwise the text goes to the sender and the field is
        // cleared.
        if (!TextUtils.isEmpty(editable.toString())) {
            ImMessage message = new TextMessage(editable);
            messageSender.sendMessage(message.getMessage());
            inputPanel.setText("");
        }
    }

    @Override
    public void release() {
        // Typing indicators go out only in C2C conversations.
        if (conversationType == TIMConversationType.C2C) {
            ImMessage message = new CustomMessage(CustomMessage.Type.TYPING);
            messageSender.sendTypingMessage(message.getMessage());
        }
    }

    @Override
    public void saveDraft(TIMMessageDraft draft) {
        // Appends the draft text to whatever is already in the input instead of replacing it.
        inputPanel.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    @Override
    public void deleteMessages(String peer) {
        Toast.makeText(this, peer, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Delete (id 1) is always offered; resend (id 2) appears for failed messages, and
        // otherwise revoke (id 4) for the user's own.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        ImMessage message = messages.get(info.position);
        menu.add(0, 1, 0, getString(R.string.chat_del));
        if (message.isSendFail()){
            menu.add(0, 2, 0, getString(R.string.chat_resend));
        } else if (message.getMessage().isSelf()){
            menu.add(0, 4, 0, getString(R.string.chat_pullback));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final ImMessage message = messages.get(info.position);
        // Delete removes the message from storage and the list; resend drops the failed entry and
        // hands the same TIMMessage to the sender; revoke only makes a request to the sender.
        switch (item.getItemId()){
            case 1:
                message.remove();
                messages.remove(info.position);
                messageAdapter.notifyDataSetChanged();
                break;
            case 2:
                messages.remove(message);
                messageSender.sendMessage(message.getMessage());
                break;
            case 3:
                message.save();
                break;
            case 4:
                messageSender.revokeMessage(message.getMessage());
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 sends the file at cameraUri's path, while 200 and 300 resolve the returned Uri
        // through FileUtil; each path needs RESULT_OK.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && cameraUri != null) {
                sendImageFile(cameraUri.getPath());
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                sendImageFile(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == 300 && resultCode == Activity.RESULT_OK && data != null) {
            sendFile(FileUtil.getFilePath(this, data.getData()));
        }
    }

    private void sendImageFile(String path) {
    }

    private void sendFile(String path) {
    }

    @Override
    public void onLeftAvatarClick(int position) {
        // Always opens the peer's profile, whatever the row position.
        NavigateUtils.navigateToOtherPersonMain(this, peerIdentify, "", "", "");
    }

    @Override
    public void onRightAvatarClick(int position) {
        // Opens the user's own profile, using the id stored in the profile data.
        NavigateUtils.navigateToOtherPersonMain(this, ProfileUtil.getUserInfo((SightPlusApplication)getApplication(), "id"), "", "", "");
    }
}
