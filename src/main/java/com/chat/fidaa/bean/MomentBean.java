/*
 * Read-only holder of one moment. Every field has a getter and none has a setter, so values are
 * set only from outside these methods. The post's media is either a single playUrl with its
 * thumbnailUrl, or the images list, whose nested ImageItem holds one path each. The author's uid,
 * name, avatar, age, status and per-minute diamond price travel with the post, so the post can be
 * shown without fetching a user.
 */
package com.chat.fidaa.bean;

import java.util.List;

/**
 * A moment (photo or video post) with its author's public fields.
 */
public class MomentBean extends BaseBean {

    private long id;
    private long uid;
    private String nickname;
    private String avatar;
    private int age;
    private int chatStatus;
    private int preMinuteDiamond;
    private String title;
    private String playUrl;
    private String thumbnailUrl;
    /**
     * Each entry's path decides photo or video, as ImageItem notes.
     */
    private List<ImageItem> images;
    private int myClaps;
    private int myComments;

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAge() {
        return age;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    public int getPreMinuteDiamond() {
        return preMinuteDiamond;
    }

    public String getTitle() {
        return title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public int getMyClaps() {
        return myClaps;
    }

    public int getMyComments() {
        return myComments;
    }

    /**
     * One media file of a moment; a path containing "mp4" is a video.
     */
    public static class ImageItem extends BaseBean {

        private String path;

        public String getPath() {
            return path;
        }
    }
}
