/*
 * Shows ranking-list stocks in fixed-height MTStockListItem rows with the alarm hidden, filling
 * text, color and one rank-dependent figure as set by setmType. Chart data is matched to rows by
 * list position through two lists. Callers store new data with setMinsCacheDatas. Each
 * notifyDataSetChanged copies it into minsDatas before the refresh, so binding reads a snapshot
 * that changes only on notify.
 */
package com.ixrelor.moneytree.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.enums.RankType;
import com.ixrelor.moneytree.fragment.favorite.FavoriteLayuout;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.view.MTStockListItem;

import java.util.ArrayList;
import java.util.List;

public class BillboardListAdapter extends SimpleBaseAdapter<MarketStock> {

	public BillboardListAdapter(Context context, List<MarketStock> data) {
		super(context, data);
	}

	/**
	 * Chooses the figure in the change column; must be set before rows bind.
	 */
	private RankType mType;

	public void setmType(RankType tyoe) {
		mType = tyoe;
	}

	/**
	 * 0 makes rows come from newItemView rather than a layout.
	 */
	@Override
	public int getItemResource() {
		return 0;
	}

	@Override
	public View newItemView() {
		MTStockListItem item = new MTStockListItem(context);
		item.showAlarm(false);
		// Row height is MTMyActivity.GP(180), width fills the list.
		AbsListView.LayoutParams linearPm = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, MTMyActivity.GP(180));
		item.setLayoutParams(linearPm);
		return item;
	}

	@Override
	public View getItemView(int position, View convertView) {
		String changeRateStr = null;
		MarketStock stock = getItem(position);
		// Relies on rows coming from newItemView, which builds MTStockListItem.
		MTStockListItem itemView = (MTStockListItem) convertView;
		itemView.mTextCode.setTextColor(FavoriteLayuout.StockColor.GRAY.color1);
		itemView.setBackgroundColor(stock.getStockColors().getColors());
		itemView.mTextName.setText(stock.getScodename());
		itemView.mTextCode.setText(stock.getScode());
		itemView.mTextPrice.setText(String.valueOf(stock.getYclose()));
		// Same rules as the other ranking adapter: each rate is divided by 100 and formatted to 2
		// decimals, and only ZF_Rank sets the first flag.
		switch (mType) {
		case ZF_Rank:
			changeRateStr = MTStringFilter.float2String(stock.getAtraderate()
					.floatValue() / 100, 2, true, true);
			break;
		case HSL_Rank:
			changeRateStr = MTStringFilter.float2String(stock
					.getVoltradablearate().floatValue() / 100, 2, false, true);
			break;

		case SWING_Rank:
			changeRateStr = MTStringFilter.float2String(stock.getAmplitude()
					/ 100.0F, 2, false, true);
			break;

		default:
			break;
		}
		itemView.mTextChange.setText(changeRateStr);
		// minsDatas is indexed by list position, so it must follow the item order. If no
		// chart data exists for the position, or setting it fails, the chart is hidden.
		if (position < minsDatas.size() && minsDatas.get(position) != null
				&& !minsDatas.get(position).isEmpty()) {
			// Any exception from setData hides the chart instead of failing the whole row bind.
			try {
				itemView.mChart.setData(minsDatas.get(position).get(0)
						.getTimeBaseInfo(), 0, "");
				itemView.mChart.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				itemView.mChart.setVisibility(View.INVISIBLE);
			}
		} else {
			itemView.mChart.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Snapshot read during binding; replaced or refilled only through setMinsDatas.
	 */
	private List<List<TimeDataDetail>> minsDatas = new ArrayList<List<TimeDataDetail>>();

	private List<List<TimeDataDetail>> minsCacheDatas;

	public List<List<TimeDataDetail>> getMinsDatas() {
		return minsDatas;
	}

	/**
	 * With no cache, a new empty list replaces minsDatas, so a list taken earlier from
	 * getMinsDatas stops tracking it. Otherwise the same list is refilled. The copy is shallow:
	 * inner lists are shared with the cache.
	 */
	public void setMinsDatas() {
		if (minsCacheDatas == null) {
			this.minsDatas = new ArrayList<List<TimeDataDetail>>();
		} else {
			this.minsDatas.clear();
			this.minsDatas.addAll(minsCacheDatas);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// The snapshot must be taken before super, so the redraw sees the new chart data.
		setMinsDatas();
		super.notifyDataSetChanged();
	}

	public List<List<TimeDataDetail>> getMinsCacheDatas() {
		return minsCacheDatas;
	}

	public void setMinsCacheDatas(List<List<TimeDataDetail>> minsCacheDatas) {
		// Keeps the caller's list itself; it takes effect at the next notifyDataSetChanged.
		this.minsCacheDatas = minsCacheDatas;
	}

}
