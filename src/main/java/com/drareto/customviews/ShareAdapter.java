/*
 * Backs a list of share entries for BKShareView. Each entry is a Map whose "des" value becomes the
 * caption and whose "logo" integer becomes the thumbnail's background resource. Rows reuse
 * recycled views through an ItemHolder kept in the view's tag. Each bind attaches a click listener
 * that reports the row position to the share view's listener.
 */
package com.drareto.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drareto.drareto.R;
import com.drareto.tools.AppUtils;

import java.util.List;
import java.util.Map;

public class ShareAdapter extends BaseAdapter {
	final BKShareView view;
	private Context context;
	private List items;

    public ShareAdapter(BKShareView view, Context context, List items) {
        super();
        this.view = view;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null? 0: items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder viewholder;
		if (convertView == null){
			// inflate a new convert view
			viewholder = new ItemHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.bkimagetextview, null, false);
			viewholder.thumbnail = (ImageView)convertView.findViewById(R.id.logo_imageView);
			viewholder.caption = (TextView)convertView.findViewById(R.id.shareTypeTextView);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ItemHolder)convertView.getTag();
		}
		
		// Each entry must be a Map with a non-null "des" value and an Integer "logo", or these
		// lines throw.
		Map item = (Map) items.get(position);
		String description = item.get("des").toString();
		int logoId = (Integer) item.get("logo");
        viewholder.thumbnail.setBackgroundResource(logoId);
        viewholder.caption.setText(description);
        // A fresh listener on each bind keeps a recycled row reporting its current position.
        viewholder.thumbnail.setOnClickListener(new ShareItemClickListener(this, position));
        viewholder.thumbnail.setOnTouchListener(AppUtils.darkenTouchListener);
		return convertView;
	}

}
