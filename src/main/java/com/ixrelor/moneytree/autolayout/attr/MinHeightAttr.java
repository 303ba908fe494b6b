/*
 * Wraps a minimum-height value for a view. generate builds an instance from a base flag, execute
 * applies a size through setMinimumHeight and drops any exception, and getMinHeight reads the
 * current minimum back.
 */
package com.ixrelor.moneytree.autolayout.attr;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 控件最小高度属性值封装类
 */
public class MinHeightAttr extends AutoAttr
{
    public MinHeightAttr(int pxVal, int baseWidth, int baseHeight)
    {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal()
    {
        return 32768;
    }

    @Override
    protected boolean defaultBaseWidth()
    {
        return false;
    }

    @Override
    protected void execute(View view, int val)
    {
        try
        {
            view.setMinimumHeight(val);
        } catch (Exception e)
        {
        }
    }

    /**
     * Flag 1 passes 32768 (1 << 15, the same as attrVal) as baseWidth, flag 2 passes it as
     * baseHeight, and flag 3 passes neither; any other flag returns null.
     */
    public static MinHeightAttr generate(int val, int baseFlag)
    {
        MinHeightAttr attr = null;
        switch (baseFlag)
        {
        case 1:
            attr = new MinHeightAttr(val, 1 << 15, 0);
            break;
        case 2:
            attr = new MinHeightAttr(val, 0, 1 << 15);
            break;
        case 3:
            attr = new MinHeightAttr(val, 0, 0);
        }
        return attr;

    }
    
    public static int getMinHeight(View view){
    	int result = 0;
    	
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
    		result = view.getMinimumHeight();
    	}else{
    		try {
    			// Before Jelly Bean there is no public getter, so the private View field is read
    			// by reflection; a failure leaves the result 0.
    			Field v = View.class.getDeclaredField("mMinHeight");
    			v.setAccessible(true);
    			result =((Integer)v.get(view)).intValue();
    		} catch (Exception e) {
    		}
    	}
    	return result;
    }
}
