/*
 * Serializable value that describes an authorization by type, period unit and amount. equals and
 * hashCode both cover all three fields, so equal instances behave alike as map keys or set
 * members.
 */
package cn.valrerex.sdk.pay.bean.sales;

import java.io.Serializable;

public class Authorization implements Serializable {
    /**
     * While this id stays the same, streams written with it still deserialize after compatible
     * field changes.
     */
    private static final long serialVersionUID = -5252527581228131168L;

    /**
     * 授权类型
     */
    private String authType;

    /**
     * 周期类型
     */
    private String periodUnit;

    /**
     * 金额
     */
    private int amount;

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Equality needs the same runtime class, so a subclass instance never equals a plain
     * Authorization. A null string field is equal only to null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Authorization other = (Authorization) obj;
        if (amount != other.amount) {
            return false;
        }

        if (authType == null) {
            if (other.authType != null) {
                return false;
            }
        } else if (!authType.equals(other.authType)) {
            return false;
        }

        if (periodUnit == null) {
            if (other.periodUnit != null) {
                return false;
            }
        } else if (!periodUnit.equals(other.periodUnit)) {
            return false;
        }

        return true;
    }

    /**
     * Uses the same fields as equals, folding them in with 31. For example, amount 100 with both
     * strings null goes 100, then 3100, then 96100.
     */
    @Override
    public int hashCode() {
        int result = amount;
        result = 31 * result + (authType == null ? 0 : authType.hashCode());
        result = 31 * result + (periodUnit == null ? 0 : periodUnit.hashCode());
        return result;
    }

}
