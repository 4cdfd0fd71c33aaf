// Stand-in for the app's backend: the records the stand-in server keeps. Field names are the JSON
// names the app's beans read (UserBean, ChatMessageBean, MomentBean, ProductBean, CallLogBean...);
// transient fields stay on the server.
package standin.backend;

import java.util.ArrayList;
import java.util.List;

class Beans {

    static class User {
        long uid;
        String nickname = "", avatar = "", smallAvatar = "", remark = "", hobby = "", regionCode = "", myCode;
        int age, gender, diamond, preMinuteDiamond, minConsumeDiamond, chatStatus = 3, userStatus, userType;
        int notifyStatus, tagStatus, price;
        List<VipInfo> vipInfos = new ArrayList<>();
        String mobile, email, address, latitude, longitude, genderInterest, likeType, lookFor, registeFrom;
        transient int thirdType, purchased, inviteReward, paidOrders;
        transient String thirdId, firebaseCode, deviceCode;
        transient long invitedBy, inviteTime, lastPayTime;

        boolean isHost() {
            return userType == 3 || userType == 6;
        }
    }

    static class VipInfo {
        int callNums, callDays, surplusNums, surplusDays, vipType = 1;
        long startTimestamp, endTimestamp;
        boolean isCurrentVip = true;
        String code;
    }

    static class Msg {
        long fromUid, toUid, timestamp;
        String message, createdTime;
        int messageType, status, minMessageId, preMessageId;
    }

    static class ChatUser {
        long relateUid, timestamp, maxMessageId, minMessageId;
        String nickname, avatar, lastMessage, createdTime;
        int messageType, unReadCount, chatStatus, totalCount;
    }

    static class Moment {
        long id, uid, timestamp;
        String nickname, avatar, playUrl, thumbnailUrl, title, regionCode, address, latitude, longitude;
        int age, chatStatus, preMinuteDiamond, myClaps, myComments, width, height;
        List<Image> images = new ArrayList<>();
    }

    static class Image {
        String path;

        Image(String path) {
            this.path = path;
        }
    }

    /** A diamond product, a VIP package (diamond 0) or the first-offer product. */
    static class Product {
        long id;
        String productId, productIosId, name, desc, regionMoney = "", regionUnitDesc = "$", oneDay;
        int diamond, preDiamond, diffDiamond, type;
        double money, regionRate;
        transient int callDays, callNums;

        Product(long id, String sku, String name, int diamond, int bonus, double money, int type) {
            this.id = id;
            this.productId = "" + id;
            this.productIosId = sku;
            this.name = name;
            this.desc = name;
            this.diamond = diamond;
            this.preDiamond = diamond;
            this.diffDiamond = bonus;
            this.money = money;
            this.type = type;
        }
    }

    static class Session {
        String id, requestId;
        long caller, callee, startTs, connectTs, endTs;
        int seconds, consumed, rating;
    }

    static class CallLog {
        long relateUid, createTimestamp;
        String avatar, nickname, chatNo, createdTime, secondDesc;
        boolean caller;
        int callerType, second, diamond;
        transient long owner;
        transient boolean connected;
    }

    static class Gift {
        long from, to, ts;
        int value;
        String code;
    }

    static class Order {
        String orderNo, method, status, remark;
        long uid, ts;
        Product product;
    }

    static class StoredFile {
        String name, type;
        byte[] bytes;
    }

    /** A socket frame, with the field names of the app's DanmuSocketBean. */
    static class Frame {
        String type, key, value, remoteUid, requestId, nickname, avatar, temp;
        int levelType;

        Frame(String type) {
            this.type = type;
        }
    }
}
