/*
 * Supplies a grid of service cells, each showing the label at its position and, when an image id
 * array was given, the drawable resource at the same index. The label-only constructor leaves
 * images unset, so icons keep whatever the layout itself provides.
 */
package com.ralveno.zkguanjia.module.guanjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;

public class ServiceItemGridAdapter extends BaseAdapter{
	private String[] services;
	/**
	 * Parallel to services by index; null when the label-only constructor was used.
	 */
	private int[] imageId;
	private Context context;
	public ServiceItemGridAdapter(Context context,String[] service) {
		this.context = context;
		services = service;
		
		
	}

	public ServiceItemGridAdapter(Context context, String[] service, int[] imgs) {
		this(context,service);
		imageId = imgs;
	}

	@Override
	public int getCount() {
		return services.length;
	}

	@Override
	public Object getItem(int position) {
		return services[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			//通过LayoutInflater将xml文件转换为View
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_service_item, null);
			
			holder.icon = (ImageView) convertView.findViewById(R.id.img_service);
			holder.name = (TextView) convertView.findViewById(R.id.txt_service);
			
			//给convertView设置Tag
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(services[position]);
		// Only the labels set the cell count, so imageId is read at the same position; without it
		// the icon is left untouched.
		if (imageId != null) {
			holder.icon.setImageResource(imageId[position]);
		}
		return convertView;
	}
	
	private static final class ViewHolder{
		private TextView name;
		public ImageView icon;
	}
}
