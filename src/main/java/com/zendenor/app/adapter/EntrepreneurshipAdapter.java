/*
 * Binds entrepreneurship posts to rows that show the poster's avatar, location, name, message and
 * type, and wires two buttons in each row. The contact button opens ChatActivity with the poster's
 * id, name and avatar. The share button shows a ShareDialog through the FragmentManager given to
 * the constructor.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.chat.ChatActivity;
import com.zendenor.app.models.EntrepreneurshipBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.utils.ImageLoaderUtils;
import com.zendenor.app.widget.ShareDialog;

import java.util.List;

public class EntrepreneurshipAdapter extends PMBaseAdapter<EntrepreneurshipBean> {

    /**
     * Needed to show ShareDialog from a row click; it is set only in the constructor.
     */
    private FragmentManager manager = null;

    public EntrepreneurshipAdapter(Context context, List<EntrepreneurshipBean> mData, int layoutId, FragmentManager manager) {
        super(context, mData, layoutId);
        this.manager = manager;
    }

    @Override
    public void getViews(ViewHolder view, final EntrepreneurshipBean bean, int position) {

        LinearLayout btn_contact = (LinearLayout) view.getView(R.id.btn_contact);
        LinearLayout newPageLayout = (LinearLayout) view.getView(R.id.ll_newpage);

        ImageView user_head = (ImageView) view.getView(R.id.user_head);
        ImageLoaderUtils.getinstance(context).getImage(user_head, bean.getFace());

        view.setText(R.id.location_msg, bean.getPosition()).setText(R.id.user_name, bean.getUsername())
                .setText(R.id.content_msg, bean.getMsg()).setText(R.id.typeName, bean.getType());

        // A new listener is attached on every bind and captures this row's bean, so a recycled row
        // view always acts on the post it currently shows.
        btn_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the post belongs to the logged-in user, so a user cannot
                // open a chat with themselves.
                if (!bean.getUserid().equals(UserInfo.getInstance().getUserid())) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    // The receive_ extras carry the poster's id, name and avatar to ChatActivity,
                    // and chatMode is passed as 0.
                    intent.putExtra("chatMode",0);
                    intent.putExtra("receive_id", bean.getUserid());
                    intent.putExtra("receive_name", bean.getUsername());
                    intent.putExtra("receive_avatart", bean.getFace());
                    context.startActivity(intent);
                }
            }
        });

        view.getView(R.id.btn_share_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareDialog dialog = new ShareDialog();
                dialog.setShareTitle("找工作、创业、分期就用51手拉手");
                // The share text embeds the current user's invite code from UserInfo, which is
                // read when the button is clicked rather than when the row is bound.
                String content = "找工作、创业、分期就用手拉手，注册页面输入邀请码“" + UserInfo.getInstance().getInvite() + "”";
                dialog.setShareContent(content);
                dialog.setShareUrl("http://dwz.cn/1HY3iE");
                dialog.setBitmapUrl("");
                dialog.setReserved("");
                dialog.show(manager, "ShareDialog");
            }
        });
    }
}
