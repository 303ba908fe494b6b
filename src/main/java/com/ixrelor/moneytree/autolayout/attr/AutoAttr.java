package com.ixrelor.moneytree.autolayout.attr;

import android.view.View;

import com.ixrelor.moneytree.autolayout.AutoUtils;

/**
 * One view attribute given in design pixels. baseWidth and baseHeight are masks of attrVal()
 * values: an attribute whose value is in baseWidth scales with the screen width, one in baseHeight
 * with the screen height, and one in neither as defaultBaseWidth() says.
 */
public abstract class AutoAttr
{
    protected int pxVal;
    protected int baseWidth;
    protected int baseHeight;

    public AutoAttr(int pxVal, int baseWidth, int baseHeight)
    {
        this.pxVal = pxVal;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    public void apply(View view)
    {
        boolean byWidth;
        if ((baseWidth & attrVal()) != 0)
        {
            byWidth = true;
        } else if ((baseHeight & attrVal()) != 0)
        {
            byWidth = false;
        } else
        {
            byWidth = defaultBaseWidth();
        }
        execute(view, byWidth ? AutoUtils.getPercentWidthSize(pxVal)
                : AutoUtils.getPercentHeightSize(pxVal));
    }

    protected abstract int attrVal();

    protected abstract boolean defaultBaseWidth();

    protected abstract void execute(View view, int val);
}
