/*
 * Single-method callback receiving an untyped Object; ListenerManager holds one.
 */
package com.zendenor.app.listenerts;

public interface ApplyAndEmploymentFourListener {
    public void onFourUpdate(Object obj);
}
