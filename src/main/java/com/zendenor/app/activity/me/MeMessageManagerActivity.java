package com.zendenor.app.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.adapter.MeMessageManagerAdapter;
import com.zendenor.app.chat.ChatActivity;
import com.zendenor.app.models.MeMessageManagerBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Lists the chat conversations held by EMChatManager, one row per conversation, built from its
 * last message. The search box filters the rows by nickname.
 */
public class MeMessageManagerActivity extends BaseActivity{

    private ListView message_list = null;
    private MeMessageManagerAdapter adapter = null;
    /**
     * mData is what the adapter shows. totalData holds every conversation, and filterData copies
     * the matching subset from it into mData.
     */
    private List<MeMessageManagerBean> mData = new ArrayList<MeMessageManagerBean>();
    private List<MeMessageManagerBean> totalData = new ArrayList<MeMessageManagerBean>();
    private ImageView left_img = null;
    private EditText search_message = null;
    
    private Handler mHandler = new Handler(){
        
        @Override
        public void handleMessage(Message msg) {
            try{
                switch(msg.what){
                
                // account went offline
                case -100:
                    DownLineDialog dialog = new DownLineDialog(MeMessageManagerActivity.this);
                    dialog.show();
                    break;
                    
                case 0:
                    if(adapter == null){
                        adapter = new MeMessageManagerAdapter(MeMessageManagerActivity.this, mData, R.layout.me_message_manager_item);
                        message_list.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();


                    break;
                }
            }catch(Exception e){
                MLog.e("yyg", "系统奔溃了");
                e.printStackTrace();
            }
        }
        
    };

    @Override
    public void fillView() throws Exception {
        
    }

    @Override
    public void initData() throws Exception {
        message_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                // The position indexes mData, the filtered list, so the click opens the row that
                // is actually displayed.
                MeMessageManagerBean bean = mData.get(position);
                
                Intent intent = new Intent(MeMessageManagerActivity.this, ChatActivity.class);
                intent.putExtra("receive_id", bean.getUserid());
                intent.putExtra("receive_name", bean.getNickname());
                intent.putExtra("receive_avatart", bean.getFace());
                intent.putExtra("chatMode", 0);
                MeMessageManagerActivity.this.startActivity(intent);
            
            }
            
        });
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Both lists are rebuilt on every resume, so returning from a chat picks up new last
            // messages and unread counts.
            mData.clear();
            totalData.clear();
            
            Hashtable<String, EMConversation> allConver = EMChatManager.getInstance().getAllConversations();
            
            if(allConver != null && !allConver.isEmpty()){
                // Rows follow Hashtable key iteration order, which is not defined. The list is
                // never sorted by time here.
                Set<String> set = allConver.keySet();
                
                Iterator<String> ii = set.iterator();
                while(ii.hasNext()){
                    String key = ii.next();
                    MLog.e("yyg", "key:" + key);
                    EMConversation conver = allConver.get(key);
                    
                    totalData.add(conversationSwitchMessageBean(conver));
                    
                }
                
                // After a resume, the rows show the full list.
                mData.addAll(totalData);
                mHandler.sendEmptyMessage(0);
            }
        }catch(Exception e){
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
        }
        
    }
    
    /**
     * Maps a conversation to a row. Non-text types get a bracketed label, and unknown types leave
     * the content empty.
     */
    private MeMessageManagerBean conversationSwitchMessageBean(EMConversation conver) throws Exception{
        MeMessageManagerBean bean = new MeMessageManagerBean();
        EMMessage lastMessage = conver.getLastMessage();
        bean.setMsgTime(lastMessage.getMsgTime());
        String content = "";
        switch(lastMessage.getType()){
        
        case TXT:
            // A text message marked is_video_call is labelled as video instead of showing its
            // text.
            if (lastMessage.getBooleanAttribute("is_video_call", false)) {
                content = "[视频]";
            } else {
                TextMessageBody body = (TextMessageBody) lastMessage.getBody();
                content = body.getMessage();
            }
            MLog.e("yyg", "文本");
            break;
            
        case IMAGE:
            MLog.e("yyg", "图片");
            content = "[图片]";
            break;
            
        case VIDEO:
            MLog.e("yyg", "视频");
            content = "[视频]";
            
            break;
            
        case LOCATION:
            MLog.e("yyg", "位置");
            content = "[位置]";
            break;
            
        case VOICE:
            MLog.e("yyg", "语音");
            content = "[语音]";

            break;
            
        case FILE:
            MLog.e("yyg", "文件");
            content = "[文件]";
            break;
            
        default:
            MLog.e("yyg", "默认");
            break;
        
        }
        bean.setContent(content);
        
        // If the current user sent the last message, the peer comes from the receive_* attributes;
        // otherwise it comes from the send_* attributes. Either way, the row names the other
        // party.
        String send_userid = lastMessage.getStringAttribute("send_userid");
        if(!TextUtils.isEmpty(send_userid) && send_userid.equals(UserInfo.getInstance().getUserid())){
            bean.setFace(lastMessage.getStringAttribute("receive_face"));
            bean.setNickname(lastMessage.getStringAttribute("receive_nickname"));
            bean.setUserid(lastMessage.getStringAttribute("receive_userid"));
        }else{
            bean.setFace(lastMessage.getStringAttribute("send_face"));
            bean.setNickname(lastMessage.getStringAttribute("send_nickname"));
            bean.setUserid(lastMessage.getStringAttribute("send_userid"));
        }
        
        // The unread count comes from the conversation, not from the last message.
        bean.setUnreadNum(conver.getUnreadMsgCount());
        
        return bean;
    }

    @Override
    public void initListener() throws Exception {
        left_img.setOnClickListener(this);
        
        search_message.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Both onTextChanged and afterTextChanged call filterData, so it runs twice per
                // edit. Each run rebuilds mData from totalData, so the result is the same.
                filterData(arg0.toString());
            }
            
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                
            }
            
            @Override
            public void afterTextChanged(Editable arg0) {
                filterData(arg0.toString());
            }
        });

    }
    
    /**
     * An empty condition restores every row. Otherwise only rows whose nickname contains the text
     * as a case-sensitive substring are kept. When totalData is empty, nothing changes and no
     * redraw is posted.
     */
    private synchronized void filterData(String condition){
        if(totalData != null && !totalData.isEmpty()){
            mData.clear();
            MLog.e("yyg", "总共：" + totalData.toString());
            if(TextUtils.isEmpty(condition)){
                mData.addAll(totalData);
            }else{
                for(MeMessageManagerBean bb : totalData){
                    if(bb.getNickname().contains(condition)){
                        MLog.e("yyg", "添加：" + bb.toString());
                        mData.add(bb);
                    }
                }
            }
            
            // The redraw is posted to the handler, which also creates the adapter if none exists
            // yet.
            mHandler.sendEmptyMessage(0);
        }
        
    }

    @Override
    public void initViewFromXML() throws Exception {
        hideTitleBar();
        setContentView(R.layout.me_message_manager_activity_layout);
        LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
        relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("消息管理");
        title.getPaint().setFakeBoldText(true);
        title.setTextColor(getResources().getColor(R.color.black3));
        
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setVisibility(View.VISIBLE);
        
        message_list = (ListView) findViewById(R.id.message_list);
        
        search_message = (EditText) findViewById(R.id.search_message);
    }

    @Override
    protected void onButtonClick(View v) {
        super.onButtonClick(v);
        try{
            switch(v.getId()){
            
            case R.id.left_img:
                finish();
                break;
            }
        }catch(Exception e){
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
        }
    }

    @Override
    public void onAppDownLine() {
        // Shows the offline dialog through the handler.
        mHandler.sendEmptyMessage(-100);
    }

}
