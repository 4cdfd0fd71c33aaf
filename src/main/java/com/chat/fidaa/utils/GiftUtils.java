/*
 * Maps gift identifiers to drawable resources and gift values by passing them to the GiftType
 * enum. String identifiers are parsed to an int and go through the same lookup.
 */
package com.chat.fidaa.utils;

import android.text.TextUtils;

import chat.video.fidaa.R;

import com.chat.fidaa.config.GiftType;

public class GiftUtils {

   /**
    * Scans every GiftType and keeps the image of the last one whose diamond count equals giftId.
    * With no match the result stays gift1.
    */
   public static int lookupGiftDrawable(int giftId){
       int imgId=R.drawable.gift1;
       for(int i=0;i<GiftType.values().length;i++) {
           GiftType giftType = GiftType.values()[i];
           if (giftId==giftType.getDiamond()){
               imgId=giftType.getImageRes();
           }
       }

       return imgId;
   }
   /**
    * Empty or non-numeric input, e.g. "abc", is logged and yields gift2_1 rather than gift1.
    */
   public static int parseGiftDrawable(String giftId){
       if (!TextUtils.isEmpty(giftId)){
           try {
               return lookupGiftDrawable(Integer.valueOf(giftId));
           }catch (Exception ex){
               AppUtils.logMessage(0,"GiftUtil",""+ex.getMessage());
           }
       }
       return R.drawable.gift2_1;
   }

    public static int getGiftValue(int diamonds) {

        GiftType.GIFT1_1.getValue();

        return GiftType.getValueByDiamond(diamonds);

    }
    public static int resolveGiftDrawable(int diamonds){
        return   lookupGiftDrawable(diamonds);
    }
    public static int getGiftKind(int diamonds) {
        return GiftType.getDiamondsById(diamonds);
    }
}
