// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMMessageDraft): the unsent input
// of a conversation.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMElem;

import java.util.ArrayList;
import java.util.List;

public class TIMMessageDraft {
    private final List<TIMElem> elems = new ArrayList<>();

    public List<TIMElem> getElems() {
        return elems;
    }

    public void addElem(TIMElem elem) {
        elems.add(elem);
    }
}
