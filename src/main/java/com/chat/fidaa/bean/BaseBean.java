/*
 * Empty Serializable base whose marker subclasses inherit so their instances can be
 * Java-serialized.
 */
package com.chat.fidaa.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
