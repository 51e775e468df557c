/*
 * Parses one campaign JSON object into a Campaign through the static fromJSON factory, and the
 * private constructor makes that factory the only way to create one from outside. campaignId and
 * timeStamp are required and throw JSONException when missing or not convertible, while every
 * other key is optional. The fields stay public and mutable after parsing.
 */
package cn.garretix.sightplus.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Campaign {
    public String id;
    public long timestamp;

    public String title;
    public String subtitle;
    public String description;
    public String imageUrl;

    public int openType;
    /**
     * Initialised here, so it is an empty list rather than null when the open object or its
     * sceneSet array is absent.
     */
    public List<String> scenes = new ArrayList<String>();
    public String scanTip;
    public String siteUrl;

    private Campaign() {
    }

    public static Campaign fromJSON(JSONObject json) throws JSONException {
        Campaign campaign = new Campaign();

        campaign.id = json.getString("campaignId");
        campaign.timestamp = json.getLong("timeStamp");

        campaign.title = json.optString("title");
        campaign.subtitle = json.optString("subtitle");
        campaign.description = json.optString("description");
        campaign.imageUrl = json.optString("imgUrl");

        // Without an open object, openType stays 0 and scanTip and siteUrl stay null, unlike the
        // title fields, which optString turns into empty strings.
        JSONObject openData = json.optJSONObject("open");
        if (openData != null) {
            campaign.openType = openData.optInt("type");
            JSONArray scenesArray = openData.optJSONArray("sceneSet");
            if (scenesArray != null) {
                for (int i = 0 ; i < scenesArray.length(); i++) {
                    String scene = scenesArray.optString(i);
                    // Empty entries are skipped, so a sceneSet of ["a", "", "b"] gives scenes [a,
                    // b].
                    if (!TextUtils.isEmpty(scene)) {
                        campaign.scenes.add(scene);
                    }
                }
            }
            campaign.scanTip = openData.optString("markerScanTip");
            campaign.siteUrl = openData.optString("siteUrl");
        }
        return campaign;
    }
}
