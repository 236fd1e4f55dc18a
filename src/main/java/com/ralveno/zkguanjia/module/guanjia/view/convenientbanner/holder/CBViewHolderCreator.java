/*
 * Factory that produces a new holder object each time createHolder is called.
 */
package com.ralveno.zkguanjia.module.guanjia.view.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    public Holder createHolder();
}
