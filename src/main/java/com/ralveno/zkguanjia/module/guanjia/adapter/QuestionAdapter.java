/*
 * Backs a list of question items: callers append pages with addContent or empty the list with
 * clear, and getView fills a recycled row with an item's title, like count and HTML content. Every
 * change to the backing list, including a like-count update by question id, ends with
 * notifyDataSetChanged so the list redraws from current data.
 */
package com.ralveno.zkguanjia.module.guanjia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.http.response.Response000049;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {

	List<Response000049.QItem> itemList;

	Context context;

	public QuestionAdapter(Context context) {
		// 初始化这个集合
		this.context = context;
		itemList = new ArrayList<Response000049.QItem>();
	}

	public void addContent(List<Response000049.QItem> content) {
		itemList.addAll(content);
		notifyDataSetChanged();
	}

	public void clear() {
		itemList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 返回数据集合的大小
		return itemList.size();

	}

	@Override
	public Response000049.QItem getItem(int position) {
		// 返回指定的item
		return itemList.get(position);

	}

	/**
	 * Only the first item whose id equals qid is changed; if none matches, nothing changes but the
	 * list is still redrawn.
	 */
	public void updateGoodCount(int qid, int count) {
		// 更新指定item的点赞数
		for (Response000049.QItem item : itemList) {
			if (item.id == qid) {
				item.goodCount = count;
				break;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// 返回position
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		final MyQuestionViewHolder myHolder;
		// 重用convertView
		if (v == null) {
			// On a row's first use the layout is inflated once and its three text views are cached
			// in a holder stored as the view's tag, so recycled rows skip the lookups.
			myHolder = new MyQuestionViewHolder();

			// 通过LayoutInflater获得View
			v = LayoutInflater.from(context).inflate(R.layout.question_item_view, null);

			// 获得控件
			myHolder.tv_title = (TextView) v.findViewById(R.id.tv_title);
			myHolder.tv_count = (TextView) v.findViewById(R.id.tv_count);
			myHolder.tv_content = (TextView) v.findViewById(R.id.tv_content);

			// 设置myHolder为View的tag
			v.setTag(myHolder);
		} else {
			myHolder = (MyQuestionViewHolder) v.getTag();
		}

		// 通过getItem方法获得数据集合的某一条
		final Response000049.QItem item = getItem(position);
		// 设置数据到自定义ViewHolder
		myHolder.tv_title.setText(item.title);
		// Concatenating with an empty string passes text, since setText with a bare int would be
		// read as a string resource id.
		myHolder.tv_count.setText("" + item.goodCount);
		// content is parsed as HTML, so its markup is rendered rather than shown literally.
		myHolder.tv_content.setText(Html.fromHtml(item.content));
		return v;
	}

	/**
	 * ViewHolder静态类
	 * 
	 */
	static final class MyQuestionViewHolder {

		public TextView tv_title;
		public TextView tv_count;
		public TextView tv_content;

	}

}
