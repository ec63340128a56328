/*
 * Posts a verification-code request with cmd "203" and a phone value fixed in the code, through
 * HttpJsonProvider.
 */
package com.zendenor.app.requestporvider;

import android.content.Context;

import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.zendenor.app.http.HttpJsonProvider;

import java.util.HashMap;
import java.util.Map;

public class RequestActivityPorvider {
    
    private HttpJsonProvider httpClient = null;
    
    private HttpActionListener actionHandle = null;

    public RequestActivityPorvider(Context context, HttpActionListener actionHandle) {
        httpClient = new HttpJsonProvider(context, actionHandle);
        this.actionHandle = actionHandle;
    }
    
    /**
     * Takes no phone argument, so every call sends the same number.
     */
    public void requestVerificationCode(final String httpFlag) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "203");
        params.put("phone", "13800000000");
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            // onParse is empty, so the response is discarded and this class never calls
            // actionHandle itself.
            @Override
            public void onParse(String response) throws Exception {
            }
        });
    }
}
