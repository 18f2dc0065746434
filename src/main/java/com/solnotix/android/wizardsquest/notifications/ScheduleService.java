package com.solnotix.android.wizardsquest.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Bound by ScheduleClient; sets and cancels the crafting and return-reward alarms by running the
 * matching alarm task with this service as its context.
 */
public class ScheduleService extends Service {

	/**
	 * Hands the service object straight to the binder's holder, so it is only usable by a client
	 * in the same process.
	 */
	public class ServiceBinder extends Binder {
		ScheduleService getService() {
			return ScheduleService.this;
		}
	}

	private final IBinder mBinder = new ServiceBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public void setCraftingStartedAlarm(Calendar c, String recipeName) {
		new CraftingStartAlarmTask(this, c, recipeName).run();
	}

	public void setCraftingCancelAlarm() {
		new CraftingCancelAlarmTask(this).run();
	}

	public void setReturnRewardStartedAlarm(Calendar c) {
		new ReturnRewardStartAlarmTask(this, c).run();
	}

	public void setReturnRewardCancelAlarm() {
		new ReturnRewardCancelAlarmTask(this).run();
	}
}
