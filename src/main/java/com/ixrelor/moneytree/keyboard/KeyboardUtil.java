/*
 * Connects a custom StockKeyboardView, shown in a PopupWindow, to one registered EditText. The
 * keyboard view reports key presses, deletes, clears, show and hide requests and the submit key
 * through the StockKeyboardListener callbacks here. These callbacks edit the EditText's Editable
 * at its cursor, or pass the submit on to an optional OnKeyboardCommandListener. registerKeyBoard
 * must run before clear() or any key callback, because mEditText is set only there.
 */
package com.ixrelor.moneytree.keyboard;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.keyboard.StockKeyboardView.StockKeyboardListener;
import com.ixrelor.moneytree.keyboard.StockKeyboardView.VoiceCall;

public class KeyboardUtil implements StockKeyboardListener {

	private View mInnerView;
	private StockKeyboardView mKeyBoardView;
	private Context mContext;
	private EditText mEditText;
	private PopupWindow mKeyboardWindow;
	private final static int KEYBOARD_VIEW_ID = 1;
	private OnKeyboardCommandListener mCommandListener;
	
	
	public KeyboardUtil(Context context, View innerView) {
		
		mContext = context;
		mInnerView = innerView;
		
		initKeyboardWrapperView();
	}
	
	public void setCommandText(String text){
		mKeyBoardView.setSubmitText(text);
	}
	
	public void setCommandText(int resId){
		mKeyBoardView.setSubmitText(resId);
	}
	
	public void setOnCommandListener(OnKeyboardCommandListener listener){
		this.mCommandListener = listener;
	}
	
	/**
	 * Empties the EditText and then resets the keyboard view's own state, so registerKeyBoard must
	 * have been called first.
	 */
	public void clear(){
		mEditText.setText("");
		mKeyBoardView.clear();
	}
	
	private void initKeyboardWrapperView(){
		mKeyBoardView = new StockKeyboardView(mContext);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, KEYBOARD_VIEW_ID);
		mKeyBoardView.setLayoutParams(layoutParams);
		mKeyBoardView.setId(KEYBOARD_VIEW_ID);
		mKeyBoardView.setKeyboardListener(this);
		
		mKeyboardWindow = new PopupWindow(mKeyBoardView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// A non-null background lets the popup close on outside touches and the back key on older
		// Android releases.
		mKeyboardWindow.setBackgroundDrawable(new BitmapDrawable());

		// Being focusable lets the popup take the back key and touches instead of the window
		// underneath.
		mKeyboardWindow.setFocusable(true);
	}
	
	
	public void showKeyBoard(){
		onShowKeyboard();
	}
	
	public void registerKeyBoard(EditText edit){
		mKeyBoardView.registerKeyBoard(edit);
		mEditText = edit;
		// Tapping the field reopens the popup, and this replaces any click listener already set on
		// the EditText.
		edit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

				onShowKeyboard();
			}});
	}
	
	public void setFuncEnabled(boolean optional) {
		mKeyBoardView.setFuncEnabled(optional);
	}
	
	public void enableFunNow(boolean enabledNow) {
		mKeyBoardView.setEnabledSubmit(enabledNow);
	}
	
	@Override
	public void onKeyDown(String text) {
		Editable editable = mEditText.getText();
        // Text goes in at the selection start offset, so a selected range is kept and the text is
        // added before it.
        int start = mEditText.getSelectionStart();
        editable.insert(start, text);
	}

	@Override
	public void onHideKeyboard() {
		mKeyboardWindow.dismiss();
	}
	
	public boolean isKeyboardShow(){
		return mKeyboardWindow.isShowing();
	}

	@Override
	public void onShowKeyboard() {

		try {
			// Bottom and horizontal-center gravity with zero offsets pins the keyboard to the
			// bottom edge of the window that holds mInnerView.
			mKeyboardWindow.showAtLocation(mInnerView, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			
			// After showing, update() is called on every SDK level except 24.
			if (Build.VERSION.SDK_INT != 24) {
				mKeyboardWindow.update();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClear() {

		Editable editable = mEditText.getText();
        if (editable.length() > 0)
        {
            editable.delete(0, editable.length());
        }
	}
	
	public void cancelVoice() {
		mKeyBoardView.cancelVoice();
	}
	
	public void setVoiceCall(VoiceCall call) {
		mKeyBoardView.setVoiceCall(call);
	}

	@Override
	public void onDelete() {

		Editable editable = mEditText.getText();
        int start = mEditText.getSelectionStart();
        // Deletes the one character before the cursor, and does nothing at offset 0. For example,
        // with the cursor at 3 in "abcd", delete(2, 3) removes "c".
        if (start - 1 >= 0)
        {
            editable.delete(start - 1, start);
        }	
	}
	
	@Override
	public void onCommand() {
		// With no listener set, the submit key does nothing.
		if(mCommandListener != null){
			mCommandListener.onCommand();
		}
	}
	
	public static interface OnKeyboardCommandListener{
		public void onCommand();
	}
}
