// Part of the replacement for the missing com.pami base library: parses a response body; a throw becomes an Error callback.
package com.pami.listener;

public interface DataParse {
	void onParse(String response) throws Exception;
}
