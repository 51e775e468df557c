/*
 * Returns the first line of the bundled asset channel.txt as the channel name. The result is null
 * when the file is empty or cannot be opened or read, and read errors are reported to Stats rather
 * than thrown.
 */
package cn.garretix.sightplus.general.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CampaignChannel {

    public static String getChannelName(Context context) {
        String value = null;
        try {
            final BufferedReader r = new BufferedReader(new InputStreamReader(context.getAssets().open("channel.txt")));
            try {
                value = r.readLine();
            } finally {
                r.close();
            }
        } catch (IOException e) {
            Stats.handleException(e);
            value = null;
        }
        return value;
    }

}
