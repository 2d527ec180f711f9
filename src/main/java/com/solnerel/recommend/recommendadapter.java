/*
 * Turns a list of recommendinfo into rows showing the name, the info and an icon. Icons are
 * fetched with ListImageLoader the first time a position is drawn, then kept in viewMap by
 * position, so later redraws of that position set the image at once.
 */
package com.solnerel.recommend;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnerel.jiakao.api.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class recommendadapter extends ArrayAdapter<recommendinfo>{
	private ListImageLoader imageLoader=new ListImageLoader();
	private Map<Integer, Drawable> viewMap = new HashMap<Integer, Drawable>();
	public recommendadapter(Activity ctx, List<recommendinfo> list) {
		super(ctx, 0, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			convertView = inflater.inflate(R.layout.rec_listitem, null);
			holder = new ViewHolder();
			holder.pname= (TextView) convertView.findViewById(R.id.pname);
			holder.pinfo= (TextView) convertView.findViewById(R.id.pinfo);
			holder.iconimg= (ImageView) convertView.findViewById(R.id.iconimg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		recommendinfo rec = getItem(position);
		holder.pname.setText(rec.getName());
		holder.pinfo.setText(rec.getInfo());
		// Records which position this recycled row now shows, so the callback does not paint a
		// late image on a row that has moved on. E.g. a view bound at 5 and reused for 12 gets
		// posi 12, so when the image for 5 arrives it is only cached under 5.
		holder.posi=position; 
        if (viewMap.get(position) != null) {
            holder.iconimg.setImageDrawable(viewMap.get(position));
        }else{
			imageLoader.loadDrawable(rec.getPicUrl(), position, new ListImageLoader.ImageCallback() {
	            @Override  
	            public void imageLoaded(Drawable imageDrawable, String imageUrl, int pos) {
	            	// A failed load is not cached, so that position is fetched again the next time
	            	// it is drawn.
	            	if(imageDrawable!=null){
	            		if(holder.posi==pos){
	                    	holder.iconimg.setImageDrawable(imageDrawable);
	            		}
	            		viewMap.put(pos, imageDrawable);
	            	}
	            }  
	        }); 
        }
		return convertView;
	}
	
	static class ViewHolder {
		TextView pname;
		TextView pinfo;
		ImageView iconimg;
		int posi;
	}
}
