/*
 * The cache file name is the URL from its last slash onward, so a/b/clip.mp4 gives /clip.mp4.
 */
package com.chat.fidaa.utils.player;

import com.danikula.videocache.file.FileNameGenerator;

public class UrlFileNameGenerator implements FileNameGenerator {
  @Override public String generate(String url) {
    return url.substring(url.lastIndexOf("/"), url.length());
  }
}
