package com.torriren.jyhlibrary.networking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.torriren.jyhlibrary.JyhLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnStateReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

	private void changeNetwork(int type) {
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The application's onCreate runs JyhLibrary.initLibrary, which registers the receiver. */
	@Test
	public void connectivityChangeReachesCheckConnState() {
		JyhLibrary library = JyhLibrary.getInstance();

		changeNetwork(ConnectivityManager.TYPE_WIFI);
		assertTrue(library.isWifiConn());
		changeNetwork(ConnectivityManager.TYPE_MOBILE);
		assertFalse(library.isWifiConn());
	}
}
