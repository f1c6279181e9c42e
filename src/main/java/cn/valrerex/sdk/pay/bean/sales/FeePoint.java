/*
 * Serializable pair of cpCode and operCode that a Payment holds as its feePoint; both are null
 * until set.
 */
package cn.valrerex.sdk.pay.bean.sales;

import java.io.Serializable;

public class FeePoint implements Serializable {

    private static final long serialVersionUID = -7268092470431845736L;

    /**
     * 计费点
     */
    private String cpCode;

    /**
     * 费点编码
     */
    private String operCode;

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
}
