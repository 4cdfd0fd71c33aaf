/*
 * Holds a balance and a consume amount, both kept as strings, plus an integer seconds count, each
 * read and written through a plain getter and setter.
 */
package com.chat.fidaa.bean;

public class CallInfo {

    private String balance;
    private String consume;
    private int seconds;

    public String getBalance() {
        return balance;
    }

    public String getConsume() {
        return consume;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
