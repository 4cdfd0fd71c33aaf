/*
 * Adds no members to ProductBean, so it only gives a separate type name.
 */
package com.chat.fidaa.bean;

public class VipBean extends ProductBean {
}
