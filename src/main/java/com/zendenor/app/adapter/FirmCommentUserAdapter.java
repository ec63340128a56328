/*
 * Fills each row of company comments with the avatar image, company name, comment text and time,
 * plus three separate ratings from getStar1, getStar2 and getStar3. The ratings are shown as plain
 * text in the keeping-time, manner and trait fields.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.FirmCommentUserBean;
import com.zendenor.app.utils.ImageLoaderUtils;

import java.util.List;

public class FirmCommentUserAdapter extends PMBaseAdapter<FirmCommentUserBean> {

    public FirmCommentUserAdapter(Context context, List<FirmCommentUserBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, final FirmCommentUserBean bean, int position) {
        ImageView user_face = (ImageView) view.getView(R.id.user_face);
        // The avatar is fetched by its path through the ImageLoaderUtils instance for this
        // context.
        ImageLoaderUtils.getinstance(context).getImage(user_face, bean.getPicpath());
        view.setText(R.id.company_name, bean.getCompany()).setText(R.id.comment_contents, bean.getContents())
                .setText(R.id.comment_time, bean.getUptime()).setText(R.id.comment_keeping_time, bean.getStar1())
                .setText(R.id.comment_manner, bean.getStar2()).setText(R.id.comment_trait, bean.getStar3());
    }

}
