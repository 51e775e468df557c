// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMElemType): what kind of part an element is.
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Custom
}
