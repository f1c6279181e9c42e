/*
 * Result for one goods service from a sales query. It carries a result code and description, the
 * service, a count, a final price, the usable payments and the delivery items. It is a plain
 * mutable holder: ints default to 0, and lists and objects to null, until they are set. Getters
 * return the stored references, not copies.
 */
package cn.valrerex.sdk.pay.bean.sales;

import java.util.List;

public class GoodsService {

    /**
     * 结果编码
     */
    private String resultCode;

    /**
     * 结果说明
     */
    private String resultDesc;

    /**
     * 订购服务信息
     */
    private ServiceInfo serviceInfo;

    /**
     * 数量
     */
    private int count;

    /**
     * 最终支付金额
     */
    private int lastPrice;

    /**
     * 支付方式列表
     */
    private List<Payment> payments;

    /**
     * 主要体验内容项
     */
    private DeliveryItem mainDeliveryItem;

    /**
     * 其他商品体验内容项
     */
    private List<DeliveryItem> extDeliveryItems;

    /**
     * The code is stored as text and not checked here.
     */
    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * A plain int with no unit conversion. It reads 0 both when unset and when the price really is
     * zero.
     */
    public int getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(int lastPrice) {
        this.lastPrice = lastPrice;
    }

    /**
     * Each Payment carries its own amount, fee point and charge. The list is null if it was never
     * set.
     */
    public List<Payment> getPayments() {
        return payments;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    public DeliveryItem getMainDeliveryItem() {
        return mainDeliveryItem;
    }

    public void setMainDeliveryItem(DeliveryItem mainDeliveryItem) {
        this.mainDeliveryItem = mainDeliveryItem;
    }

    public List<DeliveryItem> getExtDeliveryItems() {
        return extDeliveryItems;
    }

    public void setExtDeliveryItems(List<DeliveryItem> extDeliveryItems) {
        this.extDeliveryItems = extDeliveryItems;
    }

}
