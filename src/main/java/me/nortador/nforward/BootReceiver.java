/*
 * Restarts ConnectService on a received broadcast when the "CF" flag in the "SF" preferences is
 * true, passing the saved "phoneToSaveAlways" number under NForward.PHONE_NUMBER; NForward stores
 * that flag as true when forwarding and false when unforwarding.
 */
package me.nortador.nforward;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import me.nortador.nforward.forwarding.ConnectService;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent)
	{
		SharedPreferences prefs = context.getSharedPreferences("SF", Context.MODE_PRIVATE);
		boolean wasEnabledFlag = prefs.getBoolean("CF", false);
		
		if(wasEnabledFlag)
		{
			String phone = prefs.getString("phoneToSaveAlways", "");
			Intent i = new Intent(context, ConnectService.class);
			i.putExtra(NForward.PHONE_NUMBER, phone);
			context.startService(i);
		}
	}
}
