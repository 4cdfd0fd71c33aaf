package com.chat.fidaa.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A diamond or VIP product. diamond is the base amount and diffDiamond the bonus; money is the
 * USD price, regionMoney and regionUnitDesc the local price when regionRate is not 0.
 */
public class ProductBean extends BaseBean {

    private String productId;
    private String productIosId;
    private String name;
    private String desc;
    private int diamond;
    // The built-in product list names these preValues and diffValues.
    @SerializedName(value = "preDiamond", alternate = "preValues")
    private int preDiamond;
    @SerializedName(value = "diffDiamond", alternate = "diffValues")
    private int diffDiamond;
    private double money;
    private double regionRate;
    private String regionMoney;
    private String regionUnitDesc;
    private int type;
    private String oneDay;

    public String getProductId() {
        return productId;
    }

    public String getProductIosId() {
        return productIosId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getPreDiamond() {
        return preDiamond;
    }

    public int getDiffDiamond() {
        return diffDiamond;
    }

    public double getMoney() {
        return money;
    }

    public double getRegionRate() {
        return regionRate;
    }

    public String getRegionMoney() {
        return regionMoney;
    }

    public String getRegionUnitDesc() {
        return regionUnitDesc;
    }

    public int getType() {
        return type;
    }

    public String getOneDay() {
        return oneDay;
    }

    public void setProductIosId(String productIosId) {
        this.productIosId = productIosId;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
