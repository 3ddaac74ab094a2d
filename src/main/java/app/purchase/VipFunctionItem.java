/*
 * Data holder for one VIP feature entry, with a field for each key that VipFunctionList.parseItems
 * reads from the stored functions JSON.
 */
package app.purchase;

/**
 * Vip 功能项的数据类
 */
public class VipFunctionItem {

    /**
     * 功能ID
     */
    private String functionId;

    /**
     * 购买类型
     */
    private String purchasingType;

    /**
     * 开始日期
     */
    private String timeStart;

    /**
     * 过期日期
     */
    private String timeExpire;

    /**
     * 使用次数
     */
    private int useNumber;

    public String getFunctionId() {
        return functionId;
    }

    public String getPurchasingType() {
        return purchasingType;
    }

    /**
     * Returns the full stored string. VipInfoManager.getExpireDate truncates its own separate
     * value, but this one is not cut.
     */
    public String getTimeExpire() {
        return timeExpire;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public int getUseNumber() {
        return useNumber;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public void setPurchasingType(String purchasingType) {
        this.purchasingType = purchasingType;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public void setUseNumber(int useNumber) {
        this.useNumber = useNumber;
    }
}
