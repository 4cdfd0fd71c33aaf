/*
 * Holds a snapshot of one room: identifiers, name and image text, a set of int counters, two
 * timestamps and a list of nested UserInfo entries. Each member only stores or returns its field,
 * so nothing keeps the counters in step with the list; for example, currUserNum need not equal
 * userList.size(). Numeric fields read 0 and references read null until their setters are called.
 */
package com.chat.fidaa.bean;

import java.util.List;

public class LiveRoomInfoBean {

    private int currUserNum;
    private int enterUser;
    private int followNum;
    private int giftDiamond;
    private int giftNum;
    private int giftUserNum;
    private String imgUrl0;
    /**
     * Held as int while startTimestamp is long; Java widens the int when both appear in one
     * expression, but this field itself can only hold values within the 32-bit signed range.
     */
    private int lastHostHbTimestamp;
    private int messageNum;
    private String roomName;
    private int secondNum;
    private int starNum;
    private long startTimestamp;
    private String studioChatNo;
    private String studioRoomId;
    private long uid;
    /**
     * Null until setUserList runs, so callers iterating getUserList must handle null; the stored
     * reference is the caller's own list, not a copy.
     */
    private List<UserInfo> userList;

    public int getCurrUserNum() {
        return currUserNum;
    }

    public int getEnterUser() {
        return enterUser;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getGiftDiamond() {
        return giftDiamond;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getGiftUserNum() {
        return giftUserNum;
    }

    public String getImgUrl0() {
        return imgUrl0;
    }

    public int getLastHostHbTimestamp() {
        return lastHostHbTimestamp;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getSecondNum() {
        return secondNum;
    }

    public int getStarNum() {
        return starNum;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public String getStudioChatNo() {
        return studioChatNo;
    }

    public String getStudioRoomId() {
        return studioRoomId;
    }

    public long getUid() {
        return uid;
    }

    public List<UserInfo> getUserList() {
        return userList;
    }

    public void setCurrUserNum(int currUserNum) {
        this.currUserNum = currUserNum;
    }

    public void setEnterUser(int enterUser) {
        this.enterUser = enterUser;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setGiftDiamond(int giftDiamond) {
        this.giftDiamond = giftDiamond;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftUserNum(int giftUserNum) {
        this.giftUserNum = giftUserNum;
    }

    public void setImgUrl0(String imgUrl0) {
        this.imgUrl0 = imgUrl0;
    }

    public void setLastHostHbTimestamp(int lastHostHbTimestamp) {
        this.lastHostHbTimestamp = lastHostHbTimestamp;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSecondNum(int secondNum) {
        this.secondNum = secondNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setStudioChatNo(String studioChatNo) {
        this.studioChatNo = studioChatNo;
    }

    public void setStudioRoomId(String studioRoomId) {
        this.studioRoomId = studioRoomId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }

    /**
     * Static nested, so instances exist independently of any LiveRoomInfoBean. It repeats several
     * field names from LiveItemBean (age, avatar, gender, nickname, regionCode, uid, userType),
     * but the two types share no supertype, so values must be copied field by field to convert
     * between them.
     */
    public static class UserInfo {

        private int age;
        /**
         * ageRange and genderInterest are Strings alongside the int age and gender, and this class
         * does no parsing between the text and numeric forms.
         */
        private String ageRange;
        private String avatar;
        /**
         * createdAt is kept as text, unlike the numeric timestamps elsewhere in these beans, so
         * any date handling happens outside this class.
         */
        private String createdAt;
        private int diamond;
        private int gender;
        private String genderInterest;
        private String nickname;
        private int radarType;
        private String regionCode;
        private String remark;
        private int status;
        /**
         * uid is long here and in the outer bean, while InviteInfoBean.RecordListBean uses int;
         * assigning a long uid to that int field needs an explicit cast and keeps only the low 32
         * bits.
         */
        private long uid;
        private int userType;

        public int getAge() {
            return age;
        }

        public String getAgeRange() {
            return ageRange;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public int getDiamond() {
            return diamond;
        }

        public int getGender() {
            return gender;
        }

        public String getGenderInterest() {
            return genderInterest;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRadarType() {
            return radarType;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public String getRemark() {
            return remark;
        }

        public int getStatus() {
            return status;
        }

        public long getUid() {
            return uid;
        }

        public int getUserType() {
            return userType;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAgeRange(String ageRange) {
            this.ageRange = ageRange;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setDiamond(int diamond) {
            this.diamond = diamond;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setGenderInterest(String genderInterest) {
            this.genderInterest = genderInterest;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRadarType(int radarType) {
            this.radarType = radarType;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Stores the value as given; no check ties it to the outer bean's uid or to other entries,
         * so userList can hold duplicate uids.
         */
        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}
