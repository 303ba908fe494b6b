/*
 * Shows a coin count passed in by the caller and offers five top-up tiles, each opening
 * MTMyInfoOrderActivity with a different ORDER_TYPE from 0 to 4. initViews reads the extra and
 * wires the return image and all five tiles to the shared onClick.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MTMyTreasureActivity extends MTActivity implements View.OnClickListener {
    
    /**
     * Coin count from the "COIN" extra; it is 0 when the caller sent none.
     */
    private int mCoin;
    private ImageView mReturn_btn;
    private TextView mCoinText;
    private LinearLayout mTop_up_one,mTop_up_two,mTop_up_three,mTop_up_four,mTop_up_five;
    /**
     * One intent is built once and reused by every tile; putExtra replaces the previous
     * ORDER_TYPE, so each launch carries only the tapped tile's value.
     */
    private Intent mIntnet;

    public final String TAG="MTMyTreasureActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_treasure_layout);
        initViews();
        
    }

    
    private void initViews() {
        mCoin = getIntent().getIntExtra("COIN", 0);
        mIntnet=new Intent(this, MTMyInfoOrderActivity.class);
        mCoinText=(TextView)findViewById(R.id.coin);
        mCoinText.setText(String.valueOf(mCoin));
        mReturn_btn=(ImageView)findViewById(R.id.return_img);
        mTop_up_one=(LinearLayout)findViewById(R.id.top_up_one);
        mTop_up_two=(LinearLayout)findViewById(R.id.top_up_two);
        mTop_up_three=(LinearLayout)findViewById(R.id.top_up_three);
        mTop_up_four=(LinearLayout)findViewById(R.id.top_up_four);
        mTop_up_five=(LinearLayout)findViewById(R.id.top_up_five);
        mReturn_btn.setOnClickListener(this);
        mTop_up_one.setOnClickListener(this);
        mTop_up_two.setOnClickListener(this);
        mTop_up_three.setOnClickListener(this);
        mTop_up_four.setOnClickListener(this);
        mTop_up_five.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.return_img:
                finish();
                break;
            // Tiles map in order to ORDER_TYPE 0 through 4; for example, tapping top_up_three
            // sends 2.
            case R.id.top_up_one:
                mIntnet.putExtra("ORDER_TYPE", 0);
                startActivity(mIntnet);
                break;
            case R.id.top_up_two:
                mIntnet.putExtra("ORDER_TYPE", 1);
                startActivity(mIntnet);
                break;
            case R.id.top_up_three:
                mIntnet.putExtra("ORDER_TYPE", 2);
                startActivity(mIntnet);
                break;
            case R.id.top_up_four:
                mIntnet.putExtra("ORDER_TYPE", 3);
                startActivity(mIntnet);
                break;
            case R.id.top_up_five:
                mIntnet.putExtra("ORDER_TYPE", 4);
                startActivity(mIntnet);
                break;
        }
    }
    
}
