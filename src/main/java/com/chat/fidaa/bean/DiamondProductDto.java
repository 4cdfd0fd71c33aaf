package com.chat.fidaa.bean;

/**
 * A product of the first-purchase offer; same fields as ProductBean.
 */
public class DiamondProductDto extends ProductBean {
}
