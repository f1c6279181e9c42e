/*
 * Mutable holder of five string charge fields with no checks; each field starts as null.
 */
package cn.valrerex.sdk.pay.bean.sales;

public class Charge {
    private String operType;
    /**
     * Bid.buildBid reads fields with the names cpCode, operCode and productId from its PayInfo's
     * charge into its extension map.
     */
    private String cpCode;
    private String operCode;
    private String productId;
    private String fileData;

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public String getOperCode() {
        return operCode;
    }

    public void setOperCode(String operCode) {
        this.operCode = operCode;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getFileData() {
        return fileData;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

}
