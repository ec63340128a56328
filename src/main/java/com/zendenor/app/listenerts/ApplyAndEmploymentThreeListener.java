/*
 * Single-method callback receiving an untyped Object; ListenerManager holds one.
 */
package com.zendenor.app.listenerts;

public interface ApplyAndEmploymentThreeListener {
    public void onThreeUpdate(Object obj);
}
