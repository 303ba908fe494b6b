/*
 * Shows one ranked list of stocks or plates whose type, column titles, title, attach flag and
 * default sort all come from Intent extras. On every resume or refresh tap it clears the rows and
 * asks QuotationAPI for that list type's data. onResponse parses the JSON, prepareData turns the
 * model into RankListItem rows in mListItems, and the BaseAdapter draws them through
 * setListViewItem. Header taps re-sort mListItems in place. Row taps open a stock detail screen
 * through the MTCacheStock singleton or a plate list screen, and the attach view on private lists
 * opens a further screen, so mListItems is the state that data loading, sorting, drawing and
 * navigation all share.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTQuotationStock;
import com.ixrelor.moneytree.model.PlateinfoQuotation;
import com.ixrelor.moneytree.model.PrivateDragon;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The activity handles the back and refresh clicks itself, and also row clicks, where the row
 * position doubles as the index into mListItems.
 */
public class MTStockRankingListActivity extends MTActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	private final String TAG = "MTStockRankingListActivity";
	private ImageView mBackBtn;
	private RefreshLoadingBtn mRefreshBtn;
	
	private ListView mRankingListView;
	private TextView mRankingTitleTextView;
	private QuotationAPI mQuotationAPI;
	/**
	 * Stock list last taken from mDataModel for the stock-based list types; rows are built from
	 * it, not drawn from it directly.
	 */
	private List<MTQuotationStock> mRankingList;
	/**
	 * Source rows for the PRIVATE_STO list type.
	 */
	private List<PrivateDragon>mSMRankingList;
	private BaseAdapter mRankingAdapter;
	/**
	 * Result of the latest successful response; onResponse sets it to null when the token is
	 * rejected.
	 */
	private MTDataModel mDataModel;
	private Context mContext;
	/**
	 * This and the next two lists run in parallel: index i holds the id, name or market id of row
	 * i, rebuilt from mListItems by prepareStockDetailList.
	 */
	private ArrayList<String> mStockIDList;
	private ArrayList<String> mStockNameList;
	private ArrayList<Integer> mStockMarketIDList;
	/**
	 * Source rows for the ZH_PLATE and MG_PLATE list types.
	 */
	private List<PlateinfoQuotation> mPlateinfoList;
	
	/**
	 * Fixed number of column slots; every per-column array below is sized by it, so LIST_COLUMNS
	 * or LIST_SORT_TYPE longer than 4 would overrun those arrays.
	 */
	private final int COLUMN_NUM = 4;
    /**
     * Sort states come from the LIST_SORT_TYPE extra; a column holding SORT_NO shows no arrow and
     * ignores header taps.
     */
    public static int SORT_DESC = 1;
    public static int SORT_ASC = -1;
    public static int SORT_NO = 0;
    /**
     * Built the first time the token is rejected and shown again on later rejections rather than
     * rebuilt.
     */
    private AlertDialog mAlert = null;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_list);
		setLoadingDialog();
    	mContext = this;
		setupViews();
		initView();
	}
	
    private void setupViews(){
    	mBackBtn = (ImageView)findViewById(R.id.btn_back);
    	mRefreshBtn = (RefreshLoadingBtn)findViewById(R.id.btn_refresh);
    	
    	mBackBtn.setOnClickListener(this);
    	mRefreshBtn.setOnClickListener(this);
    	
        mRankingTitleTextView = (TextView) findViewById(R.id.ranking_list_title);
        
        // The header row uses the same view ids as a list row, so the same getItemLayout lookup
        // serves both.
        LinearLayout head =(LinearLayout) findViewById(R.id.ranking_list_item_layout);
        // Replaces the placeholder layout that the field was given at declaration.
        mRankListHeadLayout = getItemLayout(head);
        
        mRankingListView = (ListView) findViewById(R.id.ranking_list);
    }
	
    //hold on rank list item's views
	class RankListItemLayout{
		/**sort area include sort arrow and the head text*/
		public View[] sortAreas = new View[COLUMN_NUM];//where to click for sort
		public TextView[] columnTexts = new TextView[COLUMN_NUM];
		public TextView columnTextSub = null;
		public ImageView[] sortArrowImage = new ImageView[COLUMN_NUM];
		public RelativeLayout attachView = null;
		
		public RankListItemLayout(){}
	};
    
	/**
	 * Looks up every column view by id on each call; it runs once for the header and again on
	 * every getView, because the result is not kept on the row view.
	 */
	private RankListItemLayout getItemLayout(View view){
		RankListItemLayout itemLayout = new RankListItemLayout();
        itemLayout.columnTexts[0] = (TextView) view.findViewById(R.id.list_num0);
        itemLayout.columnTexts[1] = (TextView) view.findViewById(R.id.list_num1);
        itemLayout.columnTexts[2] = (TextView) view.findViewById(R.id.list_num2);
        itemLayout.columnTexts[3] = (TextView) view.findViewById(R.id.list_num3);
        
        itemLayout.columnTextSub = (TextView) view.findViewById(R.id.list_num0_sub);
        itemLayout.attachView = (RelativeLayout)view.findViewById(R.id.list_item_attach);
        
        itemLayout.sortAreas[0] = view.findViewById(R.id.sort_area0);
        itemLayout.sortAreas[1] = view.findViewById(R.id.sort_area1);
        itemLayout.sortAreas[2] = view.findViewById(R.id.sort_area2);
        itemLayout.sortAreas[3] = view.findViewById(R.id.sort_area3);
        
        itemLayout.sortArrowImage[0] = (ImageView) view.findViewById(R.id.sort_arrow0);
        itemLayout.sortArrowImage[1] = (ImageView) view.findViewById(R.id.sort_arrow1);
        itemLayout.sortArrowImage[2] = (ImageView) view.findViewById(R.id.sort_arrow2);
        itemLayout.sortArrowImage[3] = (ImageView) view.findViewById(R.id.sort_arrow3);
        
        return itemLayout;
	}
	
	/**
	 * One row's data. colStr is the text shown, colVal the number used for sorting, and a colColor
	 * of -1 means keep the TextView's default colours. sub is the stock id drawn under column 0,
	 * and plateId is set only on plate rows.
	 */
	class RankListItem{
		public String sub = null;
		public String plateId = null;
		public int marketId = -1;
		public String []colStr = {"","","",""};
		public float []colVal = {0,0,0,0};
		public int []colColor = {-1, -1, -1, -1};
		
	}
	
	/**
	 * Rows in display order; cleared by refreshData, filled by prepareData and reordered in place
	 * by resortListByFloat.
	 */
	private ArrayList<RankListItem> mListItems = new ArrayList<RankListItem>();

	/**
	 * Per-list settings read from the Intent. A colunms entry of 0 hides that column in the header
	 * and in every row.
	 */
	class RankHead{
		public int[] showSort = null;//show sort to user
		public int[] colunms = null;//title of column that display to user
		public int title = 0;//title of list
		public String LIST_TYPE = null;//type of list, how to get the data
		public boolean hasAttach = false;//if this list has attach
		
		public RankHead(){};
	};
	private RankHead mRankHead = new RankHead();
	private RankListItemLayout mRankListHeadLayout = new RankListItemLayout();
	
	/**
	 * LIST_COLUMNS must be present and LIST_TITLE must be a real string resource id, since the
	 * default 0 makes getString throw.
	 */
	private void initView(){
		Intent intent = getIntent();
		mRankHead.LIST_TYPE = intent.getStringExtra("LIST_TYPE");
		mRankHead.colunms = intent.getIntArrayExtra("LIST_COLUMNS");
		mRankHead.title = intent.getIntExtra("LIST_TITLE", 0);
		mRankHead.hasAttach = intent.getBooleanExtra("LIST_ATTACH", false);
		// Runs before the header loop so showSort is allocated and the arrows are set before any
		// header can be tapped.
		reset();//show arrow and reset attach
		
        mRankingTitleTextView.setText(getResources().getString(mRankHead.title));
        
        for(int i=0;i<mRankHead.colunms.length;i++){//init the list head title 
        	mRankListHeadLayout.sortAreas[i].setVisibility(View.VISIBLE);
        	// The column index stored here is what mHeadClickListener reads back to know which
        	// column was tapped.
        	mRankListHeadLayout.sortAreas[i].setTag(i);
        	mRankListHeadLayout.sortAreas[i].setOnClickListener(mHeadClickListener);
        	String colStr = getResources().getString(mRankHead.colunms[i]);
        	mRankListHeadLayout.columnTexts[i].setText(colStr);
        }
        
        mQuotationAPI = new QuotationAPI();
        mStockIDList = new ArrayList<String>();
        mStockNameList = new ArrayList<String>();
        mStockMarketIDList = new ArrayList<Integer>();
        mRankingAdapter = new RankingListAdapter(this);
        mRankingListView.setAdapter(mRankingAdapter);
        mRankingListView.setOnItemClickListener(this);
	}
	
	/**
	 * Needs the LIST_SORT_TYPE extra. showSort is allocated once, then every call copies the
	 * defaults back, so any sort the user chose is undone on each refresh. Columns at SORT_NO keep
	 * whatever arrow image the layout had.
	 */
	private void reset(){
		int[] defaultSort = getIntent().getIntArrayExtra("LIST_SORT_TYPE");
		if(mRankHead.showSort == null){
			mRankHead.showSort = new int[defaultSort.length];
		}
		
		if(mRankHead.hasAttach){
			// INVISIBLE rather than GONE keeps the attach column's width in the header so it lines
			// up with the rows below.
			mRankListHeadLayout.attachView.setVisibility(View.INVISIBLE);
		}
		
		for(int i=0;i<mRankHead.showSort.length;i++){
			mRankHead.showSort[i] = defaultSort[i];
			if(SORT_NO != mRankHead.showSort[i]){//sort value: asc or desc
	    		boolean desc = (mRankHead.showSort[i] == SORT_DESC);
	    		mRankListHeadLayout.sortArrowImage[i].setImageResource( 
	    				desc?R.drawable.sort_arrow_down:R.drawable.sort_arrow_up);			
			}
		}
	}
	
    //prepare data stockName,stockID,stockMarketID for passing to detail activity
	private void prepareStockDetailList(){
		mStockIDList.clear();
		mStockMarketIDList.clear();
		mStockNameList.clear();
		for(int i=0;i<mListItems.size();i++){
			String stockName = mListItems.get(i).colStr[0];
			String stockId = mListItems.get(i).sub;
			int marketId = mListItems.get(i).marketId;
			mStockNameList.add(stockName);
			mStockIDList.add(stockId);
			mStockMarketIDList.add(marketId);
		}
	}
	
	/**
	 * The rows are cleared and the adapter notified before the request goes out, so the old data
	 * disappears while loading; new rows arrive later through onResponse.
	 */
	private void refreshData(){
		reset();
		showLoadingDialog();
		mListItems.clear();
		refreshRankingList();
		mQuotationAPI.getStockMarket(this, mRankHead.LIST_TYPE);
	}
	
	//if data right, return true, otherwise false
	private boolean isDataRight(RankListItem item, MTQuotationStock info){
		boolean haveDS = true;
		if(0 > info.getOpen()){//if suspended
			resetListItem(item);
			item.sub = info.getStockID();
			item.marketId = info.getMarketID();
			item.colStr[0] = info.getStockName();
			item.colStr[1] = getResources().getString(R.string.string_suspension);
			haveDS = false;
		}
		return haveDS;
	}
	
	//when stock is suspended, reuse ListItem object
	private void resetListItem(RankListItem item){
		// A null item is ignored. Otherwise all four columns get the short no-data text and colour
		// -1, so they draw in the default colour.
		if(null != item){
			for(int i=0;i<COLUMN_NUM; i++){
				item.colColor[i] = -1;
				item.colStr[i] = getResources().getString(R.string.string_null_data_short);
				item.colVal[i] = 0;
				item.sub = null;
				item.plateId = null;
				item.marketId = -1;
			}
		}
	}
	
	/**
	 * Appends to mListItems without clearing it and relies on refreshData having cleared it first.
	 * An unrecognised LIST_TYPE adds no rows.
	 */
	private void prepareData(){
		if(mRankHead.LIST_TYPE.equals("SDL_LHB")){
    		mRankingList = mDataModel.getSdlStock();
    		if(null != mRankingList){
    			for(int i=0;i<mRankingList.size(); i++){
    				MTQuotationStock temp = mRankingList.get(i);
    				RankListItem item = new RankListItem();
    				if(isDataRight(item, temp)){
	    				item.colStr[0] = temp.getStockName();
	    				item.sub = temp.getStockID();
	    				item.marketId = temp.getMarketID();
	    				
	    				// Close price with two decimals and no percent sign, e.g. 12.3 becomes
	    				// "12.30".
	    				item.colVal[1] = temp.getClose();
	    				item.colStr[1] = float2percentage(item.colVal[1], false, false);
	    				
	    				// The sdl value arrives as a string and is shown as already being a
	    				// percentage, e.g. "1.5" becomes "+1.50%". A string that is not a number
	    				// makes parseFloat throw.
	    				item.colVal[2] = Float.parseFloat(temp.getSdl());
	    				boolean bPositive = (item.colVal[2] >=0);
	    				item.colStr[2] = (bPositive?"+":"") + float2percentage(item.colVal[2], true, false);
	    				
	    				item.colColor[0] = item.colColor[1] = getResources().getColor(R.color.simple_white_text);
						// Zero counts as positive, so an unchanged value is drawn red with a "+";
						// only negative values are green.
						item.colColor[2] = (bPositive ? 0XFFFF0000 : 0xFF00FF00);
    				}
					mListItems.add(item);
    			}
    		}
    	}else if(mRankHead.LIST_TYPE.equals("CHANGE_HIGH")){
    		mRankingList = mDataModel.getMarketStock_changeHigh();
    		if(null != mRankingList){
    			for(int i=0;i<mRankingList.size(); i++){
    				MTQuotationStock temp = mRankingList.get(i);
    				RankListItem item = new RankListItem();
    				if(isDataRight(item, temp)){
	    				item.colStr[0] = temp.getStockName();
	    				item.sub = temp.getStockID();
	    				item.marketId = temp.getMarketID();
	    				
	    				item.colVal[1] = temp.getClose();
	    				item.colStr[1] = float2percentage(item.colVal[1], false, false);
	    				
	    				// The change rate is a fraction, multiplied by 100 when formatted, e.g.
	    				// 0.0523 becomes "+5.23%".
	    				item.colVal[2] = temp.getChangeRate();
	    				boolean bPositive = (item.colVal[2] >=0);
	    				item.colStr[2] = (bPositive?"+":"") + float2percentage(item.colVal[2], true, true);
	    				
	    				item.colColor[0] = item.colColor[1] = getResources().getColor(R.color.simple_white_text);
						item.colColor[2] = (bPositive ? 0XFFFF0000 : 0xFF00FF00);
    				}
					mListItems.add(item);    			}
    		}
    	}else if(mRankHead.LIST_TYPE.equals("CHANGE_LOW")){
    		// Built the same way as CHANGE_HIGH; only the source list differs.
    		mRankingList = mDataModel.getMarketStock_changeLow();
    		if(null != mRankingList){
    			for(int i=0;i<mRankingList.size(); i++){
    				MTQuotationStock temp = mRankingList.get(i);
    				RankListItem item = new RankListItem();
    				if(isDataRight(item, temp)){
	    				item.colStr[0] = temp.getStockName();
	    				item.sub = temp.getStockID();
	    				item.marketId = temp.getMarketID();
	    				
	    				item.colVal[1] = temp.getClose();
	    				item.colStr[1] = float2percentage(item.colVal[1], false, false);
	    				
	    				item.colVal[2] = temp.getChangeRate();
	    				boolean bPositive = (item.colVal[2] >=0);
	    				item.colStr[2] = (bPositive?"+":"") + float2percentage(item.colVal[2], true, true);
	    				
	    				item.colColor[0] = item.colColor[1] = getResources().getColor(R.color.simple_white_text);
						item.colColor[2] = (bPositive ? 0XFFFF0000 : 0xFF00FF00);
    				}
					mListItems.add(item);    			}
    		}
    	}else if(mRankHead.LIST_TYPE.equals("TURNOVERATE_HIGH")){
    		mRankingList = mDataModel.getTurnoverate_high();
    		if(null != mRankingList){
    			for(int i=0;i<mRankingList.size(); i++){
    				MTQuotationStock temp = mRankingList.get(i);
    				RankListItem item = new RankListItem();
    				if(isDataRight(item, temp)){
	    				item.colStr[0] = temp.getStockName();
	    				item.sub = temp.getStockID();
	    				item.marketId = temp.getMarketID();
	    				
	    				item.colVal[1] = temp.getClose();
	    				item.colStr[1] = float2percentage(item.colVal[1], false, false);
	    				
	    				// Turnover is shown without a sign and in white, e.g. 0.034 becomes
	    				// "3.40%".
	    				item.colVal[2] = temp.getTurnoverRate();
	    				item.colStr[2] = float2percentage(item.colVal[2], true, true);
	    				
	    				item.colColor[0] = item.colColor[1] = 
	    						item.colColor[2] = getResources().getColor(R.color.simple_white_text);
    				}
					mListItems.add(item);    			}
    		}
        }else if(mRankHead.LIST_TYPE.equals("VALUE_HIGH")){
        	mRankingList = mDataModel.getValue_high();
    		if(null != mRankingList){
    			for(int i=0;i<mRankingList.size(); i++){
    				MTQuotationStock temp = mRankingList.get(i);
    				RankListItem item = new RankListItem();
    				if(isDataRight(item, temp)){
	    				item.colStr[0] = temp.getStockName();
	    				item.sub = temp.getStockID();
	    				item.marketId = temp.getMarketID();
	    				
	    				item.colVal[1] = temp.getClose();
	    				item.colStr[1] = float2percentage(item.colVal[1], false, false);
	    				
	    				// Formatted like turnover: multiplied by 100, no sign, white text.
	    				item.colVal[2] = temp.getHigh_low_rate();
	    				item.colStr[2] = float2percentage(item.colVal[2], true, true);
	    				
	    				item.colColor[0] = item.colColor[1] = 
	    						item.colColor[2] = getResources().getColor(R.color.simple_white_text);
    				}
					mListItems.add(item);    			}
    		}
        }else if(mRankHead.LIST_TYPE.equals("ZH_PLATE")){
        	mPlateinfoList=mDataModel.getZhPlate();
    		if(null!=mPlateinfoList){
    			for(int i=0;i<mPlateinfoList.size();i++){
    				PlateinfoQuotation tempPq =mPlateinfoList.get(i);
    				// Plate rows leave sub null, so no sub text is drawn and the detail screen is
    				// never opened for them.
    				RankListItem item = new RankListItem();
    				
    				item.colStr[0]=tempPq.getPlateName();
					item.plateId=tempPq.getPlateID();
					
					item.colVal[1]=tempPq.getChangeRate();
					boolean bPositive=(item.colVal[1]>=0);
					// The plate change rate is not multiplied and gets no percent sign, e.g. 1.2
					// becomes "+1.20".
					item.colStr[1] = (bPositive?"+":"") + float2percentage(item.colVal[1], false, false);
					item.colColor[1] = (bPositive ? 0XFFFF0000 : 0xFF00FF00);
					String sdl=tempPq.getSdl();
					// A plate without sdl data sets column 2's title id to 0, which hides column 2
					// in the header and in every row for the rest of the activity's life, not just
					// this row.
					if(sdl==null){
						mRankHead.colunms[2]=0;
						mRankListHeadLayout.sortAreas[2].setVisibility(View.GONE);
						
					}else{
						item.colVal[2]=Float.valueOf(tempPq.getSdl());
						boolean bPositive1=(item.colVal[2]>=0);
						item.colStr[2] = (bPositive1?"+":"") + float2percentage(item.colVal[2], true, false);
						item.colColor[2] = (bPositive1 ? 0XFFFF0000 : 0xFF00FF00);
					}
					// Shows the name of the plate's first stock, so each plate needs at least one
					// entry in its stock data or get(0) throws.
					item.colStr[3] =tempPq.getStockData().get(0).getStockName();
					item.colColor[3] = getResources().getColor(R.color.simple_white_text);
					mListItems.add(item);    			}
    		}
        }else if(mRankHead.LIST_TYPE.equals("MG_PLATE")){
        	mPlateinfoList=mDataModel.getMgPlate();
        	if(null != mPlateinfoList){
    			for(int i=0;i<mPlateinfoList.size(); i++){
    				PlateinfoQuotation tempPq = mPlateinfoList.get(i);
    				RankListItem item = new RankListItem();
    				
    				item.colStr[0] = tempPq.getPlateName();
    				item.plateId = tempPq.getPlateID();
    				
    				item.colVal[1] = tempPq.getChangeRate();
    				boolean bPositive = (item.colVal[1] >=0);
    				item.colStr[1] = (bPositive?"+":"") + float2percentage(item.colVal[1], false, false);
    				item.colColor[1] = (bPositive ? 0XFFFF0000 : 0xFF00FF00);
    				
    				// Same handling as ZH_PLATE: missing sdl hides column 2 for the whole list.
    				String sdl = tempPq.getSdl();
    				if(sdl == null){
    					mRankHead.colunms[2] = 0;
    					mRankListHeadLayout.sortAreas[2].setVisibility(View.GONE);
    					
    				}else{
    					item.colVal[2] = Float.valueOf(tempPq.getSdl());
    					boolean bPositive1 = (item.colVal[2] >=0);
    					item.colStr[2] = (bPositive1?"+":"") + float2percentage(item.colVal[2], true, false);
    					item.colColor[2] = (bPositive1 ? 0XFFFF0000 : 0xFF00FF00);
    				}
    				item.colStr[3] = tempPq.getStockData().get(0).getStockName();
					item.colColor[3] = getResources().getColor(R.color.simple_white_text);
    				mListItems.add(item);
    			}
    		}
        }else if(mRankHead.LIST_TYPE.equals("PRIVATE_STO")){
        	mSMRankingList = mDataModel.getPrivateList();
        	if(null!=mSMRankingList){
				for(int i=0;i<mSMRankingList.size();i++){
					PrivateDragon tempSM=mSMRankingList.get(i);
					RankListItem item = new RankListItem();
					// A null entry still adds a row, left with empty strings and default colours.
					if(tempSM!=null){
						item.colStr[0]=tempSM.getStockName();
						item.sub = tempSM.getStockID();
						// The market id arrives as a string, so a non-numeric value makes
						// Integer.valueOf throw.
						item.marketId = Integer.valueOf(tempSM.getMarketID());
						item.colVal[1] = tempSM.getPrice();
						item.colStr[1] = float2percentage(item.colVal[1],false,false);
						item.colColor[0] = item.colColor[1] = item.colColor [3]= getResources().getColor(R.color.simple_white_text);
						// Column 2 holds text only and its colVal stays 0, so sorting on it leaves
						// the rows in their current order.
						item.colStr[2]=tempSM.getXwlh();
						item.colStr[3]="";
					}
					mListItems.add(item);
				}
        	}
        }
	}
	
	@SuppressLint("NewApi")
	private View getAttach(){
		TextView attachText = null;
		if(mRankHead.LIST_TYPE.equals("PRIVATE_STO")){
			attachText = new TextView(mContext);
			attachText.setTextSize(20);
			attachText.setPadding(8, 4, 8, 4);
			attachText.setText(R.string.string_more_smlhb);
			attachText.setTextColor(getResources().getColor(R.color.border_blue));
			attachText.setBackground(getResources().getDrawable(R.drawable.textview_border));
		}
		return attachText;
	}
	
	private void refreshRankingList() {
		mRankingAdapter.notifyDataSetChanged();
	}
	
	@SuppressLint("InflateParams")
	class RankingListAdapter extends BaseAdapter {

		@SuppressWarnings("unused")
		private Context mContext;
       
        private LayoutInflater mInflater;
       
        
        
        public RankingListAdapter(Context c)
        {
        	mContext = c;
        	mInflater = LayoutInflater.from(c);
        }

        public int getCount() {
        	return mListItems.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
            	// Inflated with no parent and reused through convertView, so every bind must reset
            	// visibility, text and colour for each column.
            	convertView = mInflater.inflate(R.layout.ranking_list_item,null);
            }
            
            setListViewItem(position, convertView);
            return convertView;
        }
    }
	
	/**
	 * Binds mListItems[position] onto a new or recycled row view.
	 */
	private void setListViewItem(int position, View convertView){
		RankListItemLayout itemLayout = getItemLayout(convertView);
		RankListItem item = mListItems.get(position);
		
		if(mRankHead.hasAttach){
			itemLayout.attachView.setVisibility(View.VISIBLE);
			// Clears views left from a recycled row before adding a fresh attachment, so they do
			// not pile up.
			itemLayout.attachView.removeAllViews();
			RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pm.addRule(RelativeLayout.CENTER_IN_PARENT);
			View attach = getAttach();
			if(attach != null){
				itemLayout.attachView.addView(attach,pm);
			}
			
			// The row position stored here is read back by mAttachClickListener.
			itemLayout.attachView.setTag(position);
			itemLayout.attachView.setOnClickListener(mAttachClickListener);
		}
		
		if(item.sub != null){
			itemLayout.columnTextSub.setVisibility(View.VISIBLE);
			itemLayout.columnTextSub.setText(item.sub);
		}else{
			itemLayout.columnTextSub.setVisibility(View.GONE);
		}
		
		
		// Only the first colunms.length columns are touched; slots beyond that keep the layout's
		// own state.
		for(int i=0;i<mRankHead.colunms.length;i++){
			if(mRankHead.colunms[i] == 0){
				itemLayout.sortAreas[i].setVisibility(View.GONE);
			}else{
				itemLayout.sortAreas[i].setVisibility(View.VISIBLE);
				// Rows never show sort arrows; only the header does.
				itemLayout.sortArrowImage[i].setVisibility(View.GONE);
				itemLayout.columnTexts[i].setText(item.colStr[i]);
				// The first time a TextView is bound, its default colours are saved in its tag. A
				// recycled view later given a colour of -1 can then get those defaults back
				// instead of the last row's colour.
				if(null == itemLayout.columnTexts[i].getTag()){
					itemLayout.columnTexts[i].setTag(itemLayout.columnTexts[i].getTextColors());
				}
				if(-1 != item.colColor[i]){
					itemLayout.columnTexts[i].setTextColor(item.colColor[i]);
				}else{
					itemLayout.columnTexts[i].setTextColor((ColorStateList)itemLayout.columnTexts[i].getTag());
				}
			}
		}
	}
	
    /**
     * Runs after onCreate and on every return from the detail or plate screens, so the list
     * reloads each time it becomes visible.
     */
    protected void onResume() {
		super.onResume();
		refreshData();
	}
    
    
    /**
     * When bMultiply is set the value is scaled by 100 first, e.g. 0.1234 with both flags set
     * becomes "12.34%". String.format uses the default locale, so the decimal mark follows the
     * device settings.
     */
    private String float2percentage(float num, boolean ifPercentage, boolean bMultiply) {
		if (bMultiply) {
			num = num * 100;
		}
		String numString = null;
		if (ifPercentage) {

			numString = String.format("%.2f", num);
			numString += "%";
		} else {
			numString = String.format("%.2f", num);
		}

		return numString;
	}
    
    @Override
	public void onResponse(Object response, String taskId, boolean cached) {
		// The loading dialog is closed before any checks, so it also goes away for null or failing
		// responses.
		dismissLoadingDialog();
		try {
			if (response == null) {
				// A null response goes straight to the catch block below and is dropped without
				// any message.
				throw new MTException(0xFFFFFF);
			}
			String jsonData = (String) response;
			MTLog.d("MTStockRankingListActivityresponse", "json=" + jsonData);

			// Only responses for the stock market task are handled; others are ignored.
			if (taskId.contains("StockMarket")) {

				MTBaseModel map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				if (map != null) {
					String code = map.getCode();
					// On success the rows are rebuilt from the result; refreshData already cleared
					// them before the request.
					if (code.equals("200")) {
						mDataModel = map.getResult();
						if(null != mDataModel){
							prepareData();
							refreshRankingList();
						}
					}else if(code.equals("990502")){
						mDataModel = null;
						refreshRankingList();
						if (mAlert == null) {
							 AlertDialog.Builder builder = new AlertDialog.Builder(MTStockRankingListActivity.this);
								builder.setMessage(R.string.login_out_tokenUnvalid)
								.setCancelable(false)
								.setPositiveButton(R.string.login_out_cancel, new DialogInterface.OnClickListener() {
							           public void onClick(DialogInterface dialog, int id) {
							        	   mAlert.dismiss();
							           }
							       })
								 .setNegativeButton(R.string.login_out_login, new DialogInterface.OnClickListener() {
							           public void onClick(DialogInterface dialog, int id) {
							        	   MTUserInfoManager manager = 
											   		       MTUserInfoManager.getInstance(MTStockRankingListActivity.this);
							        	   // The stored token is cleared before the login screen
							        	   // opens, so the next request runs with no old token.
							        	   manager.setAuthToken(null);
											Intent intent = new Intent(MTStockRankingListActivity.this,MTLoginActivity.class);
											MTStockRankingListActivity.this.startActivity(intent); 
							        	  
							           }
							       });
								mAlert = builder.create();
								mAlert.show();
						}else{
							mAlert.show();
						}
					}else{
						// Any other result code shows the server's message as a toast and leaves
						// the list empty.
						Toast.makeText(this, map.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		} catch (MTException e) {
			// Every error code falls into the default case and nothing further is shown.
			int code = e.getCode();
			switch (code) {
			default:
				break;
			}
		}
	}

    @Override
	public boolean isDisable() {
		return false;
	}
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Plate lists open the plate screen; every other list type opens the stock detail screen
		// for that position.
		if(!mRankHead.LIST_TYPE.equals("ZH_PLATE")&&!mRankHead.LIST_TYPE.equals("MG_PLATE")){
			startStockDetailActivity(position);
		}else{
			stasrtPlateActivity(position);
		}
	}


	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.btn_back:{
			finish();
			break;
		}
		case R.id.btn_refresh:{
			refreshData();
			break;
		}
		default:
			break;
		}
	}
	
    /**
     * Reads the column index from the view's tag. Columns at SORT_NO do nothing. Otherwise each
     * tap flips between descending and ascending, sets the matching arrow and re-sorts the rows.
     * For example, column 2 at SORT_DESC with values 3, -1 and 5 becomes SORT_ASC with the order
     * -1, 3, 5.
     */
    View.OnClickListener mHeadClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();
			int lastSort = mRankHead.showSort[position];
			
        	if(SORT_NO!=lastSort){
        		if(SORT_DESC == lastSort){
        			mRankHead.showSort[position] = SORT_ASC;
        			mRankListHeadLayout.sortArrowImage[position].setImageResource(R.drawable.sort_arrow_up );
        			resortListByFloat(position, true);
        		}else{
        			mRankHead.showSort[position] = SORT_DESC;
        			mRankListHeadLayout.sortArrowImage[position].setImageResource(R.drawable.sort_arrow_down );
        			resortListByFloat(position, false);
        		}

    			refreshRankingList();
        	}
		}
	};
		
	/**
	 * Only PRIVATE_STO rows react to the attachment; the row index comes from the tag set in
	 * setListViewItem.
	 */
	View.OnClickListener mAttachClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();
			if(mRankHead.LIST_TYPE.equals("PRIVATE_STO")){
				startSMLHBActivity(position);
			}
		}
	};
	
	/**
	 * Sorts mListItems in place by colVal of the given column. When desc is true the comparator
	 * puts smaller values first, and when false larger values first. Collections.sort is stable,
	 * so equal values keep their relative order.
	 */
	private void resortListByFloat(final int position, final boolean desc){
		Comparator<RankListItem> comparator = new Comparator<RankListItem>(){      
			@Override  
           public int compare(RankListItem s1, RankListItem s2) {
        	   
        	   Float stockChangeRate1 = s1.colVal[position];
        	   Float stockChangeRate2 = s2.colVal[position];
        	   
        	   return desc ? Float.compare(stockChangeRate1, stockChangeRate2):
        		   Float.compare(stockChangeRate2, stockChangeRate1);
           }  
        };
        Collections.sort(mListItems, comparator);  
	}
	
	/**
	 * The plate screen gets the row's plate name and plate id.
	 */
	private void stasrtPlateActivity(int position){
		String name = mListItems.get(position).colStr[0];
		String plateId = mListItems.get(position).plateId;
		Intent intent = new Intent(this, MTPlateListActivity.class);
		intent.putExtra("PLATE_NAME", name);
		intent.putExtra("PLATE_ID", plateId);
		startActivity(intent);
		overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}
	
	/**
	 * The lists are rebuilt in the current display order and handed to the shared MTCacheStock
	 * singleton with the tapped index. This lets the detail screen find the chosen stock among its
	 * neighbours; clear() comes first so nothing from an earlier list remains.
	 */
	private void startStockDetailActivity(int position){
		prepareStockDetailList();
    	Intent intent = new Intent(this, MTDetailActivity.class);
        MTCacheStock stockData = MTCacheStock.getInstance();
        stockData.clear();
        stockData.setIndex(position);
        stockData.setIdList(mStockIDList);
        stockData.setMarketIdList(mStockMarketIDList);
        stockData.setNameList(mStockNameList);
        startActivity(intent);
	    overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}
	
	/**
	 * Passes the id, name and market id of the tapped row; the market id goes as a string, and as
	 * "-1" for a row that never set it.
	 */
	private void startSMLHBActivity(int position){
		prepareStockDetailList();
    	Intent intent = new Intent(this, MTStockSmlhbMoreActivity.class);
    	Bundle bundle=new Bundle();
    	bundle.putString("stockID",mStockIDList.get(position));
    	bundle.putString("stockName",mStockNameList.get(position));
    	bundle.putString("marketID",String.valueOf(mStockMarketIDList.get(position)));
    	intent.putExtras(bundle);
        startActivity(intent);
	}
}
