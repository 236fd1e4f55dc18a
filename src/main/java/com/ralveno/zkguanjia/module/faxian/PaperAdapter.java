/*
 * List adapter for the paper catalogue. setPapers replaces the list, addPapers appends a page and
 * updateDownload swaps in a changed paper with the same id, and each refreshes the view when it
 * changes data. getView reuses rows through a holder in the view tag and shows the title, download
 * count, major and a downloaded marker. A tap opens the preview screen with the paper as an extra.
 */
package com.ralveno.zkguanjia.module.faxian;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.http.response.Response000017;
import com.ralveno.zkguanjia.module.common.view.BaseHolder;
import com.ralveno.zkguanjia.module.faxian.ui.PreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class PaperAdapter extends BaseAdapter {
    private List<Response000017.Paper> papers;
    private Context context;

    public PaperAdapter(Context context){
        this.context=context;
    }

    public void setPapers(List<Response000017.Paper> papers){
        this.papers=papers;
        notifyDataSetChanged();
    }
    public void addPapers(List<Response000017.Paper> papers){
        // The list is created on first use so appending works before setPapers; with a null
        // argument this creates the empty list but does not refresh.
        if (this.papers==null){
            this.papers=new ArrayList<>();
        }
        if (papers!=null){
            this.papers.addAll( papers);
            notifyDataSetChanged();
        }

    }
    public void updateDownload(Response000017.Paper paper){
        if (papers!=null){
            for (int i=0;i<papers.size();i++){
                // Only the first paper with the same id is replaced, then the loop stops; when
                // none matches, nothing changes and there is no refresh.
                if (papers.get(i).id==paper.id){
                    papers.set(i,paper);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return papers==null?0:papers.size();
    }

    @Override
    public Response000017.Paper getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row returns id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaperHolder paperHolder;
        // The holder is built once per inflated row and read back from the tag when a row is
        // recycled.
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_paper,parent,false);
            paperHolder=new PaperHolder(convertView);
            convertView.setTag(paperHolder);
        }else {
            paperHolder= (PaperHolder) convertView.getTag();
        }
        paperHolder.setPapperBean(getItem(position));
        return convertView;
    }

    public class PaperHolder extends BaseHolder {

        private TextView titleTV,downloadCountTv,majorTV;
        private ImageView downloadFlagIV;
        public PaperHolder(View rootView) {
            super(rootView);

        }

        @Override
        protected void initView() {
            titleTV=(TextView)findViewById(R.id.paper_title);
            downloadCountTv=(TextView)findViewById(R.id.paper_download_num);
            majorTV=(TextView)findViewById(R.id.paper_major);
            downloadFlagIV=(ImageView)findViewById(R.id.paper_download_flag);
        }
        public void setPapperBean(final Response000017.Paper paper){
            titleTV.setText(paper.title);
            downloadCountTv.setText("下载"+paper.downloadCount);
            majorTV.setText("相关专业："+paper.profession);
            // The marker is set in both directions, so a recycled row never keeps the previous
            // paper's marker.
            downloadFlagIV.setVisibility(paper.isDownload?View.VISIBLE:View.GONE);
            // Each bind installs a new listener capturing the current paper, so a reused holder
            // opens the paper it now shows.
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context,PreviewActivity.class);
                    // Unlike DownloadAdapter, the paper's isDownload flag is passed as it stands.
                    intent.putExtra("Response000017.Paper",paper);
                    context.startActivity(intent);
                }
            });
        }
    }
}
