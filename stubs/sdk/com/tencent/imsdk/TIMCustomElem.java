// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMCustomElem): an app-defined part of a message
// (bytes the app encodes itself).
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
