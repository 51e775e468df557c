/*
 * Broadcast receiver for alarms: each delivery is logged, the context goes to
 * AlarmHelper.handleAlarm, and then LaunchService.a is called with the service given at
 * construction.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.common.LaunchService;

public final class AlarmReceiver extends BroadcastReceiver {
	final LaunchService service;

	public AlarmReceiver(LaunchService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger2.log("AlarmReceiver", "alarm onReceive");
		AlarmHelper.handleAlarm(context);
		LaunchService.a(service);
	}
}
