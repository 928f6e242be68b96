package com.belrevex.open.fastaccess.channel;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the channel SDK: what the game hands to FastSdk.pay. */
public class PayParams {
    private String itemId, itemName, callbackInfo;
    private Integer amount;
    private int count;
    private final Map<String, String> extendParams = new HashMap<String, String>();

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public void addExtendParam(String key, String value) {
        extendParams.put(key, value);
    }

    @Override
    public String toString() {
        return "itemId=" + itemId + " itemName=" + itemName + " amount=" + amount + " count=" + count
                + " extend=" + extendParams + " callbackInfo=" + callbackInfo;
    }
}
