package cn.garretix.sightplus.general.statistics;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * Reply to StrategyApi.postToUrl; nothing in the app reads it.
 */
public class PostResponse extends BaseModel {
    /**
     * Neither field has a getter.
     */
    private String errorCode;
    private String errorMessage;
}
