/*
 * Maps a paged paper list with surplus and download counts, and Paper keeps each user's list of
 * local downloads. That list is cached in the static paperList and loaded lazily from preferences
 * as JSON, keyed by the user's id card. The whole list is written back after each change. release
 * drops the cache, so the next read loads from preferences again.
 */
package com.ralveno.zkguanjia.http.response;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.util.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Response000017 extends ZkgjResponse {

	public Result result;

	public static final class Result {
		public List<Paper> list;
		public boolean hasNextPage;
		public int surplusCount;
		public int thesisDownloadCount;
	}

	/**
	 * Paper also holds a cached list of local downloads. It is stored in preferences under
	 * "paper_download_list_" plus getIdCard().
	 */
	public static final class Paper implements Serializable {
		public int id;
		public String title;
		public String profession;
		public long words;
		public long size;
		public int downloadCount;
		public boolean isDownload;
		public String createDate;
		public String url;

		/**
		 * Two papers are equal when their ids match, which lets contains and indexOf in saveLocal
		 * find an older copy of the same paper.
		 */
		@Override
		public boolean equals(Object object) {
			boolean result = object == this;

			if (!result && object instanceof Paper) {
				Paper paper = (Paper) object;
				result = paper.id == id;
			}

			return result;
		}

		private static List<Paper> paperList;

		public static void release() {
			if (null != paperList) {
				paperList.clear();
				paperList = null;
			}
		}

		public static List<Paper> getLocalList(Context context) {
			// Preferences are read only while nothing is cached; a missing or empty string leaves
			// the result null, so callers must handle null.
			if (null == paperList) {
				String local = PreferenceUtils.getPrefString(context, "paper_download_list_" + ZkgjApplication.getApplication().getIdCard(), null);
				if (!TextUtils.isEmpty(local)) paperList = JSON.parseArray(local, Paper.class);
			}
			return paperList;
		}

		public static int getLocalCount(Context context) {

			List<Paper> list = getLocalList(context);

			return null == list ? 0 : list.size();
		}

		public static void saveLocal(Context context, Paper paper) {

			if (null == paperList) {
				String local = PreferenceUtils.getPrefString(context, "paper_download_list_" + ZkgjApplication.getApplication().getIdCard(), null);
				if (!TextUtils.isEmpty(local)) paperList = JSON.parseArray(local, Paper.class);


				// Unlike getLocalList, saving makes sure a list exists before adding to it.
				if (null == paperList) paperList = new ArrayList<>();
			}

			paper.isDownload = true;

			// A paper whose id is already stored replaces the old entry in place. For example,
			// with ids [3, 5, 8], saving id 5 keeps the order [3, 5, 8], and the new copy sits at
			// index 1.
			if (paperList.contains(paper)) {
				int index = paperList.indexOf(paper);
				paperList.remove(index);
				paperList.add(index, paper);
			} else paperList.add(paper);

			PreferenceUtils.setPrefString(context, "paper_download_list_" + ZkgjApplication.getApplication().getIdCard(), JSON.toJSONString(paperList));
		}

		public static void setLocalList(Context context, List<Paper> localList) {
			// The caller's list itself becomes the cache, so later changes the caller makes to it
			// change the cached list too.
			paperList = localList;

			PreferenceUtils.setPrefString(context, "paper_download_list_" + ZkgjApplication.getApplication().getIdCard(), JSON.toJSONString(paperList));
		}

	}
}
