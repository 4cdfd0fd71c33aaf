package com.chat.fidaa.utils.player;

public class UrlFileNameGenerator implements com.chat.fidaa.utils.u.a.s.c_2 {
  @Override public String a(String url) {
    return url.substring(url.lastIndexOf("/"), url.length());
  }
}
