package com.belrevex.open.fastaccess.channel.callback;

import java.util.List;

/** Stand-in for the channel SDK: the answer to FastSdk.getProductInfo. */
public interface ProductCallback {
    void onProductInfo(List<PayProduct> products);

    void onFail(String msg);
}
