/*
 * Keeps a lazily created singleton holding two palettes of six colors each, plus a static theme
 * index that picks which palette getColor reads. setTheme ignores indexes outside the palette
 * count. getColor returns gray for any color index outside 0 to getColorLen() minus 1.
 */
package com.ixrelor.moneytree.util;

import android.graphics.Color;

public class MTColorTheme {
	private static MTColorTheme mInstance = null;
	private static int mThemeIndex = 0;
	
	class MtColor{
		final int[] colors;
		public MtColor(int...color){
			colors = color;
		}
		
		public int get(int index){
			// An index past the end gives 0; negative indexes are not checked here, because
			// getColorByTheme filters them first.
			return (index < colors.length) ? colors[index] : 0;
		}
		
		public int getLen(){
			return (colors != null) ? colors.length : 0;
		}
	}
	
	public int getLen(){
		// Uses the first palette's length for every theme, so all palettes must have the same
		// number of colors.
		return ThemeColor[0].getLen();
	}
	
	public int getColorByTheme(int index){
		return (index >= 0 && index < MTColorTheme.getColorLen() && mThemeIndex < ThemeNum) ? ThemeColor[mThemeIndex].get(index) : getGray();
	}
	
	public final int ThemeNum;
	public MTColorTheme() {
		ThemeColor = new MtColor[] {
			new MtColor(Color.rgb(0xFF, 0xFF, 0xFF), Color.rgb(0xFF, 0xA2, 0x00), Color.rgb(0xFC, 0x34, 0x43), Color.rgb(0x0D, 0x98, 0xFA), Color.rgb(0x75, 0xC8, 0x08), Color.rgb(0x99, 0x99 ,0x99)),
			new MtColor(Color.rgb(0xFF, 0xFF, 0xFF), Color.rgb(0xFF, 0x85, 0x00), Color.rgb(0xAA, 0x00, 0x01), Color.rgb(0x01, 0x62, 0x1D), Color.rgb(0x00, 0x34, 0xDF), Color.rgb(0x99, 0x99 ,0x99))
		};
		ThemeNum = ThemeColor.length;
	}

	private static MTColorTheme getInstance() {
		return (mInstance == null) ? mInstance = new MTColorTheme() : mInstance;
	}

	public static int getThemeIndex(){
		return mThemeIndex;
	}

	public static void setTheme(int index) {
		// Example: setTheme(1) selects the second palette; setTheme(2) or setTheme(-1) leaves the
		// current index unchanged.
		mThemeIndex = (index >= 0 && index < getInstance().ThemeNum) ? index : mThemeIndex;
	}

	private final MtColor[] ThemeColor;

	public static int getColor(int index) {
		return getInstance().getColorByTheme(index);
	}
	
	public static int getColorLen(){
		return getInstance().getLen();
	}
	
	public static int getGray(){
		return Color.rgb(0x99, 0x99 ,0x99);
	}
}
