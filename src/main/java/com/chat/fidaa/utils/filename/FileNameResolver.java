/*
 * Turns a media URL into a file name for the video cache library's FileNameGenerator hook. When
 * the last dot sits past index 18, generate keeps the 18 characters before that dot, the dot and
 * everything after it. Otherwise it uses the URL's MD5 and appends the short extension from
 * getExtension, if there is one.
 */
package com.chat.fidaa.utils.filename;

import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.file.FileNameGenerator;

public class FileNameResolver implements FileNameGenerator {

    @Override
    public String generate(String url) {
        String extension = this.getExtension(url);
        final int indexOf = url.lastIndexOf('.');
        if (url.length() > 18 && indexOf > 18) {
            return url.substring(indexOf - 18);
        } else {

            url = ProxyCacheUtils.computeMD5(url);
            if (!TextUtils.isEmpty(extension)) {
                url = url + "." + extension;
            }
            return url;
        }
    }

    private String getExtension(String url) {
        final int lastIndex = url.lastIndexOf('.');
        final int lastSlash = url.lastIndexOf('/');
        // only a dot after the last slash, close to the end, marks an extension
        if (lastIndex != -1 && lastIndex > lastSlash && lastIndex + 2 + 4 > url.length()) {
            url = url.substring(lastIndex + 1, url.length());
        } else {
            url = "";
        }
        return url;
    }
}
