/*
 * Lists search-result papers. Each row shows the title, download count, related profession and a
 * download button whose look depends on whether a file named after the title is already on
 * external storage. Tapping the button checks that the file name stays inside the public zkgj
 * folder, builds an encoded URL and queues the file with the system DownloadManager. It then
 * starts a thread that polls that download until it succeeds, fails or disappears, posting
 * progress and the finished state to the UI thread. Rows are reused through
 * ThesisSearchViewHolder, and the button's tag holds the row's current paper, which the click and
 * each posted update check.
 */
package com.ralveno.zkguanjia.module.faxian;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.http.response.Response000017;
import com.ralveno.zkguanjia.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索的列表Adapter
 */
public final class ThesisSearchAdapter extends BaseAdapter {
    /**
     * Rows in display order; addContent appends to it and clear empties it, and each is followed
     * by a redraw.
     */
    private List<Response000017.Paper> list;
    private Activity mActivity;

    public ThesisSearchAdapter(Activity activity) {
        this.list = new ArrayList<Response000017.Paper>();
        this.mActivity = activity;
    }

    /**
     * 添加content
     *
     * @param contents
     */
    public void addContent(List<Response000017.Paper> contents) {
        // Appends, so a new search needs clear first or its rows follow the old ones.
        this.list.addAll(contents);
        notifyDataSetChanged();
    }

    /**
     * 清空content
     */
    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Response000017.Paper getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Response000017.Paper content = getItem(position);
        final ThesisSearchViewHolder holder;
        // A new row gets a holder and one click listener, and recycled rows reuse both through the
        // row's tag. For that reason the listener reads the paper from the button's tag instead of
        // capturing content.
        if (convertView == null) {
            holder = new ThesisSearchViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.thesis_search_result_view, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_download_sum = (TextView) convertView.findViewById(R.id.tv_download_sum);
            holder.tv_profession_desc = (TextView) convertView.findViewById(R.id.tv_profession_desc);
            holder.download_status = (Button) convertView.findViewById(R.id.btn_download_status);
            holder.download_status.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The paper the row shows now; a recycled row shows another position's paper.
                    Response000017.Paper paper = (Response000017.Paper) v.getTag();
                    startDownload(holder, paper);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ThesisSearchViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(content.title);
        // Set on every bind, so the click and the progress updates see the paper the row shows
        // now.
        holder.download_status.setTag(content);
        holder.tv_download_sum.setText(String.format(
                mActivity.getResources().getText(R.string.download_sum).toString(), content.downloadCount));
        holder.tv_profession_desc.setText(String.format(
                mActivity.getResources().getText(R.string.related_profession).toString(), content.profession));
        // FileUtil looks in the zkgj folder at the root of external storage for a file named after
        // the title.
        final boolean isExists = FileUtil.isFileExists(Environment.getExternalStorageDirectory() + "/zkgj",
                content.title);
        // getView runs on the UI thread, where runOnUiThread runs the update at once, so the
        // button shows its state before the row is returned.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                refreshDownloadedView(mActivity, holder.download_status, isExists);
            }
        });
        return convertView;
    }

    /**
     * 刷新下载按钮
     *
     * @param context
     * @param button
     * @param downloaded
     */
    public void refreshDownloadedView(Context context, Button button, boolean downloaded) {
        // Both branches set the background, text color, text and right icon, so a recycled button
        // never keeps part of the other state's look.
        if (downloaded) {
            button.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            button.setTextColor(context.getResources().getColor(R.color.green));
            button.setText(context.getResources().getString(R.string.thesis_downloaded));
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(
                    R.drawable.find_thesis_icon_downloaded), null);
        } else {
            button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_border));
            button.setTextColor(context.getResources().getColor(R.color.title_color_orange));
            button.setText(context.getResources().getString(R.string.download_immediately));
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(
                    R.drawable.find_thesis_to_download), null);
        }
    }

    private void updateDownloadedCount() {
    }

    /**
     * @param viewHolder
     * @param paper
     */
    private void startDownload(final ThesisSearchViewHolder viewHolder, final Response000017.Paper paper) {
        // The file is saved as the title plus ".doc"; when that name would land outside the zkgj
        // folder, the tap does nothing.
        String fileName = paper.title + "." + "doc";
        if (!isInsideDownloadDir(fileName)) {
            return;
        }
        String url = null;
        // For example, the path "a b/c.doc" encodes to "a+b%2Fc.doc"; then "+" becomes "%20" and
        // "%2F" becomes "/", giving "a%20b/c.doc".
        try {
            // Each segment of the path is encoded, keeping "/" and writing a space as "%20".
            url = "https://paper-files.example/" + URLEncoder.encode(paper.url, "UTF-8").replace("+", "%20").replace("%2F", "/");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Java always supports UTF-8, so this fallback to the raw path is not reached in
            // practice.
            url = "https://paper-files.example/" + paper.url;

        }
        Log.d("url====", "" + url);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(mActivity.getResources().getString(R.string.thesis_download_title));
        request.allowScanningByMediaScanner();
        request.setAllowedOverRoaming(true);
        // Saves into the public zkgj folder of external storage, the same folder
        // isInsideDownloadDir checks.
        request.setDestinationInExternalPublicDir("zkgj", fileName);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        final DownloadManager manager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id from enqueue is what the polling thread filters its queries by.
        final long downloadId = manager.enqueue(request);
        // Poll the download status on a background thread
        new Thread(new Runnable() {
            public void run() {
                boolean downloading = true;
                // The loop ends when the status reads STATUS_SUCCESSFUL or STATUS_FAILED, or when
                // the download is removed (for example cancelled from the notification).
                while (downloading) {
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);
                    // Each pass runs a fresh query and closes its cursor, both on the break and at
                    // the end of the pass.
                    Cursor cursor = manager.query(q);
                    if (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                        cursor.close();
                        break;
                    }
                    int bytes_downloaded = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    // The total size is known only once the server reports it. Until then the test
                    // below skips the progress update and avoids dividing by zero.
                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    Log.d("tetete====", "" + bytes_total);
                    if (bytes_total > 0) {
                        // The 100L makes the product a long so large files don't overflow int, and
                        // the division truncates: 512 of 2048 bytes gives 25, and 1999 of 2000
                        // gives 99.
                        final double dl_progress = (bytes_downloaded * 100l) / bytes_total;

                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // Only while the row still shows this paper; scrolling may have
                                // rebound it to another.
                                if (viewHolder.download_status.getTag() != paper) {
                                    return;
                                }
                                viewHolder.download_status.setBackgroundColor(mActivity.getResources().getColor(
                                        R.color.title_color_orange));
                                viewHolder.download_status.setTextColor(mActivity.getResources().getColor(R.color.white));
                                viewHolder.download_status.setText(
                                        String.format(mActivity.getString(R.string.download_progress), (int) dl_progress)
                                                + "%");
                            }
                        });
                    }
                    // Success ends the loop after this pass and switches the row to the downloaded
                    // look, again only if the row still shows this paper.
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        downloading = false;
                        // 下载成功后显示已下载状态
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (viewHolder.download_status.getTag() != paper) {
                                    return;
                                }
                                refreshDownloadedView(mActivity, viewHolder.download_status, true);
                            }
                        });
                    }
                    statusMessage(cursor);
                    cursor.close();
                }
            }
        }).start();
    }

    /**
     * getCanonicalFile resolves ".." and links, so a title like "../x" ends up outside base and
     * fails the prefix test. Appending the separator keeps a sibling such as "zkgj2/x.doc" from
     * passing. Any IOException counts as outside.
     */
    private boolean isInsideDownloadDir(String fileName) {
        try {
            File base = Environment.getExternalStoragePublicDirectory("zkgj").getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Maps the cursor's current status to a short English message; any other value gives the last
     * text.
     */
    private String statusMessage(Cursor c) {
        String msg;
        switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            case DownloadManager.STATUS_FAILED:
                msg = "Download failed!";
                break;
            case DownloadManager.STATUS_PAUSED:
                msg = "Download paused!";
                break;
            case DownloadManager.STATUS_PENDING:
                msg = "Download pending!";
                break;
            case DownloadManager.STATUS_RUNNING:
                msg = "Download in progress!";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                msg = "Download complete!";
                break;
            default:
                msg = "Download is nowhere in sight";
                break;
        }
        return (msg);
    }

}
