package com.belrevex.open.fastaccess.channel.callback;

/** Stand-in for the channel SDK: a product of channel_products.json. */
public class PayProduct {
    private final String itemId, price, priceLocal, name;

    public PayProduct(String itemId, String price, String priceLocal, String name) {
        this.itemId = itemId;
        this.price = price;
        this.priceLocal = priceLocal;
        this.name = name;
    }

    public String getItemId() {
        return itemId;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceLocal() {
        return priceLocal;
    }

    @Override
    public String toString() {
        return itemId + ":" + name + ":" + price + " " + priceLocal;
    }
}
