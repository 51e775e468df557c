package unnamed;

import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.newfeed.FeedAddedResponse;
import cn.garretix.sightplus.domain.newfeed.QiniuTokenResponse;
import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;
import cn.garretix.sightplus.domain.showactive.ActiveInfoResponse;
import cn.garretix.sightplus.domain.showactive.ActiveResponse;
import cn.garretix.sightplus.domain.specialtab.CollectionIdModel;
import cn.garretix.sightplus.domain.specialtab.SpecialCategoryModel;
import cn.garretix.sightplus.domain.specialtab.SpecialListModel;
import cn.garretix.sightplus.domain.userinvite.InviteCodeModel;
import cn.garretix.sightplus.domain.userinvite.fragments.ActivatePartnerModel;
import cn.garretix.sightplus.domain.userinvite.fragments.InviteUserModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 移动端相关接口
 *
 */

public interface MobileApi {

    /**
     * 获取七牛云Token
     */
    @GET("http://upload.example/storageApi/getUploadTokenByType")
    Call<QiniuTokenResponse> getUploadToken(@Query("type") String type);

    /**
     * 获取活动详情
     */
    @GET("http://api.example/mobile/get-activity-detail")
    Call<ActiveInfoResponse> getActivityDetail(@Query("id") String id, @Query("lang") String lang);

    /**
     * 获取秀列表
     */
    @FormUrlEncoded
    @POST("http://api.example/show/get-show-list")
    Call<ShowListModel> getShowList(@Field("page") String page, @Field("localIds") String localId, @Field("token") String token);

    /**
     * 获取活动作品信息
     */
    @GET("http://api.example/mobile/get-activity-user-show")
    Call<ActiveResponse> getActivityUserShow(@Query("operateId") String operateId, @Query("type") String type,
                                             @Query("page") String page, @Query("size") String size);

    /**
     * 获取AR收藏列表
     */
    @GET("http://api.example/ar/get-ar-collect-list")
    Call<SpecialListModel> getCollectList(@Query("token") String token, @Query("page") String page, @Query("lang") String lang, @Query("size") String size, @Query("type") String type);


    /**
     * 发布动态
     */
    @FormUrlEncoded
    @POST("http://api.example/activity/add-activity")
    Call<FeedAddedResponse> addActivity(@Field("uniqueIdentification") String uniqueIdentification, @Field("token") String token,
                                        @Field("photo") String photo, @Field("video") String video, @Field("title") String title,
                                        @Field("desc") String desc, @Field("ieId") String ieId, @Field("meta") String meta,
                                        @Field("isPrivate") String isPrivate, @Field("addToRecommend") String addToRecommend,
                                        @Field("dev") String dev, @Field("system") String system, @Field("activityType") String activityType,
                                        @Field("videoCreateTime") String videoCreateTime);

    /**
     * 获取用户当前收藏Id
     */
    @GET("http://api.example/user-like/get-ar-collect-log")
    Call<CollectionIdModel> getCollectionLog(@Query("token") String token);

    /**
     * 获取AR分类列表
     */
    @GET("http://api.example/ar/get-ar-category")
    Call<SpecialCategoryModel> getArCategory(@Query("lang") String lang, @Query("lastTime") String lastTime);

    /**
     * 获取关注秀列表
     */
    @FormUrlEncoded
    @POST("http://api.example/show/follow-show-list")
    Call<ShowListModel> getFollowShowList(@Field("token") String token, @Field("page") String page, @Field("size") String size);

    /**
     * 获取效果模型列表
     */
    @GET("http://api.example/ar/get-effect-model-list")
    Call<SpecialListModel> getEffectModelList(@Query("category") String category, @Query("page") String page, @Query("lang") String lang, @Query("size") String size);

    /**
     * 获取邀请码
     */
    @FormUrlEncoded
    @POST("http://account.example/mobile-v3/get-invite-code")
    Call<InviteCodeModel> getInviteCode(@Field("token") String token);

    /**
     * 取消收藏AR
     */
    @FormUrlEncoded
    @POST("http://api.example/ar/remove-ar-collect")
    Call<CommonResponse> removeArCollect(@Field("token") String token, @Field("arId") String arId);

    /**
     * 不良视频上报
     */
    @GET("http://api.example/show/add-video-report-info")
    Call<CommonResponse> addVideoReport(@Query("token") String token, @Query("activityId") String activityId, @Query("reportReason") String reportReason);

    /**
     * 检查识别目标状态
     */
    @FormUrlEncoded
    @POST("http://api.example/intergral/check-target-status")
    Call<CheckTargetStatusEntry> checkTargetStatus(@Field("token") String token, @Field("followerId") String followerId,
                                                   @Field(("type")) String type, @Field("ieId") String ieId);

    /**
     * 下载新AR
     */
    @FormUrlEncoded
    @POST("http://api.example/intergral/down-new-ar")
    Call<ARZTCDownNewArEntry> downloadNewAr(@Field("token") String token, @Field("ieId") String ieId);


    /**
     * 添加收藏AR
     */
    @FormUrlEncoded
    @POST("http://api.example/ar/add-ar-collect")
    Call<CommonResponse> addArCollect(@Field("token") String token, @Field("arId") String id, @Field("isArKit") String isArKit);

    /**
     * 填写邀请码
     */
    @FormUrlEncoded
    @POST("http://account.example/mobile-v3/verify-invite-code")
    Call<CommonResponse> verifyInviteCode(@Field("token") String token, @Field("inviteCode") String inviteCode);

    /**
     * 用户举报接口
     */
    @GET("http://api.example/user/user-illegal-report")
    Call<CommonResponse> reportUser(@Query("token") String token, @Query("reportUserId") String reportUserId, @Query("reportReason") String reportReason);

    /**
     * 我的受邀用户列表
     */
    @FormUrlEncoded
    @POST("http://api.example/user/get-invite-user-list")
    Call<InviteUserModel> getInviteUserList(@Field("token") String token, @Field("page") String page, @Field("size") String size);


    /**
     * 可唤起的受邀用户列表
     */
    @FormUrlEncoded
    @POST("http://api.example/user/get-call-invite-user-list")
    Call<ActivatePartnerModel> getCallInviteUserList(@Field("token") String token, @Field("page") String page, @Field("size") String size);


    /**
     * 唤起受邀用户
     */
    @FormUrlEncoded
    @POST("http://api.example/user/call-up-invite-user")
    Call<ActivatePartnerModel> callUpInviteUser(@Field("token") String token, @Field("userId") String userId, @Field("lang") String lang);

}
