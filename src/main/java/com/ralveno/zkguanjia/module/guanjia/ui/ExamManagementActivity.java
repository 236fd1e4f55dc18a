/*
 * Shows a list of exam registration records with expandable details, a single default mark, and
 * add and edit flows through NewKaojiActivity. All rows read and write one static list, kaojis,
 * which the inner adapter seeds when it is built and which onActivityResult updates from the Kaoji
 * returned under ITEM. The add button and each row's edit button start NewKaojiActivity for a
 * result with different request codes. The returned record is then appended or written back at the
 * POS index, and the adapter is told to redraw. Row state such as which record is default or
 * expanded lives on the Kaoji objects rather than on the views, so recycled rows redraw correctly.
 */
package com.ralveno.zkguanjia.module.guanjia.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.guanjia.bean.Kaoji;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.NewKaojiActivity;

import java.util.LinkedList;

/**考籍管理
 */
public class ExamManagementActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * Intent extra key under which a Kaoji record travels to and from NewKaojiActivity.
     */
    public static final String ITEM = "item";
    /**
     * Intent extra key for the list index of the record being edited; onActivityResult falls back
     * to 0 when it is absent.
     */
    public static final String POS = "position";
    /**
     * Request code for the add flow; onActivityResult appends the returned record when it sees
     * this code.
     */
    public static final int ADDITEM_REQUESTECODE = 1;
    /**
     * Request code for the edit flow; onActivityResult replaces the record at the returned
     * position.
     */
    public static final int EDITITEM_REQUESTECODE = 2;
    public static final int ADDITEM_FORRESULT = 3;
    public static final int EDITITEM_FORRESULT = 4;
    public static final  String TITLE = "title";
    public static final String CONTENT = "content";
    private TextView mTitle;
    private ListView mListView;
    private TextView mRight;
    private ImageView back;
    private Adapter mAdapter;
    /**
     * Static, so the list outlives this activity instance and is shared by every instance; the
     * Adapter constructor clears and refills it, so entries added earlier are dropped whenever the
     * screen is rebuilt.
     */
    static LinkedList<Kaoji> kaojis = new LinkedList<Kaoji>();

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_exam_management;
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(getString(R.string.kaoji));

        mListView = (ListView)findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        mRight  = (TextView)findViewById(R.id.right);
        mRight.setOnClickListener(this);
        // Building the adapter here resets kaojis to its seed data, so this must run before
        // anything reads the list.
        mAdapter = new Adapter(this);
        mListView.setAdapter(mAdapter);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right:{
                Intent intent = new Intent(ExamManagementActivity.this, NewKaojiActivity.class);
                intent.putExtra(TITLE,"添加考籍");
                startActivityForResult(intent,ADDITEM_REQUESTECODE);
            }break;
            case R.id.back:{
                finish();
            }break;
            case R.id.listview:{
                mAdapter.notifyDataSetChanged();
            }break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 取消返回时没有数据
        if (data == null){
            return;
        }
        if (requestCode == ADDITEM_REQUESTECODE){
            Kaoji kaoji = (Kaoji) data.getSerializableExtra(ITEM);
            kaojis.add(kaoji);
            mAdapter.notifyDataSetChanged();
        }
        if (requestCode == EDITITEM_REQUESTECODE){
            Kaoji kaoji = (Kaoji) data.getSerializableExtra(ITEM);
            // If POS is missing, the edit overwrites the first record; an index outside 0..size-1
            // makes set throw IndexOutOfBoundsException.
            int pos = data.getIntExtra(POS,0);
            kaojis.set(pos,kaoji);
            mAdapter.notifyDataSetChanged();
        }
    }

    class Adapter extends BaseAdapter{

        private Context context;
        public Adapter(Context context){
            // Clears whatever the static list held, then inserts seven identical sample records
            // and marks only the first as default, so exactly one default exists at start.
            kaojis.clear();
            for (int i = 0;i<7;i++){
                Kaoji kaoji = new Kaoji("929384829342","张三","329842939842","独立本科","(0144)中南财经政法大学","(990052)会计(注册会计师方向)",false);
                kaojis.add(i,kaoji);
            }
            kaojis.get(0).isDefaulted = true;
            this.context = context;
        }
        @Override
        public int getCount() {
            return kaojis.size();
        }

        @Override
        public Object getItem(int position) {
            return kaojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView( final int pos, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // Inflates a row and caches its child views in a ViewHolder only when no recycled view
            // is offered; a recycled row reuses the holder from its tag, so every field below must
            // be reset for the current position.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.exam_manager_list_item, null);
                holder = new ViewHolder();
                holder.ticketTv = (TextView)convertView.findViewById(R.id.ticket_number);
                holder.nameTv = (TextView)convertView.findViewById(R.id.name);
                holder.idTv = (TextView)convertView.findViewById(R.id.id);
                holder.levelTv = (TextView)convertView.findViewById(R.id.level);
                holder.collegeTv = (TextView)convertView.findViewById(R.id.college);
                holder.professionTv = (TextView)convertView.findViewById(R.id.profession);
                holder.imageview = (ImageView)convertView.findViewById(R.id.scan);
                holder.viewGroup = (LinearLayout)convertView.findViewById(R.id.other_information);
                holder.setDefaultedTV = (TextView)convertView.findViewById(R.id.set_default);
                holder.defaultedTextView = (TextView)convertView.findViewById(R.id.defaulted);
                holder.editTv = (TextView)convertView.findViewById(R.id.edit);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.ticketTv.setText(kaojis.get(pos).ticket);
            holder.nameTv.setText(kaojis.get(pos).name);
            holder.idTv.setText(kaojis.get(pos).id);
            holder.levelTv.setText(kaojis.get(pos).level);
            holder.collegeTv.setText(kaojis.get(pos).college);
            holder.professionTv.setText(kaojis.get(pos).profession);

            //设为默认
            holder.setDefaultedTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every record's flag before setting this one keeps at most one
                    // default; notifyDataSetChanged then rebinds all rows so the old default's
                    // label is hidden.
                    for(int i =0;i<kaojis.size();i++){
                        kaojis.get(i).isDefaulted = false;
                    }
                    kaojis.get(pos).isDefaulted = true;
                    holder.defaultedTextView.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                }
            });

            //是否为默认
            if(kaojis.get(pos).isDefaulted){
                // Visibility is set in both branches because a recycled row may still show the
                // label from the record it last displayed.
                holder.defaultedTextView.setVisibility(View.VISIBLE);
            }else{
                holder.defaultedTextView.setVisibility(View.GONE);
            }
            //是否打开折叠布局
            if (kaojis.get(pos).isOpen){
                // Expanded state comes from the record's isOpen flag rather than from the view, so
                // it stays right after scrolling recycles this row.
                holder.viewGroup.setVisibility(View.VISIBLE);
                holder.imageview.setImageResource(R.drawable.up);
            }
            else{
                holder.viewGroup.setVisibility(View.GONE);
                holder.imageview.setImageResource(R.drawable.down);


            }

            holder.imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening a row first closes every other record, so only one row is expanded
                    // at a time; closing touches only this record. With row 0 open, opening row 2
                    // sets row 0's isOpen to false, and the rebind collapses row 0.
                    if(holder.viewGroup.getVisibility() == View.GONE){
                        for(int i =0;i<kaojis.size();i++){
                            kaojis.get(i).isOpen = false;
                        }
                        kaojis.get(pos).isOpen = true;
                        holder.viewGroup.setVisibility(View.VISIBLE);
                        ((ImageView) v).setImageResource(R.drawable.up);
                    }else{
                        kaojis.get(pos).isOpen = false;
                        holder.viewGroup.setVisibility(View.GONE);
                        ((ImageView) v).setImageResource(R.drawable.down);
                    }
                    notifyDataSetChanged();
                }
            });

            //编辑按钮
            holder.editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the current record and its index so that the result can be written
                    // back at the same position under EDITITEM_REQUESTECODE.
                    Intent intent = new Intent(ExamManagementActivity.this,NewKaojiActivity.class);
                    intent.putExtra(TITLE,"添加考籍");
                    intent.putExtra(ITEM,kaojis.get(pos));
                    intent.putExtra(POS,pos);
                    startActivityForResult(intent,EDITITEM_REQUESTECODE);
                }
            });
            return convertView;
        }
        class ViewHolder{
            TextView ticketTv;
            TextView nameTv;
            TextView idTv;
            TextView levelTv;
            TextView collegeTv;
            TextView professionTv;
            ImageView imageview;
            TextView defaultedTextView;
            LinearLayout viewGroup;
            TextView setDefaultedTV;
            TextView editTv;
        }

    }
}
