/*
 * Broadcast receiver that, on any intent it receives, has the JyhLibrary singleton re-check the
 * connection state with the given context.
 */
package com.torriren.jyhlibrary.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torriren.jyhlibrary.JyhLibrary;

public class ConnStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		JyhLibrary.getInstance().checkConnState(context);
	}

}
