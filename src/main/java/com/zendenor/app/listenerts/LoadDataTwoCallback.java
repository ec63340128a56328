/*
 * Single-method callback receiving a ClassmatePayBean list; ListenerManager stores one.
 */
package com.zendenor.app.listenerts;

import com.zendenor.app.models.ClassmatePayBean;

import java.util.List;

public interface LoadDataTwoCallback {
    public void onTwoCallback(List<ClassmatePayBean> list);
}
