/*
 * Single-method callback receiving one String; ListenerManager holds one implementation.
 */
package com.zendenor.app.listenerts;

public interface LoadDataOneCallback {
    public void onOneCallback(String mi);
}
