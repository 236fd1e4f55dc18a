/*
 * Binds news Msg rows to recycled views. addContent appends a page of articles and clear empties
 * the list; both refresh the list view. getView fills in the title, digest, date, and the
 * formatted like and view counts, then loads the picture with Glide.
 */
package com.ralveno.zkguanjia.module.zhezi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.zhezi.bean.Msg;
import com.ralveno.zkguanjia.module.zhezi.ui.SizeAdjustImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The news (资讯) rows: picture, title, digest, date, likes and views. The list is changed only
 * through addContent and clear, which refresh it.
 */
public class ZixunAdapter extends BaseAdapter {

	private List<Msg> itemList;

	private Context context;

	public ZixunAdapter(Context context) {
		this.context = context;
		itemList = new ArrayList<Msg>();
	}

	/**
	 * Appends after the rows already shown, so later pages follow the earlier ones.
	 */
	public void addContent(List<Msg> content) {
		// content must not be null, since addAll throws on null.
		itemList.addAll(content);
		notifyDataSetChanged();
	}

	public void clear() {
		itemList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Msg getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change after clear.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ZixunViewHolder holder;
		// The ratio and rounding are set once when a row is created. Recycled rows keep them, so
		// getView does not set them again.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.zixun_item_view, parent, false);
			holder = new ZixunViewHolder();
			holder.iv_img = (SizeAdjustImageView) v.findViewById(R.id.iv_img);
			// A 4:3 picture with rounded corners.
			holder.iv_img.setRatio(4, 3);
			holder.iv_img.setType(SizeAdjustImageView.TYPE_ROUNDED);
			holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
			holder.tv_digest = (TextView) v.findViewById(R.id.tv_digest);
			holder.tv_date = (TextView) v.findViewById(R.id.tv_date);
			holder.tv_good = (TextView) v.findViewById(R.id.tv_good);
			holder.tv_pviews = (TextView) v.findViewById(R.id.tv_pviews);
			v.setTag(holder);
		} else {
			holder = (ZixunViewHolder) v.getTag();
		}

		Msg item = getItem(position);
		holder.tv_title.setText(item.content);
		holder.tv_digest.setText(item.digest);
		// An empty digest hides its line.
		holder.tv_digest.setVisibility(TextUtils.isEmpty(item.digest) ? View.GONE : View.VISIBLE);
		holder.tv_date.setText(item.createDate);
		// goodCount and pviews fill the format arguments of the zixun_good and zixun_pviews
		// strings.
		holder.tv_good.setText(context.getString(R.string.zixun_good, item.goodCount));
		holder.tv_pviews.setText(context.getString(R.string.zixun_pviews, item.pviews));
		// The image loads on every bind, and Glide replaces any earlier request for the same view,
		// so a recycled row never keeps a stale image. asBitmap decodes the image to a Bitmap.
		Glide.with(context).load(item.imgSrc).asBitmap().into(holder.iv_img);
		return v;
	}

	static final class ZixunViewHolder {
		SizeAdjustImageView iv_img;
		TextView tv_title;
		TextView tv_digest;
		TextView tv_date;
		TextView tv_good;
		TextView tv_pviews;
	}
}
