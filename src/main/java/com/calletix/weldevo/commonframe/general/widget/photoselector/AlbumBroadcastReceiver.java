/*
 * Receives an in-app broadcast with a fixed action and passes the list of picked paths under
 * "select_paths" to a listener. register and unregister both use the context given to the
 * constructor, so they must be called as a pair on that same instance. From Android 13 on, the
 * receiver is registered as not exported, so broadcasts from other apps do not reach it.
 */
package com.calletix.weldevo.commonframe.general.widget.photoselector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;

import unnamed.Logger2;

public class AlbumBroadcastReceiver extends BroadcastReceiver {
    private Context context;
    private AlbumSelectListener listener;

    public AlbumBroadcastReceiver(Context context,AlbumSelectListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.entstudy.enjoystudy.base.activity.AlbumBroadcastReceiver");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.entstudy.enjoystudy.base.activity.AlbumBroadcastReceiver".equals(intent.getAction())){
            Logger2.log("onReceive", "has selected……");
            // getStringArrayListExtra returns null when the extra is absent, so the listener may
            // receive null.
            ArrayList<String> paths = intent.getStringArrayListExtra("select_paths");
            if(listener!= null) {
                listener.onSelected(paths);
            }
        }else{
            Logger2.log("onReceive", "no has selected……");
        }

    }

    public interface AlbumSelectListener{
        public void onSelected(ArrayList<String> paths);
    }
}
