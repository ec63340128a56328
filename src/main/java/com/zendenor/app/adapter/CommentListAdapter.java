/*
 * Fills each comment row with the commenter's avatar, name, text and time, then turns the
 * comment's star string into a row of up to five visible star images. Every branch of the star
 * switch sets the visibility of all five star views, so a recycled row never keeps stars left over
 * from the comment it showed before.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.CommentListBean;
import com.zendenor.app.utils.ImageLoaderUtils;

import java.util.List;

public class CommentListAdapter extends PMBaseAdapter<CommentListBean> {

    public CommentListAdapter(Context context, List<CommentListBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, final CommentListBean bean, int position) {
        ImageView user_face = (ImageView) view.getView(R.id.user_face);
        // The avatar is loaded by its path through the ImageLoaderUtils instance for this context.
        ImageLoaderUtils.getinstance(context).getImage(user_face, bean.getPicpath());
        view.setText(R.id.comment_name, bean.getName());
        view.setText(R.id.comment_contents, bean.getContents());
        view.setText(R.id.comment_time, bean.getUptime());

        // The rating arrives as a string, and Integer.parseInt throws NumberFormatException when
        // it is null or not a whole number, so only numeric ratings reach the switch.
        int star = Integer.parseInt(bean.getStar());

        // For a rating n from 1 to 5, the first n stars are shown and given the red star drawable,
        // and the rest are hidden. A rating of 3, for example, shows star_mark_1 to star_mark_3
        // and hides star_mark_4 and star_mark_5.
        switch (star) {
            case 1:
                view.setVisible(R.id.star_mark_1).setInvisible(R.id.star_mark_2).setInvisible(R.id.star_mark_3)
                        .setInvisible(R.id.star_mark_4).setInvisible(R.id.star_mark_5).setImage(R.id.star_mark_1, R.drawable.comment_redstart_big);
                break;
            case 2:
                view.setVisible(R.id.star_mark_1).setVisible(R.id.star_mark_2).setInvisible(R.id.star_mark_3)
                        .setInvisible(R.id.star_mark_4).setInvisible(R.id.star_mark_5).setImage(R.id.star_mark_1, R.drawable.comment_redstart_big)
                        .setImage(R.id.star_mark_2, R.drawable.comment_redstart_big);
                break;
            case 3:
                view.setVisible(R.id.star_mark_1).setVisible(R.id.star_mark_2).setVisible(R.id.star_mark_3)
                        .setInvisible(R.id.star_mark_4).setInvisible(R.id.star_mark_5).setImage(R.id.star_mark_1, R.drawable.comment_redstart_big)
                        .setImage(R.id.star_mark_2, R.drawable.comment_redstart_big).setImage(R.id.star_mark_3, R.drawable.comment_redstart_big);
                break;
            case 4:
                view.setVisible(R.id.star_mark_1).setVisible(R.id.star_mark_2).setVisible(R.id.star_mark_3)
                        .setVisible(R.id.star_mark_4).setInvisible(R.id.star_mark_5).setImage(R.id.star_mark_1, R.drawable.comment_redstart_big)
                        .setImage(R.id.star_mark_2, R.drawable.comment_redstart_big).setImage(R.id.star_mark_3, R.drawable.comment_redstart_big)
                        .setImage(R.id.star_mark_4, R.drawable.comment_redstart_big);
                break;
            case 5:
                view.setVisible(R.id.star_mark_1).setVisible(R.id.star_mark_2).setVisible(R.id.star_mark_3)
                        .setVisible(R.id.star_mark_4).setVisible(R.id.star_mark_5).setImage(R.id.star_mark_1, R.drawable.comment_redstart_big)
                        .setImage(R.id.star_mark_2, R.drawable.comment_redstart_big).setImage(R.id.star_mark_3, R.drawable.comment_redstart_big)
                        .setImage(R.id.star_mark_4, R.drawable.comment_redstart_big).setImage(R.id.star_mark_5, R.drawable.comment_redstart_big);
                break;
            // Ratings outside 1 to 5, such as 0 or 7, hide all five stars.
            default:
                view.setInvisible(R.id.star_mark_1).setInvisible(R.id.star_mark_2).setInvisible(R.id.star_mark_3)
                        .setInvisible(R.id.star_mark_4).setInvisible(R.id.star_mark_5);
                break;
        }
    }

}
