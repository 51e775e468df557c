package unnamed;

import cn.garretix.sightplus.domain.ar.ARExtendInfo;
import cn.garretix.sightplus.domain.sceneentry.ARZTCArrayEntry;
import cn.garretix.sightplus.domain.sceneentry.ARZTCCategory;
import cn.garretix.sightplus.domain.sceneentry.ARZTCCollectEntry;
import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * AR相关接口
 */

public interface ArApi {

    /**
     * AR分类
     */
    @GET("http://api.example/ar/ztc-category")
    Call<ARZTCCategory> getZtcCategory(@Query("lang") String lang);

    /**
     * AR信息
     */
    @GET("http://api.example/ar/get-ar-extend-info")
    Call<ARExtendInfo> getArExtendInfo(@Query("lang") String lang, @Query("ieId") String ieId);

    /**
     * 检查识别目标状态
     */
    @FormUrlEncoded
    @POST("http://api.example/intergral/check-target-status")
    Call<CheckTargetStatusEntry> checkTargetStatus(@Field("token") String token, @Field("followerId") String followerId,
                                                   @Field(("type")) String type, @Field("ieId") String ieId);

    /**
     * 获取ar 列表
     */
    @GET("http://api.example/ar/get-ar-collect-list")
    Call<ARZTCCollectEntry> getArCollectList(@Query("token") String token, @Query("page") String page,
                                             @Query("lang") String lang, @Query("size") String size,
                                             @Query("type") String type);

    /**
     * 获取分类下的AR列表
     */
    @GET("http://api.example/ar/get-ztc-ar-new")
    Call<ARZTCArrayEntry> getZtcArNew(@Query("lang") String lang, @Query("categoryId") String categoryId);

    /**
     * 下载新AR
     */
    @FormUrlEncoded
    @POST("http://api.example/intergral/down-new-ar")
    Call<ARZTCDownNewArEntry> downloadNewAr(@Field("token") String token, @Field("ieId") String ieId);

}
