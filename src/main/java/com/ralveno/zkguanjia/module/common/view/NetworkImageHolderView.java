package com.ralveno.zkguanjia.module.common.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralveno.zkguanjia.module.guanjia.view.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Banner page that shows the image at a url, loaded through the ImageLoader the application sets
 * up.
 */
public class NetworkImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImageLoader.getInstance().displayImage(data, imageView);
    }
}
