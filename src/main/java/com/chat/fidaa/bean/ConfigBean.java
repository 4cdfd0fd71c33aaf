/*
 * Holds a configuration payload: a messageShowImg string and a nested SharkBean with coin, start,
 * end and maxTimes values. Both levels are plain getter and setter properties.
 */
package com.chat.fidaa.bean;

public class ConfigBean {

    private String messageShowImg;
    private SharkBean shark;

    public String getMessageShowImg() {
        return messageShowImg;
    }

    public SharkBean getShark() {
        return shark;
    }

    public void setMessageShowImg(String messageShowImg) {
        this.messageShowImg = messageShowImg;
    }

    public void setShark(SharkBean shark) {
        this.shark = shark;
    }

    /**
     * Static nested class, so it can be created without a ConfigBean instance, as a deserializer
     * needs; all four values are strings and must be parsed by callers that need numbers.
     */
    public static class SharkBean {

        private String coin;
        private String end;
        private String maxTimes;
        private String start;

        public String getCoin() {
            return coin;
        }

        public String getEnd() {
            return end;
        }

        public String getMaxTimes() {
            return maxTimes;
        }

        public String getStart() {
            return start;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setMaxTimes(String maxTimes) {
            this.maxTimes = maxTimes;
        }

        public void setStart(String start) {
            this.start = start;
        }
    }
}
