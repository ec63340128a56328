/*
 * Single-method callback receiving an untyped Object; ListenerManager holds one.
 */
package com.zendenor.app.listenerts;

public interface ApplyAndEmploymentOneListener {
    public void onOneUpdate(Object obj);
}
