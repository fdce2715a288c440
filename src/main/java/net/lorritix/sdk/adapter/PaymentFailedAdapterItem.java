package net.lorritix.sdk.adapter;

/**
 * Plain holder for one stored failed purchase, as read back for retry by PaymentFailedAdapter.
 */
public class PaymentFailedAdapterItem {

    public String time;
    public String devPayload;
    public String purchaseData;
    public String DBRowId;
    public String dataSignature;

    /**
     * The argument order is database id, time, payload, purchase data, signature, which differs
     * from the field declaration order.
     */
    public PaymentFailedAdapterItem(String DBRowId, String time, String devPayload, String purchaseData, String dataSignature) {
        super();
        this.DBRowId = DBRowId;
        this.time = time;
        this.devPayload = devPayload;
        this.purchaseData = purchaseData;
        this.dataSignature = dataSignature;
    }

}
