/*
 * Holds three whole-number totals together with a list of per-user records, each record carrying
 * an avatar, a nickname, a uid, two timestamps and two diamond counts. Every member only stores or
 * returns a value, so nothing is computed, checked or kept consistent between the totals and the
 * list.
 */
package com.chat.fidaa.bean;

import java.util.List;

public class InviteInfoBean {

    private int diamondUserNum;
    private int totalInviteDiamond;
    private int totalUserNum;
    /**
     * Stays null until setRecordList is called, and the getter returns the very list reference it
     * was given, so changes made through either side are visible to both.
     */
    private List<RecordListBean> recordList;

    public int getDiamondUserNum() {
        return diamondUserNum;
    }

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    public int getTotalInviteDiamond() {
        return totalInviteDiamond;
    }

    public int getTotalUserNum() {
        return totalUserNum;
    }

    public void setDiamondUserNum(int diamondUserNum) {
        this.diamondUserNum = diamondUserNum;
    }

    public void setRecordList(List<RecordListBean> recordList) {
        this.recordList = recordList;
    }

    public void setTotalInviteDiamond(int totalInviteDiamond) {
        this.totalInviteDiamond = totalInviteDiamond;
    }

    public void setTotalUserNum(int totalUserNum) {
        this.totalUserNum = totalUserNum;
    }

    /**
     * Static nested, so records can be created without an InviteInfoBean instance; each field
     * reads 0 or null until its setter runs.
     */
    public static class RecordListBean {

        private String avatar;
        private int inviteDiamond;
        /**
         * Both timestamps are held as int, so the values passed in must fit the 32-bit signed
         * range.
         */
        private int inviteTimestamp;
        private String nickname;
        private int payTimestamp;
        private int uid;
        private int userDiamond;

        public String getAvatar() {
            return avatar;
        }

        public int getInviteDiamond() {
            return inviteDiamond;
        }

        public int getInviteTimestamp() {
            return inviteTimestamp;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPayTimestamp() {
            return payTimestamp;
        }

        public int getUid() {
            return uid;
        }

        public int getUserDiamond() {
            return userDiamond;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setInviteDiamond(int inviteDiamond) {
            this.inviteDiamond = inviteDiamond;
        }

        public void setInviteTimestamp(int inviteTimestamp) {
            this.inviteTimestamp = inviteTimestamp;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPayTimestamp(int payTimestamp) {
            this.payTimestamp = payTimestamp;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUserDiamond(int userDiamond) {
            this.userDiamond = userDiamond;
        }
    }
}
