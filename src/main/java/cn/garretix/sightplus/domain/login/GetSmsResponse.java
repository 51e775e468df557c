package cn.garretix.sightplus.domain.login;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * 获取验证码
 */
public class GetSmsResponse extends BaseModel {

    /*请求错误时的错误码*/
    public String errorCode;
    /*请求错误时的错误消息*/
    public String errorMessage;
    /*请求成功时的返回结果*/
    public String result;

}
