// Stand-in for the Agora RTC SDK's BeautyOptions (no video is processed).
package io.agora.rtc.video;

public class BeautyOptions {
    public BeautyOptions(int lighteningContrastLevel, float lighteningLevel, float smoothnessLevel, float rednessLevel) {
    }
}
