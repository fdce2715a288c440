/*
 * Plain holder for one card-payment package. PaymentPackageCardAdapter displays only its price and
 * point.
 */
package net.lorritix.sdk.adapter;

public class PaymentPackageCardAdapterItem {

    public String orderInfo;
    public String image;
    public String price;
    public String point;
    public String oldPoint;

    /**
     * The parameter order matches the field order, with orderInfo first and oldPoint last.
     */
    public PaymentPackageCardAdapterItem(String orderInfo, String image,
                                         String price, String point, String oldPoint) {
        super();
        this.orderInfo = orderInfo;
        this.image = image;
        this.price = price;
        this.point = point;
        this.oldPoint = oldPoint;
    }
}
