/*
 * Lists every gift with its numeric value, drawable, display name and diamond price, and converts
 * between these. The constructor copies value into id, so lookups by id and by value match the
 * same constant. Display names come from the name field and need not match the constant names; for
 * example, SUNFLOWER shows as Rose.
 */
package com.chat.fidaa.config;

import chat.video.fidaa.R;

import com.chat.fidaa.bean.GiftItemBean;

public enum GiftType {
    LOLLIPOP(1, R.drawable.gift_lollipop,"Lollipop",10),
    LETTER(2, R.drawable.gift_ice_cream,"Ice Cream",30),
    SUNFLOWER(3, R.drawable.gift_rose,"Rose",50),
    PERFUME(4, R.drawable.gift_perfume,"Perfume",100),
    RING(5, R.drawable.gift_ring,"Ring",200),
    BAG(6, R.drawable.gift_crown,"Crown",700),
    CROWN(7, R.drawable.gift_yacht,"Yacht",900),
    ROCKET(8, R.drawable.gift_rocket,"Rocket",1000),
    GIFT1_1(11, R.drawable.gift1,"Money",3),
    GIFT1_2(12, R.drawable.gift2,"Kiss",6),
    GIFT1_3(13, R.drawable.gift3,"Kleenex",9),
    GIFT1_4(14, R.drawable.gift4,"Love Bear",19),
    GIFT1_5(15, R.drawable.gift5,"Condom",25),
    GIFT1_6(16, R.drawable.gift6,"Heart",29),
    GIFT1_7(17, R.drawable.gift7,"Flower",39),
    GIFT1_8(18, R.drawable.gift8,"Bag",49),
    //礼物2
    GIFT2_1(21, R.drawable.gift2_1,"Ring",59),
    GIFT2_2(22, R.drawable.gift2_2,"Luxury",60),
    GIFT2_3(23, R.drawable.gift2_3,"Perfume",99),
    GIFT2_4(24, R.drawable.gift2_4,"RichMan",299),
    GIFT2_5(25, R.drawable.gift2_5,"Love Balloon",499),
    GIFT2_6(26, R.drawable.gift2_6,"FireWork",699),
    GIFT2_7(27, R.drawable.gift2_7,"Stars",899),
    GIFT2_8(28, R.drawable.gift2_8,"Rocket",999),

    //礼物3
    GIFT3_1(31, R.drawable.gift3_1,"Car",3999),
    GIFT3_2(32, R.drawable.gift3_2,"Yacht",4999),

    ;


    /**
     * Example: id 14 returns 19 diamonds, and an unknown id returns 0.
     */
    public static int getDiamondsById(int id) {

        for (GiftType giftType : values()) {
            if (giftType.getId() == id) {
                return giftType.getDiamond();
            }
        }

        return 0;
    }


    /**
     * Returns the first gift whose price matches. All prices are distinct, so 19 gives value 14.
     * An unmatched price returns 1, the lollipop's value.
     */
    public static int getValueByDiamond(int diamond) {
        for (GiftType giftType : GiftType.values()) {
            if (giftType.getDiamond() == diamond){
                return giftType.getValue();
            }
        }
        return 1;
    }

    /**
     * 根据value 获取礼物信息
     */
    public static GiftItemBean toGiftItem(int value) {

        // Returned even when no gift matches, in which case its fields are left unset.
        GiftItemBean giftItemBean = new GiftItemBean();

        // All values are distinct, so at most one gift fills the bean.
        for (GiftType giftType : GiftType.values()) {
            if (giftType.getValue() == value) {
                giftItemBean.setImgRes(giftType.getImageRes());
                giftItemBean.setName(giftType.getName());
                giftItemBean.setDiamond(giftType.getDiamond() + "");
            }
        }

        return giftItemBean;
    }

    int diamond;
    int imageRes;
    int value;
    String name;
    int id;

    /**
     * Arguments come in the order value, drawable, name, price, so the price is the last argument,
     * not the second.
     */
    private GiftType(int value, int imageRes,String name,int diamond) {
        this.value = value;
        this.imageRes = imageRes;
        this.name = name;
        this.diamond = diamond;
        this.id = value;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
