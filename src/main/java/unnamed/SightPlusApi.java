/*
 * Declares the client's HTTP endpoints as a Retrofit interface. Retrofit builds an implementation
 * that turns each method call into a Call, and nothing is sent until that Call is executed or
 * enqueued. Every path is a full URL, so requests go there whatever the Retrofit base URL is. Form
 * POSTs send their Field arguments as a urlencoded body and GETs send Query arguments in the query
 * string, each under the annotation's name, not the Java parameter's; int arguments travel as
 * decimal text. Most calls carry the session token, and several endpoints are declared twice with
 * different field sets or reply types.
 */
package unnamed;

import cn.garretix.sightplus.ResponseModel.AppVersionResponse;
import cn.garretix.sightplus.ResponseModel.ReturnResponse;
import cn.garretix.sightplus.ResponseModel.Token;
import cn.garretix.sightplus.ResponseModel.addActivity;
import cn.garretix.sightplus.domain.charging.AddCheckInModel;
import cn.garretix.sightplus.domain.charging.ChargingInfoModel;
import cn.garretix.sightplus.domain.charging.DayAddChargingModel;
import cn.garretix.sightplus.domain.found.IntergralResponse;
import cn.garretix.sightplus.domain.found.ShowDetailCountsModel;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.login.LoginResponse;
import cn.garretix.sightplus.domain.login.ProFileResponse;
import cn.garretix.sightplus.domain.login.StateBean;
import cn.garretix.sightplus.domain.material.MaterialBean;
import cn.garretix.sightplus.domain.message.MessageCommentBean;
import cn.garretix.sightplus.domain.message.MessageThumbBean;
import cn.garretix.sightplus.domain.message.OfficialMessageBean;
import cn.garretix.sightplus.domain.message.UnReadNumBean;
import cn.garretix.sightplus.domain.password.ResetPassSmsResponse;
import cn.garretix.sightplus.domain.personal.ImStatusResponse;
import cn.garretix.sightplus.domain.personal.PersonDynamicResponse;
import cn.garretix.sightplus.domain.personal.fans.FansResponse;
import cn.garretix.sightplus.domain.personal.favorites.FavoritesResponse;
import cn.garretix.sightplus.domain.personal.follows.ChargingResponse;
import cn.garretix.sightplus.domain.personal.follows.FollowsResponse;
import cn.garretix.sightplus.domain.play.AlsoPlayComment;
import cn.garretix.sightplus.domain.play.LikeListResponse;
import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;
import cn.garretix.sightplus.domain.search.HotSearchBean;
import cn.garretix.sightplus.domain.search.SearchResultBean;
import cn.garretix.sightplus.domain.suggestfollows.SuggestFollowsModel;
import cn.garretix.sightplus.model.BaseNetEntry;
import cn.garretix.sightplus.push.PushModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each returned Call can run only once; to retry, clone it. Null Field and Query values are left
 * out of the request rather than sent empty.
 */
public interface SightPlusApi {

    /**
     * Username, password and zone code go in the form body; reLogin posts to the same URL with a
     * token field added.
     */
    @FormUrlEncoded
    @POST("https://passport.calletix.com/mobile-v3/login")
    Call<LoginResponse> login(@Field("username") String username,
                              @Field("password") String password,
                              @Field("zoneCode") String zoneCode);

    /**
     * The username argument is sent as mobile and smsCode as code, so the Java names differ from
     * the keys the server receives.
     */
    @FormUrlEncoded
    @POST("http://passport.calletix.com/mobile-v3/verify-sms-code")
    Call<CommonResponse> verifySmsCode(@Field("mobile") String username,
                                       @Field("code") String smsCode,
                                       @Field("zoneCode") String zoneCode);

    /**
     * The token picks the account; only the new password is sent.
     */
    @FormUrlEncoded
    @POST("https://passport.calletix.com/mobile-v3/add-password")
    Call<CommonResponse> addPassword(@Field("token") String token,
                                     @Field("newPassword") String newPassword);

    /**
     * The title argument is sent as the content field.
     */
    @FormUrlEncoded
    @POST("http://user.calletix.com/mobile/feedback")
    Call<CommonResponse> submitFeedback(@Field("token") String token,
                                        @Field("content") String title,
                                        @Field("contact") String contact);

    /**
     * Asks for an SMS code for the given mobile and zone code, sent along with the current token.
     */
    @FormUrlEncoded
    @POST("http://passport.calletix.com/mobile-v3/send-update-mobile-sms-code")
    Call<CommonResponse> sendUpdateMobileSms(@Field("token") String token,
                                             @Field("mobile") String mobile,
                                             @Field("zoneCode") String zoneCode);

    /**
     * Shares its URL with updatePassword. This form sends the token plus the old and new password;
     * the other sends mobile, SMS code, new password and zone code, and the two parse the reply
     * into different types.
     */
    @FormUrlEncoded
    @POST("https://passport.calletix.com/mobile-v3/update-password")
    Call<CommonResponse> changePassword(@Field("token") String token,
                                        @Field("oldPassword") String oldPassword,
                                        @Field("newPassword") String newPassword);

    /**
     * No token is sent; the mobile and zone code identify the account.
     */
    @FormUrlEncoded
    @POST("http://passport.calletix.com/mobile-v3/send-find-password-sms-code")
    Call<CommonResponse> sendFindPasswordSms(@Field("mobile") String mobile,
                                             @Field("zoneCode") String zoneCode);

    /**
     * Both values go in the query string, and userId picks whose profile is read.
     */
    @GET("http://passport.calletix.com/mobile-v3/get-profile")
    Call<ProFileResponse> getProfile(@Query("token") String token,
                                     @Query("userId") String userId);

    /**
     * Every map entry becomes one form field, so the caller chooses the keys. A null key or value
     * makes Retrofit throw while building the request.
     */
    @FormUrlEncoded
    @POST("http://passport.calletix.com/mobile-v3/bind-second-account")
    Call<BaseNetEntry> bindSecondAccount(@FieldMap Map<String, String> titles);

    /**
     * Every non-null argument is sent, so passing null leaves that key out of the body. headIcon
     * is sent as avatar.
     */
    @FormUrlEncoded
    @POST("http://passport.calletix.com/mobile-v3/update-profile")
    Call<CommonResponse> updateProfile(@Field("token") String token,
                                       @Field("mobile") String mobile,
                                       @Field("signature") String signature,
                                       @Field("birthDay") String birthday,
                                       @Field("code") String code,
                                       @Field("nickName") String nickName,
                                       @Field("gender") String gender,
                                       @Field("avatar") String headIcon,
                                       @Field("zoneCode") String zoneCode);


    /**
     * Reset by SMS code with no token, at the same URL as changePassword; the reply is parsed as
     * ResetPassSmsResponse.
     */
    @FormUrlEncoded
    @POST("https://passport.calletix.com/mobile-v3/update-password")
    Call<ResetPassSmsResponse> updatePassword(@Field("mobile") String mobile,
                                             @Field("code") String code,
                                             @Field("newPassword") String newPassword,
                                             @Field("zoneCode") String zoneCode);

    /**
     * The activity id, token and ownerId are posted as three form fields.
     */
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/share/add-activity-share")
    Call<CommonResponse> shareActivity(@Field("id") String id,
                                       @Field("token") String token,
                                       @Field("ownerId") String ownerId);

    /**
     * All values, including the privacy flag, travel as strings, and isPrivatet is sent as
     * isPrivate. addGuestActivity takes the same fields at a different path.
     */
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/activity/add-activity")
    Call<ReturnResponse<addActivity>> addActivity(@Field("token") String token,
                                                  @Field("photo") String photo,
                                                  @Field("video") String video,
                                                  @Field("title") String title,
                                                  @Field("ieId") String ieId,
                                                  @Field("meta") String meta,
                                                  @Field("desc") String desc,
                                                  @Field("isPrivate") String isPrivatet,
                                                  @Field("dev") String dev,
                                                  @Field("system") String system);

    /**
     * entryId is sent as id.
     */
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/activity/delete-activity")
    Call<CommonResponse> deleteActivity(@Field("token") String token,
                                        @Field("id") String entryId);

    /**
     * A GET that changes state: the uuid in the query selects the video, and setVideoPublic
     * differs only in its path.
     */
    @GET("http://mobile-appv3.calletix.com/show/set-video-to-private")
    Call<CommonResponse> setVideoPrivate(@Query("token") String token, @Query("uuid") String uuid);

    @GET("http://mobile-appv3.calletix.com/show/set-video-to-public")
    Call<CommonResponse> setVideoPublic(@Query("token") String token, @Query("uuid") String uuid);


    /**
     * authorId goes out as ownerId, and isAi and recRequestId are ints sent as text. The reply
     * type is shared with the comment calls.
     */
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/user-like/add-activity-like")
    Call<IntergralResponse> addActivityLike(@Field("token") String token, @Field("showId") String showId,
                                            @Field("id") String id, @Field("ownerId") String authorId,
                                            @Field("isAI") int isAi, @Field("recRequestId") int recRequestId);

    /**
     * activityId is sent as id, next to showId.
     */
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/user-like/delete-activity-like")
    Call<CommonResponse> deleteActivityLike(@Field("token") String token,
                                            @Field("id") String activityId,
                                            @Field("showId") String showId);

    /**
     * A null replyId leaves that field out of the body. addActivityCommentAi posts to the same URL
     * with isAI and recRequestId added.
     */
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/user-comment/add-activity-comment")
    Call<IntergralResponse> addActivityComment(@Field("token") String token, @Field("id") String id,
                                               @Field("showId") String showId,
                                               @Field("ownerId") String ownerId,
                                               @Field("content") String content,
                                               @Field("replyId") String replyId);

    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/user-comment/add-activity-comment")
    Call<IntergralResponse> addActivityCommentAi(@Field("token") String token, @Field("id") String id,
                                                 @Field("showId") String showId,
                                                 @Field("ownerId") String ownerId,
                                                 @Field("content") String content,
                                                 @Field("replyId") String replyId,
                                                 @Field("isAI") int isAI,
                                                 @Field("recRequestId") int recRequestId);

    /**
     * uuid is sent as id, arHash as showId and arOwnerId as ownerId.
     */
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/user-comment/add-ar-comment")
    Call<IntergralResponse> addArComment(@Field("token") String token, @Field("id") String uuid,
                                      @Field("showId") String arHash,
                                      @Field("ownerId") String arOwnerId,
                                      @Field("content") String content,
                                      @Field("replyId") String replyId);

    /**
     * addFriend below posts the same two fields to a different path.
     */
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/user/remove-friend")
    Call<CommonResponse> removeFriend(@Field("token") String token,
                                      @Field("userId") String userId);

    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/user/add-friend")
    Call<CommonResponse> addFriend(@Field("token") String token,
                                   @Field("userId") String userId);

    /**
     * type is passed as a string and posted unchanged.
     */
    @FormUrlEncoded
    @POST("http://passport.calletix.com/mobile-v3/update-user-status")
    Call<CommonResponse> updateUserStatus(@Field("token") String token,
                                          @Field("type") String type);

    /**
     * Only the token is sent; the request carries no watermark value.
     */
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/user/update-watermark-status")
    Call<CommonResponse> updateWatermarkStatus(@Field("token") String token);


    /**
     * Paged GET: page and size go as text, with lastTime as given.
     */
    @GET("http://mobile-appv3.calletix.com/message-center/get-message-list")
    Call<OfficialMessageBean> getMessageList(@Query("token") String token,
                                             @Query("page") int page,
                                             @Query("size") int size,
                                             @Query("lastTime") String lastTime);

    /**
     * A POST, unlike the GET message list, carrying the token and lastTime in the form body.
     */
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/message-center/get-unread-like-comment-follow-count")
    Call<UnReadNumBean> getUnreadCount(@Field("token") String token, @Field("lastTime") String lastTime);

    /**
     * Page and size are ints sent as text in the form.
     */
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/user-like/message-like-share")
    Call<MessageThumbBean> getMessageThumbs(@Field("token") String token,
                                            @Field("page") int page,
                                            @Field("size") int size);

    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/user-comment/message-act-comment-list")
    Call<MessageCommentBean> getActivityCommentList(@Field("token") String token,
                                                    @Field("page") int page,
                                                    @Field("size") int size);

    /**
     * The Java order of size and page doesn't matter; each goes out under its own query key.
     */
    @GET("http://mobile-appv3.calletix.com/activity/get-activity")
    Call<PersonDynamicResponse> getPersonalActivities(@Query("token") String token,
                                                      @Query("userId") String userId,
                                                      @Query("size") int size,
                                                      @Query("page") int page);

    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/user/get-new-fans-list")
    Call<FansResponse> getNewFansList(@Field("token") String token, @Field("page") int page, @Field("size") int size);

    /**
     * The token and userId are sent together, so userId chooses whose fans are listed.
     */
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/user/get-fans-list")
    Call<FansResponse> getFansList(@Field("token") String token, @Field("userId") String userId, @Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/user/get-followers-list")
    Call<FollowsResponse> getFollowersList(@Field("token") String token, @Field("userId") String userId, @Field("page") int page, @Field("size") int size);


    /**
     * The multiSelect argument fills the page query, and size is a String here, unlike the int
     * sizes elsewhere.
     */
    @GET("http://mobile-appv3.calletix.com/user-like/get-activity-like-list")
    Call<FavoritesResponse> getLikedActivities(@Query("token") String token, @Query("userId") String userId,
                                               @Query("page") String multiSelect, @Query("lang") String lang,
                                               @Query("size") String size);

    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/intergral/decrease-intergral-by-im")
    Call<ChargingResponse> decreaseIntegralByIm(@Field("token") String token, @Field("userId") String userId);

    @GET("http://mobile-appv3.calletix.com/user-like/get-activity-like-log")
    Call<LikeListResponse> getActivityLikeLog(@Query("token") String token);

    /**
     * No token is sent; the activity id and page alone select the comments.
     */
    @GET("http://mobile-appv3.calletix.com/user-comment/get-activity-comment")
    Call<AlsoPlayComment> getActivityComment(@Query("id") String id, @Query("page") int page);

    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/intergral/user-intergral")
    Call<ChargingInfoModel> getUserIntegral(@Field("token") String token);

    /**
     * checkTargetStatusDetail posts the same fields to the same URL but parses the reply as
     * CheckTargetStatusEntry. userId is sent as followerId.
     */
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/intergral/check-target-status")
    Call<ImStatusResponse> checkTargetStatus(@Field("token") String token,
                                             @Field("followerId") String userId,
                                             @Field("type") String type,
                                             @Field("ieId") String ieId);

    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/intergral/down-new-ar")
    Call<ARZTCDownNewArEntry> downloadNewAr(@Field("token") String token, @Field("ieId") String ieId);

    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/intergral/check-target-status")
    Call<CheckTargetStatusEntry> checkTargetStatusDetail(@Field("token") String token,
                                                         @Field("followerId") String userId,
                                                         @Field("type") String type,
                                                         @Field("ieId") String ieId);


    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/intergral/day-add-intergral")
    Call<DayAddChargingModel> dayAddIntegral(@Field("token") String token);

    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/intergral/day-sign")
    Call<AddCheckInModel> daySign(@Field("token") String token);

    /**
     * getCommunityMasters sends the same three fields, page included as a String, to a different
     * path.
     */
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/user/get-recommend-user-list")
    Call<SuggestFollowsModel> getRecommendedUsers(@Field("token") String token, @Field("localIds") String localIds, @Field("page") String page);

    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/user/get-community-master-list")
    Call<SuggestFollowsModel> getCommunityMasters(@Field("token") String token,
                                                  @Field("localIds") String localIds,
                                                  @Field("page") String page);

    /**
     * The type is fixed in the URL's own query string. With no arguments, Retrofit sends a plain
     * GET.
     */
    @GET("http://storage.calletix.com/storageApi/getUploadTokenByType?type=image")
    Call<ReturnResponse<Token>> getImageUploadToken();

    @GET("http://storage.calletix.com/storageApi/getUploadTokenByType?type=video")
    Call<ReturnResponse<Token>> getVideoUploadToken();

    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/activity/add-guest-activity")
    Call<ReturnResponse<addActivity>> addGuestActivity(@Field("token") String token,
                                                       @Field("photo") String photo,
                                                       @Field("video") String video,
                                                       @Field("title") String title,
                                                       @Field("ieId") String ieId,
                                                       @Field("meta") String meta,
                                                       @Field("desc") String desc,
                                                       @Field("isPrivate") String isPrivatet,
                                                       @Field("dev") String dev,
                                                       @Field("system") String system);

    /**
     * The same URL and fields as updateProfile, with bacgroundPic added and sent first.
     */
    @FormUrlEncoded
    @POST("http://passport.calletix.com/mobile-v3/update-profile")
    Call<CommonResponse> updateProfileWithBackground(@Field("bacgroundPic") String bacgroundPic,
                                                     @Field("token") String token,
                                                     @Field("mobile") String mobile,
                                                     @Field("signature") String signature,
                                                     @Field("birthDay") String birthday,
                                                     @Field("code") String code,
                                                     @Field("nickName") String nickName,
                                                     @Field("gender") String gender,
                                                     @Field("avatar") String headIcon,
                                                     @Field("zoneCode") String zoneCode);

    //增加活动浏览量
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/service/update-view-act")
    Call<CommonResponse> viewActivity(@Field("isAI") int isAi,
                                      @Field("ieId") String ieId,
                                      @Field("uuid") String uuid,
                                      @Field("token") String token,
                                      @Field("recRequestid") int recRequestId);

    //增加ar点击数
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/service/update-click-ar-act")
    Call<CommonResponse> clickAr(@Field("isAI") int isAi,
                                 @Field("ieId") String ieId,
                                 @Field("uuid") String uuid,
                                 @Field("token") String token,
                                 @Field("recRequestid") int recRequestId);

    //获取活动的统计量
    @GET("http://mobile-appv3.calletix.com/basic/get-counts-by-activity")
    Call<ShowDetailCountsModel> getActivityCounts(@Query("activityId") String uuid,
                                                  @Query("token") String token,
                                                  @Query("userId") String userId);

    /**
     * Only the token and the comment id are sent.
     */
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/user-comment/delete-activity-comment")
    Call<CommonResponse> deleteActivityComment(@Field("token") String token,@Field("commentId") String commentId);

    //ar推荐热词
    @GET("http://mobile-appv3.calletix.com/ar/get-ar-hot-search")
    Call<HotSearchBean> getHotSearch();

    //ar搜索
    @FormUrlEncoded
    @POST("http://mobile-appv3.calletix.com/ar/search-ar-show-new")
    Call<SearchResultBean> searchAr(@Field("token") String token,
                                    @Field("word") String word,
                                    @Field("lang") String lang,
                                    @Field("page") int page,
                                    @Field("size") int size,
                                    @Field("type") int type);

    //获取全部AR
    @GET("http://mobile-appv3.calletix.com/ar/get-all-ar")
    Call<MaterialBean> getAllAr(@Query("lang") String lang);

    //获取地区号
    @GET("http://mobile-appv3.calletix.com/operate/get-zone-code")
    Call<StateBean> getZoneCode();

    /**
     * The language code goes in the lang query.
     */
    @GET("http://mobile-appv3.calletix.com/basic/get-latest-version")
    Call<AppVersionResponse> getLatestVersion(@Query("lang") String language);

    /**
     * name is sent as nickName, next to openId, token, type and avatar.
     */
    @FormUrlEncoded
    @POST("http://passport.calletix.com/mobile-v3/login-by-platform")
    Call<LoginResponse> loginByPlatform(@Field("openId") String openId,
                                        @Field("token") String token,
                                        @Field("type") String type,
                                        @Field("avatar") String avatar,
                                        @Field("nickName") String name);

    /**
     * ieId is sent as id, and the reply is parsed as PushModel.
     */
    @GET("http://mobile-appv3.calletix.com/show/get-show-detail-by-activity-id")
    Call<PushModel> getShowDetail(@Query("id") String ieId,
                                  @Query("lang") String lang);

    /**
     * Same URL as login, with the token field added; password1 is sent as password.
     */
    @FormUrlEncoded
    @POST("https://passport.calletix.com/mobile-v3/login")
    Call<LoginResponse> reLogin(@Field("token") String token,
                                @Field("username") String username,
                                @Field("password") String password1,
                                @Field("zoneCode") String zoneCode);
}
