/*
 * Declares a form-encoded POST that sends a token and a redirect value as form fields and returns
 * the common response wrapper for a login call.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DuiBaLoginApi {

    @FormUrlEncoded
    @POST("https://mobile-appv3.calletix.com/intergral/login-dui-ba")
    Call<CommonResponse> loginDuiBa(@Field("token") String token,
                                    @Field("redirect") String redirect);
}
