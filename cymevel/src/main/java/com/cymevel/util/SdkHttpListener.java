/*
 * Callback for SDK server calls: it receives either a response string or a cancellation.
 */
package com.cymevel.util;

/**
 * <p>SDK和服务通信的回调接口</p>
 *
 */
public interface SdkHttpListener {

    void onResponse(String response);

    void onCancelled();
}
