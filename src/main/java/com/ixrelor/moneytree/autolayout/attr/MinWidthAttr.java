/*
 * Wraps a minimum-width value for a view, applied through setMinimumWidth with width as the
 * default base. generate builds instances from a base flag, and getMinWidth reads a view's current
 * minimum back.
 */
package com.ixrelor.moneytree.autolayout.attr;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 控件最小宽度属性值封装类
 */
public class MinWidthAttr extends AutoAttr
{
    public MinWidthAttr(int pxVal, int baseWidth, int baseHeight)
    {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal()
    {
        return 8192;
    }

    @Override
    protected void execute(View view, int val)
    {
        view.setMinimumWidth(val);
    }

    @Override
    protected boolean defaultBaseWidth()
    {
        return true;
    }
    
    public static int getMinWidth(View view){
    	int result = 0;
    	
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
    		result = view.getMinimumWidth();
    	}else{
    		// The pre-Jelly Bean path reads the private field by reflection and returns 0 if that
    		// fails.
    		try {
    			Field v = View.class.getDeclaredField("mMinWidth");
    			v.setAccessible(true);
    			result =((Integer)v.get(view)).intValue();
    		} catch (Exception e) {
    		}
    	}
    	return result;
    }

    /**
     * Flag 1 passes 8192, the value attrVal returns, as baseWidth, flag 2 passes it as baseHeight,
     * and flag 3 passes neither; other flags return null.
     */
    public static MinWidthAttr generate(int val, int baseFlag)
    {
        MinWidthAttr attr = null;
        switch (baseFlag)
        {
        case 1:
            attr = new MinWidthAttr(val, 8192, 0);
            break;
        case 2:
            attr = new MinWidthAttr(val, 0, 8192);
            break;
        case 3:
            attr = new MinWidthAttr(val, 0, 0);
        }
        return attr;
    }
}
