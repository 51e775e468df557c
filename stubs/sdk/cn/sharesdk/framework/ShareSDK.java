// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): the platforms by name, and the record of
// every share made in the process (each share's params plus "platform").
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    public static final List<Map<String, Object>> shares = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    private static final Map<String, Platform> platforms = new HashMap<>();

    /** The platform of that name, null for a name no platform has. */
    public static synchronized Platform getPlatform(String name) {
        if (platforms.isEmpty()) {
            for (Platform p : new Platform[]{new Wechat(), new WechatMoments(), new QQ(), new QZone(),
                    new SinaWeibo(), new Facebook(), new Twitter(), new Instagram()}) {
                platforms.put(p.getName(), p);
            }
        }
        return platforms.get(name);
    }
}
