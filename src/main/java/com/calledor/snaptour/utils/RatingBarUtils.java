/*
 * Sets a DesignRatingBar from a member's score: the sign picks the star drawable and the magnitude
 * divided by 10 becomes the rating.
 */
package com.calledor.snaptour.utils;

import com.calledor.snaptour.R;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.widget.DesignRatingBar;

public class RatingBarUtils {

    public static void setRatingBarRes(DesignRatingBar ratingBar, MemberBean memberBean) {
        double score = memberBean.getScore();
        // Score -35 gives brown stars at 3.5 and 42 gives blue at 4.2; zero counts as
        // non-negative.
        if (score < 0.0) {
            ratingBar.setFilledIconRes(R.drawable.ic_star_brown);
        } else {
            ratingBar.setFilledIconRes(R.drawable.ic_star_blue);
        }
        ratingBar.invalidate();
        ratingBar.setRating((float) (Math.abs(score) / 10));
    }
}
