/* Stand-in for the HotKnot service's message of MediaTek phones: a MIME type and its payload. */
package com.mediatek.hotknot;

public final class HotKnotMessage {
	private final String mimeType;
	private final byte[] payload;

	public HotKnotMessage(String mimeType, byte[] payload) {
		this.mimeType = mimeType;
		this.payload = payload;
	}
}
