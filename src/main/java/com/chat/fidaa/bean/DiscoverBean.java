/*
 * Adds no fields or methods to BaseBean.
 */
package com.chat.fidaa.bean;

public class DiscoverBean extends BaseBean {
}
