/*
 * A cover video that replaces the base tap handling, without calling it, with a call to the
 * registered ClickListener; with no listener set, a tap does nothing.
 */
package com.chat.fidaa.utils.player;

import android.content.Context;
import android.util.AttributeSet;

public class VideoForBoot extends SampleCoverVideo {
  public VideoForBoot(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  ClickListener clickListener;

  @Override protected void changeUiToNormal() {
    super.changeUiToNormal();

  }

  @Override public void onClickUiToggle() {

    if (clickListener!=null){
      clickListener.onToggle();
    }


  }

  public interface ClickListener{
    void onToggle();
  }

  public void setClickListener(ClickListener clickListener) {
    this.clickListener = clickListener;
  }
}
