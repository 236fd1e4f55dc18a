/*
 * Holds one show-or-hide flag, set when the event object is created.
 */
package com.ralveno.zkguanjia.module.zhezi.ui;

public class ZheziEvent {

    public boolean isShow;
    
    public ZheziEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
