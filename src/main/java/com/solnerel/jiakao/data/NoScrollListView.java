/*
 * Measures with an almost unbounded AT_MOST height, keeping the width it is given, so every row
 * counts toward its height.
 */
package com.solnerel.jiakao.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 
 * 自定义ListView，包含ScrollView时使用，解决ListView显示不全的问题 
 */  
public class NoScrollListView extends ListView {  
  
    public NoScrollListView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    @Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // The shift keeps the size within the bits a MeasureSpec leaves beside its two mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }  
}
