// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMOfflinePushToken): a push vendor's token
// (with the business id it was issued for) handed to IM for offline pushes.
package com.tencent.imsdk;

public class TIMOfflinePushToken {
    final long bussid;
    final String token;

    public TIMOfflinePushToken(long bussid, String token) {
        this.bussid = bussid;
        this.token = token;
    }
}
