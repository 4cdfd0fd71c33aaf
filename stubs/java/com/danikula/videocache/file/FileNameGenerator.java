// Stand-in for AndroidVideoCache's FileNameGenerator (2.7 API): names the cache file of a URL.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
