/*
 * Wraps any API result of type T together with its error code; getM and setM are the accessors for
 * result, and toString embeds result through its own toString.
 */
package cn.garretix.sightplus.ResponseModel;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * API return result
 */
public class ReturnResponse<T> extends BaseModel {
    private String errorCode;
    private T result;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public T getM() {
        return result;
    }

    public void setM(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ReturnResponse{" +
                "errorCode='" + errorCode + '\'' +
                ", result=" + result +
                '}';
    }

}
