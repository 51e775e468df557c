/*
 * Downloads materials one at a time. For each one it hands the ieId to
 * UnityMessenger.loadSceneWithIeID, then learns the outcome from broadcasts. Clients bind to get a
 * LocalBinder. onMaterialsLoaded starts an automatic run from a given position, and onItemClick
 * starts one manual download. Completion broadcasts for the current ieId are recorded through
 * ARHistroryHelper, and in automatic mode they move on to the next index. State changes go to
 * DownloadListener2. The receiver is registered only in onStartCommand, so the service must be
 * started, not just bound, to hear results.
 */
package cn.garretix.sightplus.domain.material;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;

import cn.garretix.sightplus.general.utils.ARHistroryHelper;
import cn.garretix.sightplus.general.utils.ArLog;

import java.util.HashMap;
import java.util.List;

import unnamed.NetworkTypeUtils;
import unnamed.MaterialListener;
import unnamed.UnityMessenger;

public class MaterialDownloadService extends Service
{
    public enum STATE
    {
        STATE_DOWNLOAD_WAIT, STATE_DOWNLOADING, STATE_DOWNLOAD_COMPLETE, STATE_DOWNLOAD_PAUSE
    }

    ;

    /**
     * Position in materials of the item currently being downloaded automatically. downloadFrom
     * stores it, and a completion increments it.
     */
    private int                 currentIndex = 0;
    private STATE               state        = STATE.STATE_DOWNLOAD_WAIT;
    private DownloadListener2    listener;
    private BroadcastReceiver   receiver     = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            handleBroadcast(context, intent);
        }
    };
    /**
     * Compared with the ieid in every broadcast. A broadcast for any other ieId is reported to the
     * listener with a null state.
     */
    private String              currentIeId;
    private List<MaterialBean.Material> materials;
    /**
     * Only checked at the next progress broadcast, completion broadcast or downloadFrom call.
     * Setting it does not stop the download already in progress.
     */
    private boolean             paused;
    /**
     * True after onItemClick and false after onMaterialsLoaded. While true, a completion does not
     * move on to the next item.
     */
    private boolean  manualTrigger;

    public void setDownloadListener(DownloadListener2 listener)
    {
        this.listener = listener;
    }

    /**
     * The "type" extra selects the handler. Values other than "progress" and "complete" are
     * ignored, and all extras are read as strings.
     */
    private void handleBroadcast(Context context, Intent intent)
    {
        if (intent != null)
        {
            String action = intent.getStringExtra("type");
            if ("progress".equals(action))
            {
                String ieid = intent.getStringExtra("ieid");
                String progress = intent.getStringExtra("progress");
                onDownloadProgress(ieid, progress);
            }
            else if ("complete".equals(action))
            {
                String ieid = intent.getStringExtra("ieid");
                String success = intent.getStringExtra("success");
                onDownloadComplete(ieid, success);
            }
        }
    }

    private void onDownloadComplete(String ieid, String success)
    {
        if (ieid.equals(currentIeId))
        {
            // With no network, the listener is only told the network is unavailable. Nothing is
            // recorded and the index stays the same.
            if ("none".equals(NetworkTypeUtils.getNetworkType(getApplicationContext())))
            {
                if (listener !=null)
                {
                    listener.onNetworkUnavailable();
                }
            }
            else if ("True".equals(success))
            {
                // Reached only when the success extra equals "True" exactly. Any other value, null
                // included, takes the failure branch below.
                ArLog.d("MaterialDownloadService:", ieid + "-> 下载成功");
                HashMap<String, Integer> map = ARHistroryHelper.readARCompletedMap(getApplicationContext());
                // 2 is written only if the ieId has no entry yet, so an existing entry such as an
                // earlier 0 is kept. A null map means nothing is written.
                if (map != null && !map.containsKey(ieid))
                {
                    map.put(ieid, 2);
                    ARHistroryHelper.writeARCompletedMap(getApplicationContext(), map);
                }
                if (paused)
                {
                    state = STATE.STATE_DOWNLOAD_PAUSE;
                    if (listener != null)
                    {
                        listener.onStateChanged(state, true, -1);
                    }
                    return;
                }
                // Example: with five materials and currentIndex 3, the index becomes 4 and that
                // item starts. From 4 it becomes 5, which is out of range, so downloadFrom reports
                // completion and stops the service.
                if (!manualTrigger)
                {
                    currentIndex++;
                    downloadFrom(materials, currentIndex);
                }
                else if (listener != null)
                {
                    // In manual mode the current state is reported unchanged, with complete set to
                    // true.
                    listener.onStateChanged(state, true, -1);
                }
            }
            else
            {
                HashMap<String, Integer> map = ARHistroryHelper.readARCompletedMap(getApplicationContext());
                if (map != null && !map.containsKey(ieid))
                {
                    map.put(ieid, 0);
                    ARHistroryHelper.writeARCompletedMap(getApplicationContext(), map);
                }
                // This branch has no return after pausing. In automatic mode it still calls
                // downloadFrom, which sees paused, reports the pause again with the new index and
                // returns without starting anything.
                if (paused)
                {
                    state = STATE.STATE_DOWNLOAD_PAUSE;
                    if (listener != null)
                    {
                        listener.onStateChanged(state, true, -1);
                    }
                }
                if (!manualTrigger)
                {
                    currentIndex++;
                    downloadFrom(materials, currentIndex);
                }
                else if (listener != null)
                {
                    listener.onStateChanged(state, true, -1);
                }
            }
        }
        else
        {
            if (listener != null)
            {
                listener.onStateChanged(null, true, -1);
            }
        }
    }

    private void onDownloadProgress(String ieid, String progress)
    {
        if (ieid.equals(currentIeId))
        {
            if ("none".equals(NetworkTypeUtils.getNetworkType(getApplicationContext())))
            {
                if (listener !=null)
                {
                    listener.onNetworkUnavailable();
                }
            }
            else if (manualTrigger)
            {
                // In manual mode, progress is reported with a null state and the state field is
                // left unchanged.
                if (listener != null)
                {
                    listener.onStateChanged(null, false, -1);
                }
            }
            else if (paused)
            {
                state = STATE.STATE_DOWNLOAD_PAUSE;
                if (listener != null)
                {
                    listener.onStateChanged(state, false, -1);
                }
            }
            else
            {
                state = STATE.STATE_DOWNLOADING;
                if (listener != null)
                {
                    listener.onStateChanged(state, false, -1);
                }
            }
        }
        else
        {
            if (listener != null)
            {
                listener.onStateChanged(null, false, -1);
            }
        }
    }

    private void startDownload(View v, MaterialBean.Material material, int position)
    {
        String ieid = material.ieId;
        // currentIeId is assigned before the null check, so a null ieId makes every later
        // broadcast count as foreign.
        currentIeId = ieid;
        if (ieid != null)
        {
            if ("none".equals(NetworkTypeUtils.getNetworkType(getApplicationContext())))
            {
                if (listener !=null)
                {
                    listener.onNetworkUnavailable();
                }
            }
            else
            {
                // Nothing comes back from this call. The outcome arrives later as a broadcast
                // handled by handleBroadcast.
                UnityMessenger.loadSceneWithIeID(ieid);
            }
        }
    }

    private void downloadFrom(List<MaterialBean.Material> materials, int currentIndex)
    {
        // A null or empty list, a negative index, or an index at or past the end all end the run:
        // the state becomes complete and the service stops itself.
        if (materials != null && materials.size() != 0 && currentIndex < materials.size() && currentIndex >= 0)
        {
            // When paused, this returns before the fields below are stored. A first call from
            // onMaterialsLoaded while paused therefore does not save the list.
            if (paused)
            {
                state = STATE.STATE_DOWNLOAD_PAUSE;
                if (listener != null)
                {
                    listener.onStateChanged(state, false, currentIndex);
                }
                return;
            }
            else
            {
                state = STATE.STATE_DOWNLOADING;
                if (listener != null)
                {
                    listener.onStateChanged(state, false, currentIndex);
                }
            }
            MaterialBean.Material material = materials.get(currentIndex);
            this.currentIndex = currentIndex;
            this.materials = materials;
            startDownload(null, material, -1);
        }
        else
        {
            state = STATE.STATE_DOWNLOAD_COMPLETE;
            if (listener != null)
            {
                listener.onStateChanged(state, true, currentIndex);
            }
            // stopSelf ends the started service. Clients that are still bound keep it alive until
            // they unbind.
            stopSelf();
        }
    }

    public STATE getState()
    {
        return state;
    }

    /**
     * Only sets the flag. It takes effect at the next broadcast or the next downloadFrom call.
     */
    public void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    public boolean isPaused()
    {
        return paused;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("domain.material.MaterialDownloadService");
        registerReceiver(receiver, filter);
        // START_STICKY asks the system to restart the service if it is killed. A restarted
        // instance begins with the initial field values.
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistering throws if the receiver was never registered, for example when the service
        // was only bound, so the exception is caught.
        try
        {
            unregisterReceiver(receiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The binder handed to bound clients, and also the MaterialListener through which they start
     * downloads.
     */
    public class LocalBinder extends Binder implements MaterialListener
    {
        LocalBinder()
        {
        }

        @Override
        public void onItemClick(View v, MaterialBean.Material material, int position)
        {
            // The manual flag is set before the download starts, so that its broadcasts are
            // handled in manual mode.
            manualTrigger = true;
            startDownload(v, material, position);
        }

        @Override
        public void onMaterialsLoaded(List<MaterialBean.Material> materials, int autoDownloadPosition)
        {
            manualTrigger = false;
            downloadFrom(materials, autoDownloadPosition);
        }

        public MaterialDownloadService getService()
        {
            return MaterialDownloadService.this;
        }
    }

    /**
     * onStateChanged gets a null state for foreign ieIds and for manual progress. complete is true
     * from completion paths, and position is an index or -1.
     */
    public interface DownloadListener2
    {
        void onNetworkUnavailable();

        void onStateChanged(STATE state, boolean complete, int position);
    }
}
