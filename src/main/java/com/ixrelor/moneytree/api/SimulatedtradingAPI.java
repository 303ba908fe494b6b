/*
 * Sends simulated-trading requests through one action, "Simulate", which the javadoc ties to both
 * trades and the cancel list. The single method puts all ten values into params and passes them
 * with the caller's token to the inherited mServerTalker.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.HashMap;
import java.util.Map;

public class SimulatedtradingAPI extends BaseAPI {
    public static class ACTIONID {
        public static final String SIMULATED = "Simulate";
    }

    String actionField = "action";
    String tokenField = "token";
    String paramsField = "params";

    /**
     * Keys inside params; idField is "id" and carries the tradeId argument.
     */
    String typeField = "type";
    String marketIDField = "marketID";
    String stockIDField = "stockID";
    String priceField = "price";
    String tradeNumField = "tradeNum";
    String tradeTypeField = "tradeType";
    String idField = "id";
    String cancel_typeField = "cancel_type";
    String startField = "start";
    String endField = "end";

    /**
     * 模拟买卖及模拟 撤单列表方法接口
     * 
     * @param listener
     */
    public void simulate(OnResponseListener listener, String token, String type, String marketID, String stockID,
            String price,
            String tradeNum, String tradeType, String tradeId, String cancel_type, String start, String end) {

        // No argument is checked here. Every value is a String and is put even when null, so one
        // call shape sends the same ten keys for every request.
        MTHttpParameters methodParameters = new MTHttpParameters();
        methodParameters.setParameter(actionField, ACTIONID.SIMULATED);
        methodParameters.setParameter(tokenField, token);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(typeField, type);
        params.put(marketIDField, marketID);
        params.put(stockIDField, stockID);
        params.put(priceField, price);
        params.put(tradeNumField, tradeNum);
        params.put(tradeTypeField, tradeType);
        params.put(idField, tradeId);
        params.put(cancel_typeField, cancel_type);
        params.put(startField, start);
        params.put(endField, end);
        methodParameters.setParameter(paramsField, params);
        mServerTalker.executeHttpMethod(listener, ACTIONID.SIMULATED, methodParameters);
    }
}
