/*
 * Builds the goods requests. Each method sets "action", adds "token" for the calls that need one,
 * puts the call's fields into a fresh HashMap under "params", and passes everything to the shared
 * server talker together with an action id. The key names are held in instance fields, so changing
 * a field changes the wire key for every method that uses it.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.HashMap;
import java.util.List;

public class GoodsAPI extends BaseAPI {

	public static class ACTIONID {
		public static final String GOODS_LIST = "GoodsList";
		public static final String GET_GOODS = "GetGoods";
		public static final String CREATE_ORDER = "CreateOrder";
		public static final String CREATE_GOODS_ORDER = "CreateGoodsOrder";
	}

	String actionField = "action";
	String tokenField = "token";

	String paramsField = "params";

	String goodsTypeField = "goodsType";
	String goodIdsField = "goodIds";
	String osField = "os";

	String goodsIdField = "goodsId";
	String coinField = "coin";
	/**
	 * This field holds the literal key "payType", not a payment type value.
	 */
	private String mPayType = "payType";


	/**
	 * Goods listing sends no token. The goodIds list object is put into the map as it is.
	 */
	public void getGoodsList(OnResponseListener onResponseListener,
			String goodsType, List<Integer> goodIds, String os) {

		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.GOODS_LIST);

		HashMap<String, Object> mapField1 = new HashMap<String, Object>();
		mapField1.put(goodsTypeField, goodsType);
		mapField1.put(goodIdsField, goodIds);
		mapField1.put(osField, os);

		params.setParameter(paramsField, mapField1);

		mServerTalker.executeHttpMethod(onResponseListener,
				ACTIONID.GOODS_LIST, params);
	}

	public void getGoods(OnResponseListener onResponseListener, String token,
			String goodsId) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.GET_GOODS);
		params.setParameter(tokenField, token);

		HashMap<String, Object> mapField2 = new HashMap<String, Object>();
		mapField2.put(goodsIdField, goodsId);
		params.setParameter(paramsField, mapField2);

		mServerTalker.executeHttpMethod(onResponseListener, ACTIONID.GET_GOODS,
				params);
	}

	public void createOrder(OnResponseListener onResponseListener,
			String token, String goodsId, Integer coin, String os) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.CREATE_ORDER);
		params.setParameter(tokenField, token);

		HashMap<String, Object> mapField2 = new HashMap<String, Object>();
		mapField2.put(goodsIdField, goodsId);
		mapField2.put(coinField, coin);
		mapField2.put(osField, os);

		params.setParameter(paramsField, mapField2);

		mServerTalker.executeHttpMethod(onResponseListener,
				ACTIONID.CREATE_ORDER, params);
	}

	public void createGoodsOrder(OnResponseListener onResponseListener,
			String token, int goodsId, int coin, String os, int payType) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.CREATE_GOODS_ORDER);
		params.setParameter(tokenField, token);

		HashMap<String, Object> mapField2 = new HashMap<String, Object>();
		// goodsId and payType are autoboxed to Integer here, while getGoods and createOrder send
		// goodsId as a String.
		mapField2.put(goodsIdField, goodsId);
		mapField2.put(mPayType, payType);

		params.setParameter(paramsField, mapField2);

		mServerTalker.executeHttpMethod(onResponseListener,
				ACTIONID.CREATE_GOODS_ORDER, params);
		
	}
	
	/**
	 * The caller chooses both the action name and the whole params map, and that map object is
	 * attached directly. The id passed to executeHttpMethod is always GET_GOODS, whatever act is.
	 */
	public void goodsView(OnResponseListener onResponseListener, String act, String token, HashMap<String, Object> mapField2) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, act);
		params.setParameter(tokenField, token);
		params.setParameter(paramsField, mapField2);

		mServerTalker.executeHttpMethod(onResponseListener,
				ACTIONID.GET_GOODS, params);
	}
}
