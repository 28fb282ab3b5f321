/*
 * Offers the inherited BaseDensityUtil dp conversion as one static call.
 */
package admob.util;

public abstract class DensityUtil extends BaseDensityUtil{


    public static int toDp(float dpValue) {


        return BaseDensityUtil.toDp(dpValue);


    }

}
