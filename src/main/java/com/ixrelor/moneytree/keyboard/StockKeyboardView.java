/*
 * Builds an on-screen keyboard for entering stock codes entirely in code: a digit pad with prefix
 * shortcuts, a QWERTY letter pad, a speaker header bar and a full-panel voice screen. Every key
 * carries a view tag, and one click handler turns integer tags into either a function action or a
 * one-character string passed to the StockKeyboardListener. The prefix shortcuts carry string tags
 * and go through their own listener. onUpdateKeyboard swaps which panels are children of this
 * vertical layout, tracking the visible pad in two flags so the voice screen can return to the
 * same pad. A target EditText must be attached with registerKeyBoard before delete keys are used,
 * since they read its text, and both submit buttons are enabled or greyed together.
 */
package com.ixrelor.moneytree.keyboard;

import static com.ixrelor.moneytree.MTMyActivity.GP;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.MTBitmapUtil;
import com.ixrelor.moneytree.view.RepeatButton;

/**
 * Acts as its own click, list-item and repeat listener, so most keys built below route back into
 * onClick, onItemClick or onRepeat.
 */
public class StockKeyboardView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
		RepeatButton.OnRepeatListener {

	private Context mContext;
	private StockKeyboardListener mKeyListener;
	private EditText mEditText;

	/**
	 * Holds the two submit keys: index 0 is on the letter pad and index 1 on the digit pad; both
	 * are filled during initLayout and always updated together.
	 */
	private TextView[] mSubmitBtns;
	private LinearLayout mLatinKeyboard;
	private LinearLayout mNumbericKeyboard;
	/**
	 * Bar shown above whichever pad is visible, with the tap-to-speak image between two labels.
	 */
	private LinearLayout mHeadSpeaker;
	/**
	 * Full-width white panel shown on its own, in place of header and pads, while voice mode is
	 * on.
	 */
	private RelativeLayout mSpeakerLayout;

	/**
	 * Screen size in pixels, read once when the view is built.
	 */
	private int mDisplayWidth;
	private int mDisplayHeight;
	private boolean mEnabled = true;// 是否允许提交
	private int mInputType;// 调用registerKeyBoard方法前的inputType
	/**
	 * After onUpdateKeyboard(true) runs, mbShowKeyBoard is false and mbIsNumberic is true exactly
	 * when the digit pad is on screen; onUpdateKeyboard(false) sets mbShowKeyBoard back to true.
	 */
	private boolean mbShowKeyBoard = true;// 初始化键盘的时候显示键盘
	private boolean mbIsNumberic = false;// 初始化键盘的时候显示数字键盘

	/**
	 * Function-key codes stored as view tags; they are negative so they never clash with the digit
	 * tags 0 to 9 or with the character codes used as tags on letter and space keys.
	 */
	public class MTKeyCode {
		public static final int KEY_DELETE = -1;
		public static final int KEY_HIDE = -2;
		public static final int KEY_CLEAR = -3;
		public static final int KEY_MODE = -4;
		public static final int KEY_SUBMIT = -5;
		public static final int VOICE_MODE = -6;
		public static final  int SPEAKER_MODE = -7;
	}

	private static final int BUTTON_WIDTH = 96;
	private static final int BUTTON_HEIGHT = 85;

	// 按钮之间的间距
	private static final int BUTTON_MARGIN = 4;
	private static final int BUTTON_MARGIN_FIX = -2;

	private static final int LATIN_TEXT_SIZE = 70;
	private static final int LATIN_BUTTON_PADDING = 10;

	private static final float TEXT_SIZE = 24;

	/**
	 * Overlay on the speaker image whose alpha is pulsed by mAnimSpeakMask while the voice panel
	 * is visible.
	 */
	private ImageView mSpeakerMask;
	private ObjectAnimator mAnimSpeakMask;

	public StockKeyboardView(Context context) {
		super(context);
		initLayout(context);

	}

	public StockKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	/**
	 * Voice callbacks; this view calls voiceStart when the header speaker image is tapped.
	 */
	public interface VoiceCall {
		void voiceStart();

		void voiceEnd(boolean shouldCancel);

		void voiceResult(String input, boolean result);
	}

	private VoiceCall mVoiceCall;

	public void setVoiceCall(VoiceCall call) {
		mVoiceCall = call;
	}

	private void initDisplayMetrics() {
		mDisplayWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		mDisplayHeight = mContext.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Order matters: the submit buttons exist only after both pad builders run, so
	 * setEnabledSubmit must follow them, and onUpdateKeyboard cancels mAnimSpeakMask, which
	 * initSpeakerLayout creates.
	 */
	private void initLayout(Context context) {
		mContext = context;
		initDisplayMetrics();
		mSubmitBtns = new TextView[2];
		setOrientation(VERTICAL);
		initHeadSpeaker();
		initNumbericKeyboard();
		initLatinKeyboard();
		initSpeakerLayout();
		setEnabledSubmit(false);
		// With mbIsNumberic still false this call picks the digit pad and then flips the flag to
		// true.
		onUpdateKeyboard(true);// 初始化的时候显示数字键盘

	}

	/**
	 * Builds the voice panel: the speaker image and its mask stacked at the same centred size,
	 * plus a bottom label; both images carry VOICE_MODE, so tapping either returns to the keyboard
	 * through onClick.
	 */
	private void initSpeakerLayout() {
		mSpeakerLayout = new RelativeLayout(mContext);
		mSpeakerLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,GP(658));
		mSpeakerLayout.setLayoutParams(params);
		RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(GP(540),
				GP(250));
		pm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		ImageView imgSpeaker = new ImageView(mContext);
		imgSpeaker.setTag(MTKeyCode.VOICE_MODE);
		imgSpeaker.setOnClickListener(this);
		imgSpeaker.setBackground(MTBitmapUtil.get(mContext, R.drawable.icon_speaker_anim));
		mSpeakerLayout.addView(imgSpeaker, pm);

		RelativeLayout.LayoutParams pm1 = new RelativeLayout.LayoutParams(GP(540),
				GP(250));
		pm1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		mSpeakerMask = new ImageView(mContext);
		mSpeakerMask.setTag(MTKeyCode.VOICE_MODE);
		mSpeakerMask.setOnClickListener(this);
		mSpeakerMask.setBackground(MTBitmapUtil.get(mContext, R.drawable.icon_speaker_anim_mask));
		mSpeakerLayout.addView(mSpeakerMask, pm1);

		// Fades the mask in and out, 0 to 1 to 0 over one second, repeating until
		// onUpdateKeyboard(true) cancels it.
		mAnimSpeakMask = ObjectAnimator.ofFloat(mSpeakerMask, "alpha", 0f,
				1f, 0f);
		mAnimSpeakMask.setRepeatCount(ObjectAnimator.INFINITE);
		mAnimSpeakMask.setDuration(1000);

		RelativeLayout.LayoutParams pm2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pm2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		pm2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		pm2.bottomMargin= GP(28);
		
		TextView text = new TextView(mContext);
		text.setText("完成");
		text.setTextColor(Color.BLACK);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54);
		
		mSpeakerLayout.addView(text,pm2);
		
	}

	/**
	 * Two labels of equal weight flank a fixed-size speaker image, so the image stays centred at
	 * any width; the image is tagged SPEAKER_MODE.
	 */
	@SuppressLint("NewApi")
	private void initHeadSpeaker() {
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mHeadSpeaker = new LinearLayout(mContext);
		mHeadSpeaker.setLayoutParams(params);
		mHeadSpeaker.setOrientation(HORIZONTAL);
		mHeadSpeaker.setGravity(Gravity.BOTTOM);
		mHeadSpeaker.setBackgroundResource(R.drawable.speaker_bg);

		TextView lefttext = new TextView(mContext);
		lefttext.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		lefttext.setTextColor(Color.BLACK);
		lefttext.setText("点击说话");
		lefttext.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(48));
		LinearLayout.LayoutParams params1 = new LayoutParams(0, GP(88));
		params1.weight = 1;
		params1.rightMargin = GP(34);
		params1.bottomMargin = GP(8);
		mHeadSpeaker.addView(lefttext, params1);
		
		ImageView image = new ImageView(mContext);
		image.setBackground(MTBitmapUtil.get(getContext(),R.drawable.icon_speaker));
		image.setTag(MTKeyCode.SPEAKER_MODE);
		image.setOnClickListener(this);
		LinearLayout.LayoutParams params2 = new LayoutParams(GP(180), GP(180));
		params2.weight = 0;
		params2.bottomMargin = GP(14);
		mHeadSpeaker.addView(image, params2);

		TextView rightText = new TextView(mContext);
		rightText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		rightText.setTextColor(Color.BLACK);
		rightText.setText("语音搜索");
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(48));
		LinearLayout.LayoutParams params3 = new LayoutParams(0, GP(88));
		params3.weight = 1;
		params3.leftMargin = GP(34);
		params3.bottomMargin = GP(8);
		mHeadSpeaker.addView(rightText, params3);

	}

	/**
	 * Layout: a left column of five prefix shortcuts, then a right block whose top holds a 3x3
	 * digit grid beside a delete, hide and clear column, and whose bottom row holds the mode
	 * switch, 0 and submit.
	 */
	private void initNumbericKeyboard() {
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mNumbericKeyboard = new LinearLayout(mContext);
		mNumbericKeyboard.setLayoutParams(params);
		mNumbericKeyboard.setOrientation(HORIZONTAL);
		mNumbericKeyboard.setBackgroundColor(Color.rgb(210, 214, 218));

		// 全部的布局
		LinearLayout topContentLayout = new LinearLayout(mContext);
		// topContentLayout is not added to mNumbericKeyboard directly; it becomes the first row of
		// rightLinearLayout at the end of this method.
		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		topContentLayout.setOrientation(HORIZONTAL);
		params1.leftMargin = GP(18);
		topContentLayout.setLayoutParams(params1);

		// 左侧的布局
		LinearLayout leftLinearLayout = new LinearLayout(mContext);
		leftLinearLayout.setOrientation(VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GP(219),
				LayoutParams.WRAP_CONTENT);
		lp.leftMargin = GP(18);
		lp.topMargin = GP(36);
		leftLinearLayout.setLayoutParams(lp);
		leftLinearLayout.setPadding(0, 0, 0, 0);
		leftLinearLayout.setGravity(Gravity.CENTER);
		String[] num = { "600", "601", "000", "002", "300" };
		// Shortcut keys are tagged with their text as a String and use ShortcutClickListener,
		// because onClick casts every tag to Integer.
		for (int i = 0; i < num.length; i++) {
			LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
					GP(218), GP(108));
			TextView btn = new TextView(mContext);
			// Only keys after the first get a top margin, so gaps fall between keys and not above
			// the column.
			if (i != 0) {
				btnLp.topMargin = GP(16);
			}
			btn.setLayoutParams(btnLp);
			btn.setGravity(Gravity.CENTER);
			btn.setTextColor(Color.BLACK);
			btn.setText(num[i]);
			btn.setOnClickListener(new ShortcutClickListener());
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(60));
			btn.setBackgroundResource(R.drawable.keybordbg);
			btn.setTag(num[i]);
			leftLinearLayout.addView(btn);
		}

		mNumbericKeyboard.addView(leftLinearLayout);

		// 中间列表的布局
		LinearLayout centerLinearLayout = new LinearLayout(mContext);
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		centerLinearLayout.setLayoutParams(params2);
		centerLinearLayout.setOrientation(VERTICAL);
		topContentLayout.addView(centerLinearLayout);

		// keyCount runs 1 to 9 in row order, so the first row reads 1 2 3 and the last 7 8 9; each
		// key's tag is its digit as an Integer.
		int keyCount = 0;
		for (int i = 0; i < 3; i++) {
			LinearLayout innerLinearLayout = new LinearLayout(mContext);
			LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			if (i != 2) {
				params3.bottomMargin = GP(45);
			}
			innerLinearLayout.setLayoutParams(params3);
			innerLinearLayout.setOrientation(HORIZONTAL);

			for (int j = 0; j < 3; j++) {
				LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
						GP(189), GP(117));

				TextView btn = new TextView(mContext);
				if (j != 0) {
					btnLp.leftMargin = GP(18);
				}
				btn.setLayoutParams(btnLp);
				btn.setBackgroundResource(R.drawable.keybordbg);
				keyCount++;
				int value = keyCount;
				btn.setText(String.valueOf(value));
				btn.setTextColor(Color.BLACK);
				btn.setGravity(Gravity.CENTER);
				btn.setOnClickListener(this);
				btn.setTag(value);
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(70));
				innerLinearLayout.addView(btn);
			}
			centerLinearLayout.addView(innerLinearLayout);
		}
		// 右侧的三个布局
		LinearLayout innerRightLinearLayout = new LinearLayout(mContext);
		LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params3.leftMargin = GP(18);
		innerRightLinearLayout.setLayoutParams(params3);
		innerRightLinearLayout.setOrientation(VERTICAL);

		// 删除
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
				GP(189), GP(117));
		RepeatButton repeatImgButton = new RepeatButton(mContext);
		repeatImgButton.setLayoutParams(btnLp);
		repeatImgButton.setImageResource(R.drawable.key_delete);
		repeatImgButton.setOnClickListener(this);
		repeatImgButton.setTag(MTKeyCode.KEY_DELETE);
		repeatImgButton
				.setBackgroundResource(R.drawable.drawable_keyboard_func);
		// Holding this key triggers onRepeat, which performs the same delete as a click; 50 is
		// passed to RepeatButton as its repeat argument.
		repeatImgButton.setOnRepeatListener(this, 50);
		innerRightLinearLayout.addView(repeatImgButton);

		// 隐藏
		LinearLayout.LayoutParams btnLp1 = new LinearLayout.LayoutParams(
				GP(189), GP(117));
		btnLp1.topMargin = GP(45);
		TextView hideBtn = new Button(mContext);
		hideBtn.setLayoutParams(btnLp1);
		hideBtn.setOnClickListener(this);
		hideBtn.setTag(MTKeyCode.KEY_HIDE);
		hideBtn.setText("隐藏");
		hideBtn.setTextColor(Color.BLACK);
		hideBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(48));
		hideBtn.setGravity(Gravity.CENTER);
		hideBtn.setIncludeFontPadding(false);
		hideBtn.setBackgroundResource(R.drawable.drawable_keyboard_func);
		innerRightLinearLayout.addView(hideBtn);

		// 清空
		TextView btn = new TextView(mContext);
		LinearLayout.LayoutParams btnLp2 = new LinearLayout.LayoutParams(
				GP(189), GP(117));
		btnLp2.topMargin = GP(45);
		btn.setLayoutParams(btnLp2);
		btn.setText("清空");
		btn.setGravity(Gravity.CENTER);
		btn.setIncludeFontPadding(false);
		btn.setTextColor(Color.BLACK);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(48));
		btn.setOnClickListener(this);
		btn.setTag(MTKeyCode.KEY_CLEAR);
		btn.setBackgroundResource(R.drawable.drawable_keyboard_func);
		innerRightLinearLayout.addView(btn);

		topContentLayout.addView(innerRightLinearLayout);

		LinearLayout bottomLinearLayout = new LinearLayout(mContext);
		LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params4.topMargin = GP(45);
		params4.leftMargin = GP(18);
		bottomLinearLayout.setLayoutParams(params4);
		bottomLinearLayout.setOrientation(HORIZONTAL);

		// 字母模式
		TextView btn1 = new TextView(mContext);
		LinearLayout.LayoutParams btnLp3 = new LinearLayout.LayoutParams(
				GP(189), GP(117));
		btn1.setLayoutParams(btnLp3);
		btn1.setText("ABC");
		btn1.setGravity(Gravity.CENTER);
		btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(70));
		btn1.setTag(MTKeyCode.KEY_MODE);
		btn1.setIncludeFontPadding(false);
		btn1.setBackgroundResource(R.drawable.drawable_keyboard_func);
		btn1.setOnClickListener(this);
		btn1.setTextColor(Color.BLACK);
		bottomLinearLayout.addView(btn1);

		// 0
		TextView btn2 = new TextView(mContext);
		LinearLayout.LayoutParams btnLp4 = new LinearLayout.LayoutParams(
				GP(189), GP(117));
		btnLp4.leftMargin = GP(18);
		btn2.setLayoutParams(btnLp4);
		btn2.setText("0");
		btn2.setGravity(Gravity.CENTER);
		btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(70));
		// 0 is built separately because the grid loop only produces 1 to 9.
		btn2.setTag(0);
		btn2.setIncludeFontPadding(false);
		btn2.setBackgroundResource(R.drawable.keybordbg);
		btn2.setOnClickListener(this);
		btn2.setTextColor(Color.BLACK);
		bottomLinearLayout.addView(btn2);

		// 完成
		mSubmitBtns[1] = new TextView(mContext);
		TextView btn3 = mSubmitBtns[1];
		LinearLayout.LayoutParams btnLp5 = new LinearLayout.LayoutParams(
				GP(396), GP(117));
		btnLp5.leftMargin = GP(18);
		btn3.setLayoutParams(btnLp5);
		btn3.setText("完成");
		btn3.setGravity(Gravity.CENTER);
		btn3.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(70));
		btn3.setTag(MTKeyCode.KEY_SUBMIT);
		btn3.setIncludeFontPadding(false);
		btn3.setBackgroundResource(R.drawable.drawable_keyboard_func);
		btn3.setOnClickListener(this);
		btn3.setTextColor(Color.BLACK);
		bottomLinearLayout.addView(btn3);

		// 右侧的布局
		LinearLayout rightLinearLayout = new LinearLayout(mContext);
		LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp1.topMargin = GP(36);
		rightLinearLayout.setLayoutParams(lp1);
		rightLinearLayout.setOrientation(VERTICAL);
		rightLinearLayout.addView(topContentLayout);
		rightLinearLayout.addView(bottomLinearLayout);

		mNumbericKeyboard.addView(rightLinearLayout);
	}

	/**
	 * Layout: three letter rows, with hide and delete at the ends of the third row, and a bottom
	 * row for switching back to digits, space and submit.
	 */
	private void initLatinKeyboard() {
		mLatinKeyboard = new LinearLayout(mContext);
		mLatinKeyboard.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mLatinKeyboard.setOrientation(VERTICAL);
		mLatinKeyboard.setBackgroundColor(Color.rgb(210, 214, 218));

		char[] strQWERT = { 'Q', 'W', 'E', 'R', 'T', 'Y', 'U', 'I', 'O', 'P' };
		char[] strASDF = { 'A', 'S', 'D', 'F', 'G', 'H', 'J', 'K', 'L' };
		char[] strZXCV = { 'Z', 'X', 'C', 'V', 'B', 'N', 'M' };

		int buttonWidth = GP(88);

		// kbParams and btnParams are single instances shared by every row and every letter key, so
		// editing either changes all of them at once.
		LinearLayout.LayoutParams kbParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 字母按钮的布局
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				buttonWidth, GP(117));

		kbParams.setMargins(0, 0, 0, GP(18));
		btnParams.setMargins(GP(10), 0, GP(10), 0);

		// QWERT第一行
		LinearLayout qwert = new LinearLayout(mContext);
		qwert.setLayoutParams(kbParams);
		qwert.setPadding(0, GP(5), 0, 0);
		qwert.setGravity(Gravity.CENTER);
		for (int i = 0; i < strQWERT.length; ++i) {
			TextView btn = new TextView(mContext);
			btn.setLayoutParams(btnParams);
			btn.setTextColor(Color.BLACK);
			btn.setText(String.valueOf(strQWERT[i]));
			btn.setOnClickListener(this);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(LATIN_TEXT_SIZE));
			btn.setGravity(Gravity.CENTER);
			// Letter keys are tagged with their character code, for example 'Q' becomes 81, which
			// onClick turns back into "Q".
			btn.setTag((int) strQWERT[i]);
			btn.setBackgroundResource(R.drawable.keybordbg);
			qwert.addView(btn);
		}
		mLatinKeyboard.addView(qwert);

		// ASDF第二行

		LinearLayout asdf = new LinearLayout(mContext);
		asdf.setLayoutParams(kbParams);
		asdf.setGravity(Gravity.CENTER);
		for (int i = 0; i < strASDF.length; ++i) {
			TextView btn = new TextView(mContext);
			btn.setLayoutParams(btnParams);
			btn.setTextColor(Color.BLACK);
			btn.setText(String.valueOf(strASDF[i]));
			btn.setOnClickListener(this);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(LATIN_TEXT_SIZE));
			btn.setGravity(Gravity.CENTER);
			btn.setTag((int) strASDF[i]);
			btn.setBackgroundResource(R.drawable.keybordbg);
			asdf.addView(btn);
		}
		mLatinKeyboard.addView(asdf);

		// ZXCV第三行

		RelativeLayout relativeLayout = new RelativeLayout(mContext);
		// The third row uses a RelativeLayout so hide can pin to the left and delete to the right
		// while the letters stay centred between them.
		relativeLayout.setLayoutParams(kbParams);

		LinearLayout zxcv = new LinearLayout(mContext);
		RelativeLayout.LayoutParams relativeLayParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		relativeLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		zxcv.setLayoutParams(relativeLayParams);
		zxcv.setGravity(Gravity.CENTER);
		for (int i = 0; i < strZXCV.length; ++i) {
			TextView btn = new TextView(mContext);
			btn.setLayoutParams(btnParams);
			btn.setText(String.valueOf(strZXCV[i]));
			btn.setTextColor(Color.BLACK);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(LATIN_TEXT_SIZE));
			btn.setGravity(Gravity.CENTER);
			btn.setTag((int) strZXCV[i]);
			btn.setOnClickListener(this);
			btn.setBackgroundResource(R.drawable.keybordbg);
			zxcv.addView(btn);
		}

		TextView hideButton = new TextView(mContext);
		RelativeLayout.LayoutParams relativeLayParams1 = new RelativeLayout.LayoutParams(
				GP(125), GP(117));
		relativeLayParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relativeLayParams1.leftMargin = GP(12);
		hideButton.setLayoutParams(relativeLayParams1);
		hideButton.setBackgroundResource(R.drawable.drawable_keyboard_func);
		hideButton.setText("隐藏");
		hideButton.setGravity(Gravity.CENTER);
		hideButton.setTextColor(Color.BLACK);
		hideButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(52));
		hideButton.setIncludeFontPadding(false);
		hideButton.setTag(MTKeyCode.KEY_HIDE);
		hideButton.setOnClickListener(this);
		relativeLayout.addView(hideButton);

		RepeatButton deleteButton = new RepeatButton(mContext);
		RelativeLayout.LayoutParams relativeLayParams2 = new RelativeLayout.LayoutParams(
				GP(125), GP(117));
		relativeLayParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relativeLayParams2.rightMargin = GP(12);
		deleteButton.setLayoutParams(relativeLayParams2);
		deleteButton.setBackgroundResource(R.drawable.drawable_keyboard_func);
		deleteButton.setImageResource(R.drawable.key_delete);
		deleteButton.setTag(MTKeyCode.KEY_DELETE);
		deleteButton.setOnClickListener(this);
		deleteButton.setOnRepeatListener(this, 50);
		deleteButton.setScaleType(ScaleType.FIT_CENTER);

		relativeLayout.addView(deleteButton);
		relativeLayout.addView(zxcv);
		mLatinKeyboard.addView(relativeLayout);

		// 第四行数字按钮和确定
		LinearLayout bottomLinearLayout = new LinearLayout(mContext);
		bottomLinearLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		bottomLinearLayout.setPadding(0, 0, 0, GP(8));
		bottomLinearLayout.setGravity(Gravity.CENTER);

		TextView numButton = new TextView(mContext);
		LinearLayout.LayoutParams btnParams1 = new LinearLayout.LayoutParams(
				GP(248), GP(117));
		numButton.setLayoutParams(btnParams1);
		numButton.setTag(MTKeyCode.KEY_MODE);
		numButton.setText("123");
		numButton.setGravity(Gravity.CENTER);
		numButton.setTextColor(Color.BLACK);
		numButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(60));
		numButton.setBackgroundResource(R.drawable.drawable_keyboard_func);
		numButton.setOnClickListener(this);

		bottomLinearLayout.addView(numButton);

		TextView spaceButton = new TextView(mContext);
		LinearLayout.LayoutParams btnParams2 = new LinearLayout.LayoutParams(
				GP(522), GP(117));
		btnParams2.leftMargin = GP(20);
		btnParams2.rightMargin = GP(20);
		spaceButton.setLayoutParams(btnParams2);
		spaceButton.setBackgroundResource(R.drawable.keybordbg);
		spaceButton.setText("space");
		spaceButton.setGravity(Gravity.CENTER);
		// Space is tagged 32, which falls in onClick's character branch and is sent as " ".
		spaceButton.setTag((int) ' ');
		spaceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(54));
		spaceButton.setIncludeFontPadding(false);
		spaceButton.setOnClickListener(this);
		bottomLinearLayout.addView(spaceButton);

		// Unlike the digit-pad submit, this key gets no text here; it shows text only once
		// setSubmitText is called.
		mSubmitBtns[0] = new TextView(mContext);
		TextView submitButton = mSubmitBtns[0];
		LinearLayout.LayoutParams btnParams3 = new LinearLayout.LayoutParams(
				GP(248), GP(117));
		submitButton.setLayoutParams(btnParams3);
		submitButton.setTag(MTKeyCode.KEY_SUBMIT);

		submitButton.setTextColor(Color.BLACK);
		submitButton.setGravity(Gravity.CENTER);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(48));
		submitButton.setIncludeFontPadding(false);
		submitButton.setBackgroundResource(R.drawable.drawable_keyboard_func);
		submitButton.setOnClickListener(this);
		bottomLinearLayout.addView(submitButton);
		mLatinKeyboard.addView(bottomLinearLayout);
	}

	/**
	 * With true, puts the header and the pad not currently shown into view and stops the mask
	 * animation; with false, shows only the voice panel and starts it. Example: digit pad showing
	 * (flag true), false flips the flag to false, then a VOICE_MODE tap calls true and the digit
	 * pad returns. A second false in a row does not flip again, because mbShowKeyBoard is already
	 * true.
	 */
	protected void onUpdateKeyboard(boolean bShowKeyBoard) {
		if (bShowKeyBoard) {
			if (mbIsNumberic) {
				// Removing all children before adding keeps only one panel set in this layout at a
				// time.
				this.removeAllViews();
				addView(mHeadSpeaker);
				addView(mLatinKeyboard);
			} else {
				this.removeAllViews();
				addView(mHeadSpeaker);
				addView(mNumbericKeyboard);
			}

			mbIsNumberic = !mbIsNumberic;
			mbShowKeyBoard = false;
			mAnimSpeakMask.cancel();
		} else {
			// Flipping only when a pad was visible undoes that pad's earlier toggle, so the next
			// true call restores the same pad.
			if (!mbShowKeyBoard) {
				mbIsNumberic = !mbIsNumberic;
			}
			mbShowKeyBoard = true;
			this.removeAllViews();
			addView(mSpeakerLayout);
			mAnimSpeakMask.start();
		}
	}

	/**
	 * Sets both submit keys so the label matches whichever pad is showing.
	 */
	public void setSubmitText(String str) {
		mSubmitBtns[0].setText(str);
		mSubmitBtns[1].setText(str);
	}

	public void setSubmitText(int resId) {
		mSubmitBtns[0].setText(resId);
		mSubmitBtns[1].setText(resId);
	}

	@Override
	public void onClick(View v) {
		// With no listener attached every key is ignored, including mode switching and the voice
		// keys.
		if (null != mKeyListener) {
			// Tags must be Integers here; a String-tagged view reaching this line would throw
			// ClassCastException.
			int value = (Integer) v.getTag();
			switch (value) {
			case MTKeyCode.KEY_DELETE:
				// Reads the field before the listener deletes: exactly one character left means
				// the text will become empty, so submit is greyed first. Needs mEditText set by
				// registerKeyBoard.
				String t = mEditText.getText().toString();
				int len = t.length();

				if (len == 1) {
					clear();
				}
				mKeyListener.onDelete();
				break;
			case MTKeyCode.KEY_HIDE:
				mKeyListener.onHideKeyboard();
				break;
			case MTKeyCode.KEY_MODE:
				onUpdateKeyboard(true);
				break;
			case MTKeyCode.KEY_CLEAR:

				// Clearing empties the input, so submit is disabled before the listener is told.
				setEnabledSubmit(false);
				mKeyListener.onClear();
				break;
			case MTKeyCode.KEY_SUBMIT:
				mKeyListener.onCommand();
				break;
			case MTKeyCode.VOICE_MODE:
				onUpdateKeyboard(true);
				break;
			case MTKeyCode.SPEAKER_MODE:
				if (mVoiceCall != null)
				{
					mVoiceCall.voiceStart();
				}
				break;
			default: {
				String valueStr;
				// Digits 0 to 9 and values above 256 are sent as decimal text; anything else is
				// cast to a char. Example: tag 7 gives "7" rather than the control character
				// U+0007, while tag 65 gives "A".
				if ((value >= 0 && value <= 9) || value > 256) {
					valueStr = String.valueOf(value);
				} else {
					char chValue = (char) value;
					valueStr = String.valueOf(chValue);
				}

				// Any character key makes the input non-empty, so submit is enabled, still subject
				// to mEnabled.
				setEnabledSubmit(true);
				mKeyListener.onKeyDown(valueStr);
			}
				break;
			}
		}
	}

	/**
	 * A submit key is active only when both enabled and mEnabled are true: white text and enabled;
	 * otherwise grey text and disabled.
	 */
	public void setEnabledSubmit(boolean enabled) {

		if (enabled && mEnabled) {
			mSubmitBtns[0].setTextColor(Color.WHITE);
			mSubmitBtns[1].setTextColor(Color.WHITE);
		} else {
			mSubmitBtns[0].setTextColor(Color.parseColor("#656566"));
			mSubmitBtns[1].setTextColor(Color.parseColor("#656566"));
		}

		mSubmitBtns[0].setEnabled(enabled && mEnabled);
		mSubmitBtns[1].setEnabled(enabled && mEnabled);
	}

	/**
	 * Only stores the flag; the submit keys keep their current state until setEnabledSubmit runs
	 * again.
	 */
	public void setFuncEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	/**
	 * Saves the field's input type, then sets TYPE_NULL so the field declares no text input type
	 * to the system input method, while its cursor stays visible; unregisterKeyBoard restores the
	 * saved type.
	 */
	public void registerKeyBoard(EditText editText) {
		mInputType = editText.getInputType();
		mEditText = editText;
		editText.setInputType(InputType.TYPE_NULL);
		editText.setCursorVisible(true);
	}

	/**
	 * Requires a prior registerKeyBoard call, since it writes that call's saved type back to the
	 * same field.
	 */
	public void unregisterKeyBoard() {
		mEditText.setInputType(mInputType);
	}

	/**
	 * Only greys the submit keys; emptying the text is left to the listener.
	 */
	public void clear() {

		setEnabledSubmit(false);
	}

	public void cancelVoice() {

	}

	/**
	 * Adapter for a five-row list of the same prefix shortcuts; each row is sized to a fifth of
	 * the list's inner height, and its tag is read back by onItemClick.
	 */
	class ScrollKeyboardAdapter extends BaseAdapter {

		private String[] num = { "600", "601", "000", "002", "300" };

		private Context mContext;

		public ScrollKeyboardAdapter(Context context) {
			mContext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A non-null convertView is returned as is, keeping the text and tag it was created
			// with.
			if (convertView == null) {
				TextView itemText = new TextView(mContext);

				itemText.setText(num[position]);
				itemText.setTextColor(Color.WHITE);
				itemText.setGravity(Gravity.CENTER);
				itemText.setTextSize(20);
				itemText.setTag(num[position]);
				adapterKeyboardItemView(itemText, parent, position);

				convertView = itemText;
			}

			return convertView;
		}

		private void adapterKeyboardItemView(View v, ViewGroup parent,
				int position) {
			// Example: measured height 600 with top and bottom padding 10 each leaves 580, so each
			// row is 116 pixels high.
			int spacingHeight = parent.getMeasuredHeight()
					- parent.getPaddingTop() - parent.getPaddingBottom();
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					spacingHeight / 5);// 0.20
			v.setLayoutParams(lp);
		}

		/**
		 * Every position reports id 1 and getItem gives null; the value is read from the row's tag
		 * instead.
		 */
		@Override
		public long getItemId(int position) {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return num.length;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		// The row's tag is the prefix string set in getView.
		String value = (String) view.getTag();
		if (null != mKeyListener) {
			mKeyListener.onKeyDown(value);
		}
	}

	public interface StockKeyboardListener {
		void onKeyDown(String value);

		void onDelete();

		void onClear();

		void onHideKeyboard();

		void onShowKeyboard();

		void onCommand();
	}

	public void setKeyboardListener(StockKeyboardListener listener) {
		mKeyListener = listener;
	}

	/**
	 * Called while a delete key is held; mirrors the KEY_DELETE branch of onClick, including
	 * greying submit when one character remains, and needs both mEditText and mKeyListener set.
	 */
	@Override
	public void onRepeat(View view, long duration, int repeatcount) {

		String t = mEditText.getText().toString();
		int len = t.length();
		if (len == 1) {
			clear();
		}
		mKeyListener.onDelete();
	}

	/**
	 * Handles the String-tagged prefix keys, sending the whole tag text such as "600" in one
	 * onKeyDown call.
	 */
	private class ShortcutClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			String value = (String) v.getTag();
			if (null != mKeyListener) {
				mKeyListener.onKeyDown(value);
			}
		}
	}

	/**
	 * Touch listener for a ListView: hands each event to the view's own onTouchEvent first and
	 * returns false, so it never consumes the event.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public class SmoothTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent ev) {

			v.onTouchEvent(ev);
			// Casts the touched view, so the listener must only be attached to a ListView.
			ListView vGroup = (ListView) v;
			int action = (ev.getAction() & MotionEvent.ACTION_MASK);
			switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int childCount = vGroup.getChildCount();
				if (childCount == 0) {
					break;
				}
				View childView = vGroup.getChildAt(0);
				int height = childView.getMeasuredHeight();
				// On release or cancel, reads the first visible row's height and how far it sits
				// above the list top; a top of -30 gives moveY 30.
				int moveY = childView.getTop() * (-1);

				break;
			}
			return false;
		}

	}
}
