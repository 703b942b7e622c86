/*
 * Stand-in for the HotKnot service of MediaTek phones, a device this machine lacks. It only keeps
 * what the app hands it; a test can switch HotKnot off or take it away, and read back the URIs.
 */
package com.mediatek.hotknot;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

public final class HotKnotAdapter {
	private static HotKnotAdapter adapter;
	private static boolean present = true;

	private boolean enabled = true;
	private Uri[] beamUris;
	private CreateBeamUrisCallback beamUrisCallback;
	private HotKnotMessage message;
	private OnHotKnotCompleteCallback completeCallback;

	public interface OnHotKnotCompleteCallback {
		void onHotKnotComplete(int reason);
	}

	public interface CreateBeamUrisCallback {
		Uri[] createBeamUris(Activity activity);
	}

	/** The phone's one adapter; throws on a phone without HotKnot. */
	public static synchronized HotKnotAdapter getDefaultAdapter(Context context) {
		if (!present) {
			throw new UnsupportedOperationException("HotKnot is not available on this phone");
		}
		if (adapter == null) {
			adapter = new HotKnotAdapter();
		}
		return adapter;
	}

	/** Sets whether the phone has HotKnot at all; a new phone's adapter starts switched on. */
	public static synchronized void setPresent(boolean phoneHasHotKnot) {
		present = phoneHasHotKnot;
		adapter = null;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean on) {
		enabled = on;
	}

	public void setHotKnotBeamUris(Uri[] uris, Activity activity) {
		beamUris = uris;
	}

	public Uri[] getHotKnotBeamUris() {
		return beamUris;
	}

	public void setHotKnotBeamUrisCallback(CreateBeamUrisCallback callback, Activity activity) {
		beamUrisCallback = callback;
	}

	public void setHotKnotMessage(HotKnotMessage hotKnotMessage, Activity activity) {
		message = hotKnotMessage;
	}

	public void setOnHotKnotCompleteCallback(OnHotKnotCompleteCallback callback, Activity activity) {
		completeCallback = callback;
	}
}
