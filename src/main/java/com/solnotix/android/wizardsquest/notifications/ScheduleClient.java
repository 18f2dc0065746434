package com.solnotix.android.wizardsquest.notifications;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Binds to ScheduleService and forwards alarm requests to it.
 */
public class ScheduleClient {

	// The hook into our service
	private ScheduleService mBoundService;
	// The context to start the service in
	private Context mContext;
	// A flag if we are connected to the service
	private boolean mIsBound;

	/**
	* Create a new service client for the application's context. Then call
	* doBindService to start and connect to the service.
	*/
	public ScheduleClient(Context context) {
		mContext = context;
	}

	/**
	* Connects to the ScheduleService so that alarms can be scheduled.
	*/
	public void doBindService() {
		// Establish a connection with the service.
		mContext.bindService(new Intent(mContext, ScheduleService.class), mConnection, Context.BIND_AUTO_CREATE);
		// Set as soon as binding is requested, before the connection exists, so doUnbindService
		// works even if the service never connected.
		mIsBound = true;
	}

	/**
	* Use this to schedule an alarm with the ScheduleService. The destination
	* function will be called at the scheduled time.
	*/
	public void setAlarmForCraftingStarted(Calendar c, String recipeName) {
		// mBoundService stays null until onServiceConnected runs, and becomes null again on
		// disconnect. Any set call in those windows is skipped; the same applies
		// to the three methods below.
		if (mBoundService != null) mBoundService.setCraftingStartedAlarm(c, recipeName);
	}

	/**
	* Cancels the crafting alarm through the ScheduleService.
	*/
	public void setAlarmForCraftingCancelled() {
		if (mBoundService != null) mBoundService.setCraftingCancelAlarm();
	}

	/**
	* Use this to schedule an alarm with the ScheduleService. The destination
	* function will be called at the scheduled time.
	*/
	public void setAlarmForReturnRewardStarted(Calendar c) {
		if (mBoundService != null) mBoundService.setReturnRewardStartedAlarm(c);
	}

	/**
	* Cancels the return reward alarm through the ScheduleService.
	*/
	public void setAlarmForReturnRewardCancelled() {
		if (mBoundService != null) mBoundService.setReturnRewardCancelAlarm();
	}

	/**
	* When you attempt to connect to the service, this connection will be made
	* with the ScheduleService.
	*/
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mBoundService = ((ScheduleService.ServiceBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Called when the service process dies, not on unbind; mIsBound stays true.
			mBoundService = null;
		}
	};

	/**
	* Disconnects from the service if it is bound.
	*/
	public void doUnbindService() {
		if (mIsBound) {
			// Detach our existing connection.
			mContext.unbindService(mConnection);
			mIsBound = false;
		}
	}
}
