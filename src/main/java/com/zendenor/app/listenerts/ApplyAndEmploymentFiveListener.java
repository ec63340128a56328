/*
 * Single-method callback receiving an untyped Object; ListenerManager holds one.
 */
package com.zendenor.app.listenerts;

public interface ApplyAndEmploymentFiveListener {
    public void onFiveUpdate(Object obj);
}
