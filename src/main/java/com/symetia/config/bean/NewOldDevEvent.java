/*
 * Event object carrying one boolean, mFlag, set by the constructor.
 */
package com.symetia.config.bean;

/**
 * 设置新旧设备流程发出的事件
 */

public class NewOldDevEvent {
    /**
     * 标识
     */
    public boolean mFlag;

    public NewOldDevEvent(boolean flag) {
        mFlag = flag;
    }
}
