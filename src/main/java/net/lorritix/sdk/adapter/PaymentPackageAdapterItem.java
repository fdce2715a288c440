/*
 * Plain holder for one purchasable package row shown by PaymentPackageAdapter, with current and
 * old price and points, image and order info.
 */
package net.lorritix.sdk.adapter;

public class PaymentPackageAdapterItem {
    /**
     * The parameter order is orderInfo, image, price, oldPrice, point, oldPoint, noEnough,
     * buyScoin. oldPrice comes before point here, unlike the field order below, so mixing up these
     * string arguments shows the wrong values.
     */
    public PaymentPackageAdapterItem(String orderInfo, String image, String price,
                                     String oldPrice, String point, String oldPoint, String noEnough, String buyScoin) {
        super();
        this.orderInfo = orderInfo;
        this.image = image;
        this.price = price;
        this.oldPrice = oldPrice;
        this.point = point;
        this.oldPoint = oldPoint;
        this.noEnough = noEnough;
        this.buyScoin = buyScoin;
    }

    public String orderInfo;
    public String image;
    public String price;
    public String point;
    public String oldPrice;
    public String oldPoint;
    public String noEnough;
    public String buyScoin;
}
