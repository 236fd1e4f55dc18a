/*
 * List adapter for papers the user has downloaded. setDownloadList swaps in a new list and
 * refreshes. getView reuses row views through a holder kept in the view tag and binds the title,
 * the word count and a readable size. Tapping a row marks the paper as downloaded and opens the
 * preview screen with the paper as an intent extra.
 */
package com.ralveno.zkguanjia.module.faxian;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.http.response.Response000017;
import com.ralveno.zkguanjia.module.common.view.BaseHolder;
import com.ralveno.zkguanjia.module.faxian.ui.PreviewActivity;

import java.util.List;

public class DownloadAdapter extends BaseAdapter {
    private List<Response000017.Paper> downloadList;
    private Context context;

    public void setDownloadList(List<Response000017.Paper> downloadList){
        this.downloadList=downloadList;
        notifyDataSetChanged();
    }
    public DownloadAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return downloadList==null?0:downloadList.size();
    }

    @Override
    public Response000017.Paper getItem(int position) {
        // Not null-checked; the list view asks only for positions below getCount, which is zero
        // while the list is null.
        return downloadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row returns id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Response000017.Paper paper=getItem(position);
        PaperDownloadHolder paperDownloadHolder;
        // A new row is inflated and its holder stored in the tag only once; recycled rows get
        // their holder back from the tag.
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_download_paper,parent,false);
            paperDownloadHolder=new PaperDownloadHolder(convertView);
            convertView.setTag(paperDownloadHolder);
        }else {
         paperDownloadHolder= (PaperDownloadHolder) convertView.getTag();
        }
        paperDownloadHolder.setData(paper);
        return convertView;
    }
    public class PaperDownloadHolder extends BaseHolder {

        private TextView titleTV,sizeTV,wordsTV;
        public PaperDownloadHolder(View rootView) {
            super(rootView);
            }

        @Override
        protected void initView() {
            titleTV=(TextView)findViewById(R.id.paper_title);
            sizeTV=(TextView)findViewById(R.id.paper_size);
            wordsTV=(TextView)findViewById(R.id.paper_word_num);
        }

        public void setData(final Response000017.Paper paper){
            titleTV.setText(paper.title);
            wordsTV.setText("字数："+paper.words);
            // The size is shown in the largest unit it reaches, using integer division: 800 shows
            // 800 Byte, 5000 shows 4 KB and 3500000 shows 3 MB.
            if (paper.size<1024){
                sizeTV.setText("大小："+paper.size+" Byte");
            }else if (paper.size<1024*1024){
                sizeTV.setText("大小："+paper.size/1024+" KB");
            }else {
                sizeTV.setText("大小："+paper.size/1024/1024+" MB");
            }

            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context,PreviewActivity.class);
                    // The flag is set on the same paper object the list holds, before it goes into
                    // the intent, so the adapter's item changes too.
                    paper.isDownload=true;
                    // PaperAdapter uses the same extra key, so both lists hand the paper to the
                    // preview screen the same way.
                    intent.putExtra("Response000017.Paper",paper);
                    context.startActivity(intent);
                }
            });
        }
    }
}
