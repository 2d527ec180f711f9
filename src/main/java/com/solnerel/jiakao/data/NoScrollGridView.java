/*
 * Measures with an almost unbounded AT_MOST height while keeping the given width.
 */
package com.solnerel.jiakao.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 
 * 自定义GridView，包含ScrollView时使用，解决GridView显示不全的问题 
 */  
public class NoScrollGridView extends GridView {  
  
    public NoScrollGridView(Context context) {  
        super(context);  
    }  
  
    public NoScrollGridView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits,
        // because the top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(  
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }  
  
}
