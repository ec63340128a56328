// Stand-in for the Easemob chat SDK (com.easemob.chat): an image message body; nothing is uploaded, so
// the remote URL is the local path.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
	private final String localUrl;

	public ImageMessageBody(File file) {
		localUrl = file.getAbsolutePath();
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return localUrl;
	}
}
