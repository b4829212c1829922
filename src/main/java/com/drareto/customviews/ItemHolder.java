/*
 * Holds an item's thumbnail and caption views, both starting null, together with the ShareAdapter
 * given at construction.
 */
package com.drareto.customviews;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
	final ShareAdapter adapter;
    public ImageView thumbnail;
    public TextView  caption;
    ItemHolder(ShareAdapter adapter){
    	this.adapter=adapter; 
    	thumbnail=null;
    	caption=null;
    }
    
}
