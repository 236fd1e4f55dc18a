/*
 * Backs a list of message rows. The owner appends pages with addContent or empties the list with
 * clear, and getView binds each Msg to a recycled row whose views are cached in
 * NotificationViewHolder. A row whose message has a url opens Html5PageActivity with that url. The
 * page title is chosen by titleOf from the messageType given to the constructor.
 */
package com.ralveno.zkguanjia.module.zhezi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.zhezi.bean.Msg;
import com.ralveno.zkguanjia.module.zhezi.ui.Html5PageActivity;
import com.ralveno.zkguanjia.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one type (Constant.BUSINESS_MESSAGE_TYPE, WEBSITE_MESSAGE_TYPE or
 * ACTIVYT_MESSAGE_TYPE): the date above a card with the message, its picture if it has one, and
 * its digest. A message with a url opens that page when tapped, as a pushed activity notice does.
 */
public class ZheziNotificationListAdapter extends BaseAdapter {

	private List<Msg> itemList;

	private Context context;

	/**
	 * Decides the title of the page a tapped message opens. It is fixed for the adapter's
	 * lifetime.
	 */
	private int messageType;

	public ZheziNotificationListAdapter(Context context, int messageType) {
		this.context = context;
		this.messageType = messageType;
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
		// The position serves as the id, so ids shift when clear empties the list.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		NotificationViewHolder holder;
		// Views are looked up only for a newly inflated row. A recycled row reuses the holder kept
		// in its tag.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.zhezi_notification_item, parent, false);
			holder = new NotificationViewHolder();
			holder.tv_time = (TextView) v.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) v.findViewById(R.id.tv_content);
			holder.iv_img = (ImageView) v.findViewById(R.id.iv_img);
			holder.tv_digest = (TextView) v.findViewById(R.id.tv_digest);
			v.setTag(holder);
		} else {
			holder = (NotificationViewHolder) v.getTag();
		}

		final Msg item = getItem(position);
		holder.tv_time.setText(item.createDate);
		holder.tv_content.setText(item.content);
		holder.tv_digest.setText(item.digest);
		// An empty digest hides its line so it leaves no gap.
		holder.tv_digest.setVisibility(TextUtils.isEmpty(item.digest) ? View.GONE : View.VISIBLE);
		if (TextUtils.isEmpty(item.imgSrc)) {
			// Cancelling Glide on a recycled row keeps an earlier load from placing a picture in a
			// row that has none.
			Glide.clear(holder.iv_img);
			holder.iv_img.setVisibility(View.GONE);
		} else {
			holder.iv_img.setVisibility(View.VISIBLE);
			Glide.with(context).load(item.imgSrc).into(holder.iv_img);
		}
		if (TextUtils.isEmpty(item.url)) {
			// Resets a recycled row that last showed a message with a url, so tapping this one
			// does nothing.
			v.setOnClickListener(null);
			v.setClickable(false);
		} else {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, Html5PageActivity.class);
					// The title string is looked up at tap time from the adapter's messageType.
					intent.putExtra("title", context.getString(titleOf(messageType)));
					intent.putExtra("url", item.url);
					context.startActivity(intent);
				}
			});
		}
		return v;
	}

	/**
	 * Any type other than business or website falls back to the activity title.
	 */
	private static int titleOf(int messageType) {
		if (messageType == Constant.BUSINESS_MESSAGE_TYPE) {
			return R.string.business_notification;
		} else if (messageType == Constant.WEBSITE_MESSAGE_TYPE) {
			return R.string.website_notification;
		}
		return R.string.activity_notification;
	}

	static final class NotificationViewHolder {
		TextView tv_time;
		TextView tv_content;
		ImageView iv_img;
		TextView tv_digest;
	}
}
