/*
 * Shows a description page for one locked feature, chosen by the int extra under ID. onCreate sets
 * the layout and reads the extra; setupView then wires the header and fills fields from a fixed
 * table keyed by that id. Finally setupDatas pushes those fields into the views and builds the
 * styled bottom hint. Any id outside the table, including the -1 used when the extra is absent,
 * falls through to an error page. Each table row sets a permission label, a feature name, the
 * name's color, a description string and an optional picture.
 */
package com.ixrelor.moneytree.fragment.home;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;

public class MTFunctionDescription extends MTActivity {

    /**
     * Intent extra key under which callers put the feature id.
     */
    public static final String ID = "permission_id";

    /**
     * Stays -1 until initGetIntent runs, which must happen before setupView reads it in its
     * switch.
     */
    private int mId = -1;

    private FragmentHeadView mHeader;
    private TextView mBottomHintTv;

    private TextView mFunctionNameTv;
    private TextView mFunctionDescriTv;
    private ImageView mDescriptionImg;

    /**
     * Used both as shown text and as the marker that setupDatas compares mPermission against to
     * choose the error hint.
     */
    final String ERROR="出错了";

    private int mColor=Color.parseColor("#ffffff");
    private String mPermission = "";
    private String mFunctionName = "";
    private String mFunctionDescription = "";
    /**
     * Null means no picture, and setupDatas then leaves the image view's background as the layout
     * set it.
     */
    private Drawable mDescriPicDrawble = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupView, because its findViewById calls depend on it.
        setContentView(R.layout.activity_function_description);
        initGetIntent();
        setupView();
    }

    private void initGetIntent() {
        mId = getIntent().getIntExtra(ID, -1);
    }

    private void setupView() {
        mHeader = (FragmentHeadView) findViewById(R.id.header);

        mHeader.headImag(R.drawable.head_back_gray, true).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish is called first and overridePendingTransition right after it, so the page
                // leaves with the given slide animations.
                finish();
                overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
            }
        });

        TextView textView = mHeader.headMiddleText(getResources().getString(R.string.string_funciont_description_title));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//文字加粗体
        // Uses the same skin:name:attribute tag form that the home grid adapter sets before
        // calling SkinManager.injectSkin. The color is also applied directly here.
        textView.setTag("skin:title_normal:textColor");
        textView.setTextColor(getResources().getColorStateList(R.color.title_normal));

        mBottomHintTv = (TextView) findViewById(R.id.bottom_hint);

        mFunctionNameTv = (TextView) findViewById(R.id.function_name);
        mFunctionDescriTv = (TextView) findViewById(R.id.function_description);
        mDescriptionImg = (ImageView) findViewById(R.id.function_img);

        // Sixteen ids are mapped: 5, and 8 through 22. Id 6, id 7 and all other values reach
        // default. Ids that share a permission label also share the name color, except 22: its
        // label matches 8 to 10, but its color matches 14 to 17.
        switch (mId) {
            case 5:
                mPermission = "诊股权限";
                mFunctionName = "诊股视频：";
                mColor=Color.parseColor("#24a4ff");
                mFunctionDescription=getResources().getString(R.string.zhengushipin);
                mDescriPicDrawble=getResources().getDrawable(R.drawable.zhengushipin_icon);
                break;
            case 8:
                mPermission = "选股权限";
                mFunctionName = "黄金组合：";
                mColor=Color.parseColor("#f18a3b");
                mFunctionDescription=getResources().getString(R.string.huangjinzuhe);
                mDescriPicDrawble=getResources().getDrawable(R.drawable.huangjinzuhe_icon);
                break;
            case 9:
                mPermission = "选股权限";
                mFunctionName = "选股视频：";
                mColor=Color.parseColor("#f18a3b");
                mFunctionDescription=getResources().getString(R.string.xuangushipin);
                mDescriPicDrawble=getResources().getDrawable(R.drawable.xuangushipin_icon);
                break;
            case 10:
                mPermission = "选股权限";
                mFunctionName = "选股模型：";
                mColor=Color.parseColor("#f18a3b");
                mFunctionDescription=getResources().getString(R.string.xuangumoxing);
                mDescriPicDrawble=getResources().getDrawable(R.drawable.xuangumoxing_icon);
                break;
            case 11:
                mPermission = "炒股权限";
                mFunctionName = "钻石组合：";
                mColor=Color.parseColor("#d128b7");
                mFunctionDescription=getResources().getString(R.string.zuanshizuhe);
                mDescriPicDrawble=getResources().getDrawable(R.drawable.zuanshizuhe_icon);
                break;
            case 12:
                mPermission = "炒股权限";
                mFunctionName = "炒股视频：";
                mColor=Color.parseColor("#d128b7");
                mFunctionDescription=getResources().getString(R.string.chaogushipin);
                mDescriPicDrawble=getResources().getDrawable(R.drawable.chaogushipin_icon);
                break;
            case 13:
                mPermission = "炒股权限";
                mFunctionName = "炒股模型：";
                mColor=Color.parseColor("#d128b7");
                mFunctionDescription=getResources().getString(R.string.chaogumoxing);
                mDescriPicDrawble=getResources().getDrawable(R.drawable.chaogumoxing_icon);
                break;
            case 14:
                mPermission = "机构权限";
                mFunctionName = "铂金组合：";
                mColor=Color.parseColor("#f8334e");
                mFunctionDescription=getResources().getString(R.string.bojinzuhe);
                // Ids 14 and 18 have no picture, so setupDatas skips the background call for them.
                mDescriPicDrawble=null;
                break;
            case 15:
                mPermission = "机构权限";
                mFunctionName = "机构视频：";
                mColor=Color.parseColor("#f8334e");
                mFunctionDescription=getResources().getString(R.string.jigoushipin);
                mDescriPicDrawble=getResources().getDrawable(R.drawable.jigoushipin_icon);
                break;
            case 16:
                mPermission = "机构权限";
                mFunctionName = "机构模型：";
                mColor=Color.parseColor("#f8334e");
                mFunctionDescription=getResources().getString(R.string.jigoumoxing);
                mDescriPicDrawble=getResources().getDrawable(R.drawable.jigoumoxing_icon);
                break;
            case 17:
                mPermission = "机构权限";
                mFunctionName = "筹码龙虎：";
                mColor=Color.parseColor("#f8334e");
                mFunctionDescription=getResources().getString(R.string.choumalonghu);
                mDescriPicDrawble=getResources().getDrawable(R.drawable.choumalonghu_icon);
                break;
            case 18:
                mPermission = "私募权限";
                mFunctionName = "黑金组合：";
                mColor=Color.parseColor("#792b0c");
                mFunctionDescription=getResources().getString(R.string.heijinzuhe);
                mDescriPicDrawble=null;
                break;
            case 19:
                mPermission = "私募权限";
                mFunctionName = "私募视频：";
                mColor=Color.parseColor("#792b0c");
                mFunctionDescription=getResources().getString(R.string.simushipin);
                mDescriPicDrawble=getResources().getDrawable(R.drawable.simushipin_icon);
                break;
            case 20:
                mPermission = "私募权限";
                mFunctionName = "私募模型：";
                mColor=Color.parseColor("#792b0c");
                mFunctionDescription=getResources().getString(R.string.simumoxing);
                mDescriPicDrawble=getResources().getDrawable(R.drawable.simumoxing_icon);
                break;
            case 21:
                mPermission = "私募权限";
                mFunctionName = "私募龙虎：";
                mColor=Color.parseColor("#792b0c");
                mFunctionDescription=getResources().getString(R.string.simulonghu);
                mDescriPicDrawble=getResources().getDrawable(R.drawable.simulonghu_icon);
                break;
            case 22:
                mPermission="选股权限";
                mFunctionName="SDR短线宝：";
                mColor=Color.parseColor("#f8334e");
                mFunctionDescription=getResources().getString(R.string.sdr_duanxianbao);
                mDescriPicDrawble=getResources().getDrawable(R.drawable.sdr_icon);
                break;
            default:
                // This is the only branch where mPermission equals ERROR. That makes setupDatas
                // use the shorter hint, which has no permission label.
                mPermission = ERROR;
                mFunctionName = ERROR;
                mColor=Color.parseColor("#000000");
                mFunctionDescription="出错了，请返回上级界面重试";
                mDescriPicDrawble = null;
                break;
        }

        // Runs last, so all views are found and every field has been filled by the switch.
        setupDatas();

    }

    private void setupDatas(){
        // The picture is applied as the view's background, not as its image content.
        if (mDescriPicDrawble !=null) {
            mDescriptionImg.setBackground(mDescriPicDrawble);
        }
        mFunctionNameTv.setTextColor(mColor);
        mFunctionNameTv.setText(mFunctionName);
        mFunctionDescriTv.setText(mFunctionDescription);

        // the trailing 8 characters (the hotline number) are styled separately
        SpannableString tempSpanStr;
        if (mPermission.equals(ERROR)){
            // This string is 20 characters long, so the gray span covers indices 0 to 12 and the
            // red span covers 12 to 20.
            String str="详情请联系理财顾问热线：12345678";
            tempSpanStr = new SpannableString(str);

            ColorStateList redColors = ColorStateList.valueOf(0xffff0000);
            ColorStateList grayColors=ColorStateList.valueOf(0xff686767);
            // Font family and style are left null and 0; only the size from MTMyActivity.GP and
            // the color are set. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a span's end take
            // that span's style.
            tempSpanStr.setSpan(
                    new TextAppearanceSpan(null, 0, MTMyActivity.GP(32), grayColors, null), 0,
                    str.length() - 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tempSpanStr.setSpan(
                    new TextAppearanceSpan(null, 0,MTMyActivity.GP(40), redColors, null),
                    str.length() - 8, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }else {
            // With a four-character label, such as the one for id 5, the string is 31 characters:
            // gray covers 0 to 23 and red covers 23 to 31. The split always counts 8 back from the
            // end, whatever the label's length.
            String str="此功能为【"+mPermission+"】，升级请联系理财顾问热线：12345678";
            tempSpanStr = new SpannableString(str);

            ColorStateList redColors = ColorStateList.valueOf(0xffff0000);
            ColorStateList grayColors=ColorStateList.valueOf(0xff686767);
            tempSpanStr.setSpan(
                    new TextAppearanceSpan(null, 0, MTMyActivity.GP(32), grayColors, null), 0,
                    str.length() - 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tempSpanStr.setSpan(
                    new TextAppearanceSpan(null, 0,MTMyActivity.GP(40), redColors, null),
                    str.length() - 8, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        }

        // Both branches assign tempSpanStr, so it is never null here. This is the only place the
        // hint text is set.
        mBottomHintTv.setText(tempSpanStr);
    }
}
