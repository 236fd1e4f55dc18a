/*
 * Callback that receives the position of a clicked item.
 */
package com.ralveno.zkguanjia.module.guanjia.view.convenientbanner.listener;

public interface OnItemClickListener {
    public void onItemClick(int position);
}
