/*
 * Read-only holder of the first-purchase offer. Its products reuse ProductBean's fields, and each
 * DayDiamond pairs a diamond amount with a day description.
 */
package com.chat.fidaa.bean;

import java.util.List;

/**
 * The first-purchase offer: its products and the diamonds granted per day.
 */
public class PayDiscountInfoDto {

    private String title;
    private String remark;
    private List<DiamondProductDto> productList;
    private List<DayDiamond> dayDiamondList;

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public List<DiamondProductDto> getProductList() {
        return productList;
    }

    public List<DayDiamond> getDayDiamondList() {
        return dayDiamondList;
    }

    public static class DayDiamond {

        /**
         * Kept as a String rather than an int, so it is shown as received and must be parsed
         * before any arithmetic.
         */
        private String diamond;
        private String dayDesc;

        public String getDiamond() {
            return diamond;
        }

        public String getDayDesc() {
            return dayDesc;
        }
    }
}
