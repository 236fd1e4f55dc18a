/*
 * Holds the four views of one search-result row, kept as the row's tag so ThesisSearchAdapter can
 * rebind recycled rows.
 */
package com.ralveno.zkguanjia.module.faxian;

import android.widget.Button;
import android.widget.TextView;

public final class ThesisSearchViewHolder {
	//论文标题
	public TextView tv_title;
	//已下载数
	public TextView tv_download_sum;
	//相关专业描述
	public TextView tv_profession_desc;
	//下载状态
	public Button download_status;
}
