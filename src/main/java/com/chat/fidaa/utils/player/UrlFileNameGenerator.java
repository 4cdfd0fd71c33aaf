package com.chat.fidaa.utils.player;

public class UrlFileNameGenerator implements com.danikula.videocache.file.FileNameGenerator {
  @Override public String generate(String url) {
    return url.substring(url.lastIndexOf("/"), url.length());
  }
}
