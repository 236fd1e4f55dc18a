/*
 * Pages through the paper list on the server with one reusable request whose keyword starts as the
 * application's default profession. freshData and loadMore set the page number and call loadData,
 * which posts the request. The parsed list goes to onFreshEnd or onLoadEnd, depending on which
 * call started the request. Each reply updates the application's remaining count, and a reply with
 * a list also updates downloadCount and the load-more flag. The callback must be set before the
 * first call, or replies are dropped.
 */
package com.ralveno.zkguanjia.module.faxian;

import android.content.Context;

import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000017;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000017;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.util.Utils;

import java.util.List;

public class PaperRemoteDataProvider {


    private Request000017 request000017;
    private Context context;
    private PaperRemoteCallBack paperRemoteCallBack;
    private boolean canLoadMore;

    /**
     * Server's count of downloaded papers from the last reply that held a list; PaperFragment
     * reads it in onFreshEnd.
     */
    public int downloadCount;

    public PaperRemoteDataProvider(Context context) {
        this.context = context;

        request000017 = new Request000017();
        request000017.keyword = ZkgjApplication.getApplication().getDefalutProfession();
    }

    public void setPaperRemoteCallBack(PaperRemoteCallBack paperRemoteCallBack) {
        this.paperRemoteCallBack = paperRemoteCallBack;
    }

    /**
     * Only changes the keyword for the next request; callers follow it with freshData so paging
     * restarts at page 1.
     */
    public void setSearchKey(String searchKey) {
        request000017.keyword = searchKey;
    }

    public void freshData() {

        request000017.pageNum = 1;
        loadData(true);
    }

    public void loadMore() {
        // The page number is advanced before the request, and stepped back when the request
        // fails.
        request000017.pageNum++;
        loadData(false);
    }

    private void loadData(final boolean isFresh) {
        ZkgjRequest.dispatchNetWork(context, "https://www.paper-app.example/app/thesis/service.do", request000017.toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String jsonObject) {
                Response000017 response000017 = Utils.fromJson(jsonObject, Response000017.class);
                // The remaining count is stored whenever a result exists, even if it has no list.
                if (response000017.result != null) {
                    ZkgjApplication.getApplication().setLunWenCIShu(response000017.result.surplusCount);
                }


                List<Response000017.Paper> papers = null;
                // Without a list, the previous downloadCount and load-more flag stay, and the
                // callback receives null just as on failure.
                if (response000017.result != null && response000017.result.list != null) {
                    PaperRemoteDataProvider.this.downloadCount = response000017.result.thesisDownloadCount;

                    papers = response000017.result.list;

                    canLoadMore = response000017.result.hasNextPage;
                }

                if (paperRemoteCallBack != null) {
                    if (isFresh) {
                        paperRemoteCallBack.onFreshEnd(papers);
                    } else {
                        paperRemoteCallBack.onLoadEnd(papers);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // For example, after page 3, loadMore asks for 4. If that fails, pageNum returns
                // to 3, so the next loadMore asks for 4 again.
                if (!isFresh) {
                    request000017.pageNum--;
                }
                if (paperRemoteCallBack != null) {
                    if (isFresh) {
                        paperRemoteCallBack.onFreshEnd(null);
                    } else {
                        paperRemoteCallBack.onLoadEnd(null);
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * False until a reply with a list says there is a next page.
     */
    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public interface PaperRemoteCallBack {
        public void onFreshEnd(List<Response000017.Paper> papers);

        public void onLoadEnd(List<Response000017.Paper> papers);
    }
}
