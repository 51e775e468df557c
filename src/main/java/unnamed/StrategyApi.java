/*
 * Declares Retrofit calls that fetch the A/B test strategy config and post a body to a
 * caller-supplied URL with caller-supplied headers.
 */
package unnamed;

import cn.garretix.sightplus.domain.abtest.ConfigModel;
import cn.garretix.sightplus.general.statistics.PostResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface StrategyApi {

    /**
     * abtest 获取服务器测试策略
     */
    @GET("http://api.example/basic/get-app-test-strategy")
    Call<ConfigModel> getAppTestStrategy();

    /**
     * The URL is supplied in full at call time.
     */
    @POST
    Call<PostResponse> postToUrl(@Url String url, @Body PostBody postBody, @HeaderMap Map<String, String> map);
}
