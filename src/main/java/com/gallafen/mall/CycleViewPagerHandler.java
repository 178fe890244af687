/*
 * Android Handler subclass that only stores the Context passed to its constructor.
 */
package com.gallafen.mall;

import android.content.Context;
import android.os.Handler;

/**循环 控制器 代码实体*/
public class CycleViewPagerHandler extends Handler {
	Context context;   
	/**构建控制器*/
	public CycleViewPagerHandler(Context context){
		this.context=context;
	}
}
