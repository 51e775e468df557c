package unnamed;

import cn.garretix.sightplus.domain.message.OfficialMessageBean;
import cn.garretix.sightplus.domain.message.UnReadNumBean;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Requests message-center data and sends each result to the listener, picking the handler by
 * matching the request URL.
 */
public class MessageCenterCallback extends BasePresenter {

    private final SightPlusApi service;
    private final ShowDetailContract.ShowDetailCallback listener;

    public MessageCenterCallback(ShowDetailContract.ShowDetailCallback listener) {
        this.listener = listener;
        service = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }


    /**
     * Despite the name, this fetches the unread like, comment and follow counts; the result goes
     * to onActionSucceeded or onActionFailed.
     */
    public void loadOfficialMessages(String token, String lang) {

        Call<UnReadNumBean> call = service.getUnreadCount(token, lang);
        call.enqueue(getCallback());
    }

    public void loadMessageList(String token, int pageRecord, int page, String lang) {

        Call<OfficialMessageBean> call = service.getMessageList(token, pageRecord, page, lang);
        call.enqueue(getCallback());
    }


    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String url = RetrofitFactory.getUrl(call);
        // The check asks whether the fixed endpoint string contains the call URL, so a URL that is
        // a prefix of it, such as a shorter path, also matches.
        if ("http://api.example/message-center/get-message-list".contains(url)) {
            // 获取官方消息列表
            OfficialMessageBean messageBean = (OfficialMessageBean) response.body();
            // A null body, for example after an HTTP error, reaches no listener at all.
            if (messageBean != null) {
                // errorCode "0" means success; a null errorCode throws here.
                if (messageBean.errorCode.equals("0")) {
                    listener.onDetailLoaded(messageBean);
                } else {
                    listener.onDetailFailed(messageBean);
                }
            }
        } else if ("http://api.example/message-center/get-unread-like-comment-follow-count".contains(url)) {
            //获取赞，评论，粉丝未读消息数量
            UnReadNumBean unReadNumBean = (UnReadNumBean) response.body();
            if (unReadNumBean != null) {
                if (unReadNumBean.errorCode.equals("0")) {
                    listener.onActionSucceeded(unReadNumBean);
                } else {
                    listener.onActionFailed(unReadNumBean);
                }
            }
        }

    }

    @Override
    protected void handleFailure(Call call, Throwable e) {
        super.handleFailure(call, e);
        String url = RetrofitFactory.getUrl(call);
        if ("http://api.example/message-center/get-message-list".contains(url)) {
            // Network failure on the list reports onDetailFailed(null), so the listener must
            // accept null. Failures for the unread count are dropped.
            listener.onDetailFailed(null);
        } else if ("http://api.example/message-center/get-unread-like-comment-follow-count".contains(url)) {

        }

    }

}
