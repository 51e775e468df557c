// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMElem): one element (part) of a message.
package com.tencent.imsdk;

public class TIMElem {
    public TIMElemType getType() {
        return TIMElemType.Invalid;
    }
}
