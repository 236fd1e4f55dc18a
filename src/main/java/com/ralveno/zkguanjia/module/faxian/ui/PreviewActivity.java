/*
 * Shows one paper handed over in the starting intent (title, download count, related profession
 * and the remaining download count) and loads an HTML preview of it from the server into a
 * WebView. The main button either opens a local .doc copy, when the paper is marked as downloaded,
 * or fetches a download URL, queues the file with DownloadManager and polls its status on a
 * background thread. On success the paper is updated, saved locally and posted on EventBus as a
 * DownloadEvent, and the button switches to opening the file. The existence check and the download
 * destination both build the file name with docFileName under the zkgj directory, so the path
 * checked matches the path written.
 */
package com.ralveno.zkguanjia.module.faxian.ui;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.highlight.HighLight;
import com.ralveno.zkguanjia.highlight.position.OnBaseCallback;
import com.ralveno.zkguanjia.highlight.shape.RectLightShape2;
import com.ralveno.zkguanjia.http.request.Request000034;
import com.ralveno.zkguanjia.http.request.Request000053;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000000;
import com.ralveno.zkguanjia.http.response.Response000017;
import com.ralveno.zkguanjia.http.response.Response000034;
import com.ralveno.zkguanjia.http.response.Response000053;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.DownloadEvent;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.util.CustomDialog;
import com.ralveno.zkguanjia.util.PreferenceUtils;
import com.ralveno.zkguanjia.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

public class PreviewActivity extends BaseActivity {
	
    private TextView tv_title;
    private TextView tv_cont;
    private TextView tv_zhuanye;
    private TextView tv_download;
    private TextView tv_preview;
    private TextView tv_canDownland;
    private TextView tv_preview_des;
    /**
     * Read from the intent extra in initView and may be null, in which case the paper views stay
     * empty and the button gets no listener; the download thread later changes its count, flag and
     * size in place.
     */
    private Response000017.Paper paper;
    private WebView wv_preview;
    
	@Override
	protected int setContentViewResId() {
		return R.layout.activity_preview;
	}

	@Override
	protected void initView() {
		ZkgjTitleView titleView = (ZkgjTitleView) findViewById(R.id.title_view);
		titleView.addFinishAction(this);
		titleView.setTitle("论文预览");
		
		// The extra key must match the one the caller used when putting the Serializable paper.
		paper = (Response000017.Paper) getIntent().getSerializableExtra(
				"Response000017.Paper");
		wv_preview = (WebView) findViewById(R.id.wv_preview);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_cont = (TextView) findViewById(R.id.tv_cont);
		tv_zhuanye = (TextView) findViewById(R.id.tv_zhuanye);
		tv_download = (TextView) findViewById(R.id.tv_download);
		tv_canDownland = (TextView) findViewById(R.id.tv_canDownland);
		tv_preview = (TextView) findViewById(R.id.tv_preview);
		tv_preview_des = (TextView) findViewById(R.id.preview_des);
		
		// Enabled before getYvLan runs, so any script in the preview HTML it loads can run.
		wv_preview.getSettings().setJavaScriptEnabled(true);
		
		if (null != paper) {
			tv_title.setText(paper.title);
			tv_cont.setText("下载:" + paper.downloadCount + "次");
			tv_zhuanye.setText("相关专业:" + paper.profession);
			// The click action follows the saved flag: a downloaded paper opens the local file,
			// any other paper starts the URL request and download.
			if(paper.isDownload) {
				tv_download.setText("全文浏览");
				tv_download.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						checkFile();
					}
				});
			} else {
				tv_download.setText("立即下载");
				tv_download.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getDownloadURL();
					}
				});
			}
			
			// The remaining count comes from the application object; getDownloadURL refreshes it
			// from each server reply.
			tv_canDownland.setText(Html.fromHtml("<font size=\"3\" color=\"#959595\">可下载数:</font><font size=\"3\" color=\"#f78b00\">" + ZkgjApplication.getApplication().getLunWenCIShu()+ "</font>"));
			getYvLan();//预览
			// The "lunwen" preference defaults to true and is cleared before the guide is shown,
			// so the highlight appears on the first visit only.
			if(PreferenceUtils.getPrefBoolean(this, "lunwen", true)){
				PreferenceUtils.setPrefBoolean(this, "lunwen", false);
				HighLight mHightLight = new HighLight(this)
				.anchor(findViewById(R.id.ll_main))
				.addHighLight(tv_download, R.layout.hud_lunwen,
						new OnBaseCallback(1.0f) {
							@Override
							public void getPosition(float rightMargin,
									float bottomMargin,
									RectF rectF,
									HighLight.MarginInfo marginInfo) {
								// Puts the hint just below the button: its top margin is the
								// button's bottom edge (top plus height) plus the callback's
								// offset.
								marginInfo.topMargin = rectF.top + rectF.height() + offset;
								
							}
						  },new RectLightShape2(this,0,0,0,0));
				mHightLight.show();	
			}
		}
		
		// Pieces are appended in the order the groups are listed; groups with other names add
		// nothing, and an empty list leaves the description empty.
		if(null != ZkgjApplication.getApplication().getUserGroups() ) {
			StringBuilder stringBuilder = new StringBuilder();
			for(Response000000.UserGroup ug : ZkgjApplication.getApplication().getUserGroups()) {
				if("试学学员".equals(ug.name)) {
					stringBuilder.append("试学学员可下载").append(ug.thesisCount).append("篇");
				} else if ("认证学员".equals(ug.name)) {
					stringBuilder.append("，认证学员可下载").append(ug.thesisCount).append("篇");
				} else if ("VIP学员".equals(ug.name)) {
					stringBuilder.append("，VIP学员").append(ug.thesisCount).append("篇");
				}
			}
			tv_preview_des.setText(stringBuilder.toString());
		}
	}
	
	 /**
	  * Opens the stored copy with ACTION_VIEW as a Word document; if the file is gone, a dialog
	  * offers to download again through getDownloadURL.
	  */
	 private void checkFile() {
		 File file =new File(Environment.getExternalStorageDirectory()+"/zkgj/" + docFileName(paper.title));
		 if(file.exists()) {
			 Intent intent = new Intent(Intent.ACTION_VIEW);  
             intent.addCategory(Intent.CATEGORY_DEFAULT);  
             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             Uri uri = Uri.fromFile(file);  
             intent.setDataAndType(uri, "application/msword");
	         try {
	             startActivity(intent);
	         } catch (RuntimeException ex) {
	             // 手机上没有能打开Word文档的程序
	             ex.printStackTrace();
	         }
		 } else {
		 	 CustomDialog.Builder builder = new CustomDialog.Builder(this);
	            builder.setMessage("当前文件被删除或者无法找到，是否重新下载？");
	            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                    getDownloadURL();
	                }
	            });
	            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });
	            builder.create().show();
		 }
	 }

	@Override
	protected void initData() {
		
	}

	/**
	 * String.valueOf turns a null title into "null", and both kinds of slash become underscores so
	 * the title cannot add directories, e.g. "A/B\C" gives "A_B_C.doc".
	 */
	private static String docFileName(String title) {
		return String.valueOf(title).replace('/', '_').replace('\\', '_') + ".doc";
	}
	
	/**
	 * Builds the full URL, queues the request and starts a thread that polls the queued download
	 * until it succeeds, fails or is removed, updating the button from the UI thread.
	 */
	private void startDownload(String url) {
        String urls;
        try {
            // Each segment of the server path is encoded, keeping '/' and writing a space as %20,
            // e.g. "x/y z.doc" gives "x/y%20z.doc".
            urls = "https://files.thesis-portal.example/" + URLEncoder.encode(url, "UTF-8").replace("+", "%20").replace("%2F", "/");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // The fallback joins the raw, unencoded path to the host.
            urls = "https://files.thesis-portal.example/" + url;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urls));
        request.setTitle(getResources().getString(R.string.thesis_download_title));
        request.allowScanningByMediaScanner();
        request.setAllowedOverRoaming(true);
        // Saves under the public zkgj directory with the same name checkFile looks for.
        request.setDestinationInExternalPublicDir("zkgj", docFileName(paper.title));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        final DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The returned id is the only link to this download; every poll below filters on it.
        final long downloadId = manager.enqueue(request);
        // 轮询下载进度，直到下载完成
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean downloading = true;
                // Paused, pending and running states keep the loop going; only success clears the
                // flag, and a missing or failed row breaks out.
                while (downloading) {
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);
                    Cursor cursor = manager.query(q);
                    // A download removed (e.g. cancelled from the notification) or failed ends the
                    // polling, and the button is enabled again so the user can retry.
                    if (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                        cursor.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_download.setEnabled(true);
                            }
                        });
                        break;
                    }
                    int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    final int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    Log.d("tetete====", bytes_total+"");
                    // The total is not positive until the size is known, and skipping those polls
                    // avoids dividing by zero.
                    if(bytes_total > 0){
                        // Integer division drops the fraction before the cast, e.g. 512 of 2048
                        // bytes gives 51200 / 2048 = 25.
                        final double dl_progress = (bytes_downloaded * 100) / bytes_total;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_download.setText(String.format(getString(R.string.download_progress), (int) dl_progress) + "%");
                            }
                        });
                    }

                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        downloading = false;
                        // Views and the shared paper are changed only on the UI thread; the saved
                        // copy and the posted event carry the new count, flag and size.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_download.setEnabled(true);
                                tv_download.setText("全文浏览");
                                paper.downloadCount++;
                                paper.isDownload = true;
                                paper.size = bytes_total;
                                tv_cont.setText("下载:" + paper.downloadCount + "次");
                                Response000017.Paper.saveLocal(PreviewActivity.this, paper);
                                EventBus.getDefault().post(new DownloadEvent(paper));
                                tv_download.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        checkFile();
                                    }
                                });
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
     * Maps the row's status column to an English message; any status outside the five handled ones
     * gets the default text.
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


    /**
     * Asks the server for a download URL for this paper id; a successful parse stores the new
     * remaining count, shows it and hands the URL to startDownload.
     */
    private void getDownloadURL() {
        // Disabled while the URL is fetched and the file downloads; it is enabled again when the
        // request fails or the download ends.
        tv_download.setEnabled(false);
        Request000034 request000034 = new Request000034();
        request000034.id = paper.id;
        ZkgjRequest.dispatchNetWork(this, "https://www.thesis-portal.example/app/thesis/service.do", request000034.toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String jsonObject) {
                Response000034 response000034 = Utils.fromJson(jsonObject, Response000034.class);
                if (null != response000034) {
                    ZkgjApplication.getApplication().setLunWenCIShu(response000034.result.surplusCount);
                    tv_canDownland.setText(Html.fromHtml("<font size=\"3\" color=\"#959595\">可下载数:</font><font size=\"3\" color=\"#f78b00\">" + ZkgjApplication.getApplication().getLunWenCIShu() + "</font>"));
                    startDownload(response000034.result.url);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Re-enables the button so the user can try again after the request fails.
                tv_download.setEnabled(true);
            }

            @Override
            public void onFinish() {

            }
        });
    }
    
    /**
     * Requests the preview HTML for this paper id; the WebView is shown only when the reply parses
     * and its result is non-empty, and failures leave it as the layout sets it.
     */
    private void getYvLan() {
    	  Request000053 request000053 = new Request000053();
          request000053.id = paper.id;
          ZkgjRequest.dispatchNetWork(this, "https://www.thesis-portal.example/app/thesis/service.do", request000053.toJson(), new ZkgjResponses() {
              @Override
              public void onSuccess(String jsonObject) {
            	  Response000053 response000053 = Utils.fromJson(jsonObject, Response000053.class);
                  if(null != response000053 && !TextUtils.isEmpty(response000053.result)) {
                	  // A null base URL loads the HTML as data with no site origin behind it.
                	  wv_preview.loadDataWithBaseURL(null, response000053.result, "text/html",  "utf-8", null);
                	  wv_preview.setVisibility(View.VISIBLE);
                  }
              }
              @Override
              public void onFailure(int errorCode, String msg) {

              }

              @Override
              public void onFinish() {

              }
          });
    }
}
