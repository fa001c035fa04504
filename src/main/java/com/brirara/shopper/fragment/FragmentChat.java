/*
 * Shows the chat tab of the main screen: a list of recent conversations held in the shared static
 * list MainActivity.mDatas and drawn by CoachAdapter, with header buttons for friends, a plus menu
 * and adding friends. Which panels are visible is recomputed in onResume from the static flags
 * AppLication.isLogin and AppLication.isIMLogin, and PushData, PushIM and onHiddenChanged all end
 * up calling onResume. A server request fetches the pinned chat id, stores it per user as a
 * ChatOnTopBean row, and notifyOnTop moves the matching conversation to the front. A long press
 * opens a confirm popup whose yes button deletes that conversation from the IM service, the local
 * database and the list.
 */
package com.brirara.shopper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.ChatMessageActivity;
import com.brirara.shopper.activity.FriendActivity;
import com.brirara.shopper.activity.LoginActivity;
import com.brirara.shopper.activity.MainActivity;
import com.brirara.shopper.activity.SelectMemberInChatActivity;
import com.brirara.shopper.activity.chatschool.CaptureActivity;
import com.brirara.shopper.activity.chatschool.ChatPlusActivity;
import com.brirara.shopper.activity.chatschool.WXAddFriendActivity;
import com.brirara.shopper.adapter.CoachAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.ChatOnTopBean;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.ChatSchoolPopup;

import java.util.List;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class FragmentChat extends KJFragment {
  /**
   * Request code shared by startActivityForResult in doOpenPlus and the switch in
   * onActivityResult.
   */
  private static final int PLUS_CODE = 200;
  protected static final String TAG = "FragmentChat";
  private static final int TYPE_PLUS = 0;
  private CoachAdapter adapter;

  private MainActivity aty;
  private View view;
  @BindView(id = R.id.back_rl) private RelativeLayout back_rl;
  @BindView(click = true, id = R.id.chat_login_btn)
  private Button chat_login_btn;
  @BindView(id = R.id.chat_title_text) private TextView chat_title_text;
  @BindView(id = R.id.chat_text) private TextView chattext;
  private ChatSchoolPopup cleardelpop;
  @BindView(id = R.id.emptyBg) private RelativeLayout emptyBg;
  @BindView(click = true, id = R.id.fri_friend)
  private ImageView imgFriend;
  @BindView(click = true, id = R.id.fri_plus)
  private ImageView imgPlus;
  /**
   * Index into MainActivity.mDatas that ShowAlertDialog stores before showing the popup, and that
   * cleardelOnClick reads when the user confirms.
   */
  private int idelpos;
  @BindView(id = R.id.coach_list) private ListView mList;
  @BindView(id = R.id.cycle_login_fl) private RelativeLayout mLogin;
  @BindView(id = R.id.newfriend_icon) private ImageView newfriend_icon;
  @BindView(id = R.id.status_notify_bar) private RelativeLayout notifyBar;
  @BindView(id = R.id.status_desc_label) private TextView notifyBarText;
  @BindView(click = true, id = R.id.rl_find_friend)
  private RelativeLayout rl_find;
  @BindView(id = R.id.rl_left) private RelativeLayout rl_left;
  @BindView(id = R.id.rl_right) private RelativeLayout rl_right;
  @BindView(id = R.id.rl_show_nomsg) private RelativeLayout rl_show_nomsg;
  @BindView(id = R.id.rl_noim_bar) private RelativeLayout rlnoimbar;
  /**
   * Id of the pinned chat, compared against both TId and AccId of each row; normalized to an empty
   * string when the server or database gives none.
   */
  private String mstronTop;

  /**
   * Set in initData; PushIM does nothing until then.
   */
  boolean binit = false;

  private int mipos;
  private String strtmId;

  public FragmentChat() {
  }

  /**
   * Created once on first registration, registered in initData and unregistered in onDestroyView.
   */
  private UserInfoObservable.UserInfoObserver uinfoObserver;

  /**
   * Click handler for the ChatSchoolPopup buttons; only btn_yes acts, and any other button leaves
   * the popup open.
   */
  private View.OnClickListener cleardelOnClick = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.btn_yes:
          cleardelpop.dismiss();
          // 删除聊天记录和最近会话
          if (StringUtils.isEmpty(MainActivity.mDatas.get(idelpos).AccId)) {
            delfrotYX(MainActivity.mDatas.get(idelpos).TId, SessionTypeEnum.Team);
          } else {
            delfrotYX(MainActivity.mDatas.get(idelpos).AccId, SessionTypeEnum.P2P);
          }
          // The local HBChatInfo row is deleted by TId for both session kinds, and before the list
          // removal, because the query reads the row at idelpos.
          SingletonDB.getInstance().db.deleteByWhere(HBChatInfo.class, "TId='" + MainActivity.mDatas.get(idelpos).TId + "'");
          // Removal comes after every step that reads MainActivity.mDatas.get(idelpos), since
          // later rows shift down by one.
          MainActivity.mDatas.remove(idelpos);
          if (MainActivity.mDatas.size() > 0) {
            emptyBg.setVisibility(View.GONE);
          } else {
            emptyBg.setVisibility(View.VISIBLE);
          }
          // Tab dot 1 is shown only while the database still holds an HBChatInfo with UnMessage=1
          // and the app user is logged in.
          if (isShowNotCoach() && AppLication.isLogin == 1) {
            aty.getMoreTabMenu().isShowDot(1, true);
          } else {
            aty.getMoreTabMenu().isShowDot(1, false);
            aty.PushData();
          }
          // An empty list turns the dot off even if unread rows remain in the database.
          if (MainActivity.mDatas.size() > 0) {
            rl_show_nomsg.setVisibility(View.GONE);
          } else {
            aty.getMoreTabMenu().isShowDot(1, false);
          }
          aty.PushData();
          // Hands the shortened list back to the adapter so the deleted row disappears.
          adapter.setDatas(MainActivity.mDatas);
          break;
        default:
          break;
      }
    }

  };

  @Override protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup,
      Bundle bundle) {
    // The host is cast to MainActivity, so attaching this fragment to any other activity throws
    // ClassCastException.
    aty = (MainActivity) getActivity();
    view = layoutInflater.inflate(R.layout.frag_chat_page, null);
    return view;
  }

  @Override protected void initData() {
    rl_left.setVisibility(View.VISIBLE);
    back_rl.setVisibility(View.GONE);
    rl_right.setVisibility(View.VISIBLE);
    chattext.setVisibility(View.GONE);
    binit = true;
    registerUserInfoObserver();

    // The pinned chat is fetched only for a logged-in user; the response is handled by
    // getOnTopTeamCallBack.
    if (AppLication.isLogin == 1) {
      KJHttpUtil.httpGetGroupOnTop(aty, getOnTopTeamCallBack);
    }
  }

  /**
   * Receives clicks only for the fields bound with click = true.
   */
  @Override protected void widgetClick(View v) {
    if (v != null) {
      super.widgetClick(v);
      Intent cintent;
      switch (v.getId()) {
        case R.id.chat_login_btn:
          cintent = new Intent(aty, LoginActivity.class);
          cintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(cintent);
          break;
        case R.id.fri_friend://朋友
          doOpenFriendList();
          break;
        case R.id.fri_plus://加号
          doOpenPlus();
          break;
        case R.id.rl_find_friend://添加朋友
          Intent it = new Intent();
          it.putExtra("TYPE", 0);
          it.setClass(aty, WXAddFriendActivity.class);
          startActivity(it);
          break;
        default:
          break;
      }
    }
  }

  /**
   * 打开好友圈
   */
  void doOpenFriendList() {
    Intent it = new Intent();
    it.setClass(aty, FriendActivity.class);
    // The new-friend marker and the friend dot on tab 1 are cleared before the friend list opens.
    newfriend_icon.setVisibility(View.GONE);
    aty.getMoreTabMenu().isShowFriendDot(1, false);
    startActivity(it);
  }

  /**
   * 打开加号
   */
  void doOpenPlus() {
    Intent intent = new Intent(aty, ChatPlusActivity.class);
    intent.putExtra("STYPE", 0);
    startActivityForResult(intent, PLUS_CODE);
  }

  /**
   * The plus screen returns StrIndex: "0" opens CaptureActivity, "1" opens
   * SelectMemberInChatActivity for a group chat, "2" opens WXAddFriendActivity; other values do
   * nothing, and resultCode is not checked.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case PLUS_CODE://从加号那进来的返回
        if (data != null && !"".equals(data)) {
          String strindex = data.getStringExtra("StrIndex");
          if (strindex.equals("0")) {
            Intent intent = new Intent();
            intent.setClass(aty, CaptureActivity.class);
            startActivity(intent);
          } else if (strindex.equals("1")) {//群聊
            Intent it = new Intent();
            it.putExtra("TYPE", 0);
            it.setClass(aty, SelectMemberInChatActivity.class);
            startActivity(it);
          } else if (strindex.equals("2")) {
            Intent it = new Intent();
            it.putExtra("TYPE", 0);
            it.setClass(aty, WXAddFriendActivity.class);
            startActivity(it);
          }
        }
        break;
    }
  }

  /**
   * Refreshes the empty background, adapter rows, unread dot and friend marker, then calls
   * onResume, which repeats most of these steps; any exception, such as views or the list not yet
   * set up, is printed and ignored.
   */
  public void PushData() {

    try {
      if (emptyBg != null) {
        if (MainActivity.mDatas.size() > 0) {
          emptyBg.setVisibility(View.GONE);
        } else {
          emptyBg.setVisibility(View.VISIBLE);
        }
      }

      if (MainActivity.mDatas != null && adapter != null) {
        adapter.setDatas(MainActivity.mDatas);
      }
      if (aty != null) {
        if (isShowNotCoach() && AppLication.isLogin == 1) {
          aty.getMoreTabMenu().isShowDot(1, true);
        } else {
          aty.getMoreTabMenu().isShowDot(1, false);
        }

        // An empty list overrides the unread check and hides the dot.
        if (MainActivity.mDatas.size() <= 0) {
          aty.getMoreTabMenu().isShowDot(1, false);
        }
      }
      isShowNotFriend();
      // Calling onResume directly also reruns super.onResume and the login-state switch on every
      // push.
      onResume();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * itype 0 hides the no-IM bar, 1 shows it, 2 or 3 hide it and rerun onResume; any other value
   * changes nothing.
   */
  public void PushIM(int itype) {
    if (binit) {
      if (itype == 0) {
        rlnoimbar.setVisibility(View.GONE);
      } else if (itype == 1) {
        rlnoimbar.setVisibility(View.VISIBLE);
      } else if (itype == 2 || itype == 3) {
        rlnoimbar.setVisibility(View.GONE);
        onResume();
      }
    }
  }

  /**
   * strMark is not used; every call only redraws the rows.
   */
  public void PushIMFriend(String strMark) {
    adapter.notifyDataSetChanged();
  }

  private void registerUserInfoObserver() {
    if (uinfoObserver == null) {
      uinfoObserver = new UserInfoObservable.UserInfoObserver() {
        // Any user info change redraws all rows; the try catches the call made before SetinitChat
        // has created the adapter.
        @Override public void onUserInfoChanged(List<String> accounts) {

          try {
            adapter.notifyDataSetChanged();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      };
    }
    UserInfoHelper.registerObserver(uinfoObserver);
  }

  private void unregisterUserInfoObserver() {
    if (uinfoObserver != null) {
      UserInfoHelper.unregisterObserver(uinfoObserver);
    }
  }

  @Override public void onDestroyView() {
    unregisterUserInfoObserver();
    super.onDestroyView();
  }

  /**
   * The first branch uses isLogin alone to pick list or login panel; the second uses the pair
   * (isIMLogin, isLogin): (0,1) shows the IM-disconnected layout, (0,0) and (2,0) only hide the
   * status bar, (1,1) sets up the list and applies the pin, (2,1) hides everything while IM logs
   * in, and (1,0) changes nothing further.
   */
  @Override public void onResume() {
    super.onResume();
    try {
      if (AppLication.isLogin == 1) {
        mList.setVisibility(View.VISIBLE);
        imgPlus.setVisibility(View.VISIBLE);
        mLogin.setVisibility(View.GONE);
        if (MainActivity.mDatas != null && adapter != null) {
          adapter.setDatas(MainActivity.mDatas);
        }
        // Inside the logged-in branch the dot depends only on unread rows in the database.
        if (isShowNotCoach()) {
          aty.getMoreTabMenu().isShowDot(1, true);
        } else {
          aty.getMoreTabMenu().isShowDot(1, false);
        }
        if (MainActivity.mDatas.size() <= 0) {
          aty.getMoreTabMenu().isShowDot(1, false);
        }
        isShowNotFriend();
      } else {
        imgFriend.setVisibility(View.GONE);
        imgPlus.setVisibility(View.GONE);
        mList.setVisibility(View.GONE);
        mLogin.setVisibility(View.VISIBLE);
        aty.getMoreTabMenu().isShowDot(1, false);
        newfriend_icon.setVisibility(View.GONE);
        aty.getMoreTabMenu().isShowDot(1, false);
        aty.getMoreTabMenu().isShowFriendDot(1, false);
      }

      if (AppLication.isIMLogin == 0 && AppLication.isLogin == 1) {//IM没有登陆
        setIMNoLoginbtn();
      } else if (AppLication.isIMLogin == 0 && AppLication.isLogin == 0) {//app没有登录
        notifyBar.setVisibility(View.GONE);
      } else if (AppLication.isIMLogin == 1 && AppLication.isLogin == 1) {
        //显示微校的朋友圈
        notifyBar.setVisibility(View.GONE);
        SetinitChat();
        notifyOnTop();//自定义置顶
      }else if (AppLication.isIMLogin == 2 && AppLication.isLogin == 0) {
        notifyBar.setVisibility(View.GONE);
      }
      else if (AppLication.isIMLogin == 2 && AppLication.isLogin == 1) {
        notifyBar.setVisibility(View.GONE);
        setIMLoginIng();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the pinned id from the local database, not the network, and moves at most the first row
   * whose TId or AccId matches; for example with rows [A,B,C] and C pinned, setTop(2) yields
   * [C,A,B].
   */
  private void notifyOnTop() {
    try {
      List<ChatOnTopBean> list = SingletonDB.getInstance().db
          .findAllByWhere(ChatOnTopBean.class, "userId='" + AppLication.userInfoBean.getUserId() + "'");
      if (list.size() > 0) {
        mstronTop = list.get(0).getChatId();
      } else {
        mstronTop = "";
      }

      if (MainActivity.mDatas != null) {
        for (int i = 0; i < MainActivity.mDatas.size(); i++) {
          if (mstronTop.equals(MainActivity.mDatas.get(i).TId) || mstronTop.equals(MainActivity.mDatas.get(i).AccId)) {
            setTop(i);
            break;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Inserts the row at 0, where the original shifts to position+1, then removes that original:
   * [A,B,C] with position 2 becomes [C,A,B,C] then [C,A,B]; position 0 leaves the order unchanged.
   */
  private void setTop(int position) {
    MainActivity.mDatas.add(0, MainActivity.mDatas.get(position));
    MainActivity.mDatas.remove(position + 1);
    adapter.notifyDataSetChanged();
  }

  /**
   * Layout for app logged in but IM disconnected: the status bar shows the message set in
   * initWidget while the list, buttons and both tab dots are hidden.
   */
  private void setIMNoLoginbtn() {
    mLogin.setVisibility(View.GONE);
    notifyBar.setVisibility(View.VISIBLE);
    imgFriend.setVisibility(View.GONE);
    imgPlus.setVisibility(View.GONE);
    mList.setVisibility(View.GONE);
    aty.getMoreTabMenu().isShowDot(1, false);
    newfriend_icon.setVisibility(View.GONE);
    aty.getMoreTabMenu().isShowDot(1, false);
    aty.getMoreTabMenu().isShowFriendDot(1, false);
  }

  /**
   * Same as setIMNoLoginbtn but with the status bar hidden as well; used while isIMLogin is 2.
   */
  private void setIMLoginIng(){
    mLogin.setVisibility(View.GONE);
    notifyBar.setVisibility(View.GONE);
    imgFriend.setVisibility(View.GONE);
    imgPlus.setVisibility(View.GONE);
    mList.setVisibility(View.GONE);
    aty.getMoreTabMenu().isShowDot(1, false);
    newfriend_icon.setVisibility(View.GONE);
    aty.getMoreTabMenu().isShowDot(1, false);
    aty.getMoreTabMenu().isShowFriendDot(1, false);
  }

  /**
   * When the fragment is shown again, the whole onResume refresh runs and the pinned chat is
   * fetched again.
   */
  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      aty.getCurrentFocus();
      onResume();
      if (AppLication.isLogin == 1) {
        KJHttpUtil.httpGetGroupOnTop(aty, getOnTopTeamCallBack);
      }
    }
  }

  /**
   * Checks the database, not MainActivity.mDatas, for rows with UnMessage=1; returns false if the
   * query throws.
   */
  boolean isShowNotCoach() {
    boolean b = false;
    try {
      List<HBChatInfo> list = SingletonDB.getInstance().db.findAllByWhere(HBChatInfo.class, "UnMessage=1");
      if (list.size() > 0) {
        //有未读微校消息
        b = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return b;
  }

  // 判断是否显示好友未读数
  boolean isShowIcon;

  /**
   * The IMfirst/friend_icon_not preference gates the query; when no FriendInfo has IsFriend=0 with
   * a nonzero UserId, the flag is cleared, so later calls skip the query until the flag is written
   * true again.
   */
  private void isShowNotFriend() {
    try {
      isShowIcon = PreferenceHelper.readBoolean(aty, "IMfirst", "friend_icon_not");
      if (isShowIcon) {
        List<FriendInfo> list =
            SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "IsFriend=0 AND UserId <>0");
        if (list.size() > 0) {
          newfriend_icon.setVisibility(View.VISIBLE);
          aty.getMoreTabMenu().isShowFriendDot(1, true);
        } else {
          PreferenceHelper.write(aty, "IMfirst", "friend_icon_not", false);
          newfriend_icon.setVisibility(View.GONE);
          aty.getMoreTabMenu().isShowFriendDot(1, false);
        }
      } else {
        newfriend_icon.setVisibility(View.GONE);
        aty.getMoreTabMenu().isShowFriendDot(1, false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The list panel is set up only when the user is logged in and the list exists; the status bar
   * then follows isIMLogin: 0 shows the broken-network text, 2 hides everything, any other value
   * hides the bar.
   */
  @Override protected void initWidget(View parentView) {
    super.initWidget(parentView);
    chat_title_text.setText("微校");
    if (MainActivity.mDatas != null && AppLication.isLogin == 1) {
      SetinitChat();
    } else {
      mLogin.setVisibility(View.VISIBLE);
    }

    if (AppLication.isIMLogin == 0) {
      notifyBar.setVisibility(View.VISIBLE);
      notifyBarText.setText(R.string.im_netbroken);
    } else if(AppLication.isIMLogin == 2){
      setIMLoginIng();
    }else {
      notifyBar.setVisibility(View.GONE);
      if (MainActivity.mDatas.size() == 0 && AppLication.isIMLogin == 1) {
        rl_show_nomsg.setVisibility(View.VISIBLE);
      } else {
        rl_show_nomsg.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Shows the header buttons and picks the empty or no-message background, then creates the
   * adapter and row listeners at most once, and only when isIMLogin is 1; until then adapter stays
   * null, which is why other methods check it.
   */
  void SetinitChat() {
    mLogin.setVisibility(View.GONE);
    imgFriend.setVisibility(View.VISIBLE);
    imgPlus.setVisibility(View.VISIBLE);

    // While IM is logging in, the empty background stays hidden whatever the list size.
    if(AppLication.isIMLogin == 2){
      emptyBg.setVisibility(View.GONE);
    }else if (MainActivity.mDatas.size() > 0) {
      emptyBg.setVisibility(View.GONE);
      rl_show_nomsg.setVisibility(View.GONE);
    } else {
      emptyBg.setVisibility(View.VISIBLE);
      //判断是否显示无消息显示
      if (MainActivity.mDatas.size() == 0 && AppLication.isIMLogin == 1) {
        rl_show_nomsg.setVisibility(View.VISIBLE);
      } else {
        rl_show_nomsg.setVisibility(View.GONE);
      }
    }

    isShowNotFriend();
    if (adapter == null && AppLication.isIMLogin == 1) {
      // The adapter is given MainActivity.mDatas itself, so changes made through that list appear
      // after setDatas or notifyDataSetChanged.
      adapter = new CoachAdapter(aty, MainActivity.mDatas);
      mList.setAdapter(adapter);
      mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
          // The row whose TId equals Configer.IM_BASEUSERID cannot be deleted; returning true
          // consumes the long press either way.
          if (!MainActivity.mDatas.get(position).TId.equals(Configer.IM_BASEUSERID)) {
            ShowAlertDialog(position);
          }
          return true;
        }
      });
      mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // mbclick is set before and cleared at the end of openChatActivity.
          if (!mbclick) {
            mbclick = true;
            openChatActivity(position);
          }
        }
      });
    }
  }

  private boolean mbclick = false;

  /**
   * PSId is sent only for P2P rows; ChatId is the TId and ChatName the Title. The unread count,
   * content count and last-@ marker are then cleared on the in-memory row; info and
   * mDatas.get(position) are the same object, so the paired lines set the same fields, and the
   * database is not updated.
   */
  private void openChatActivity(int position) {
    Intent it = new Intent();
    HBChatInfo info = MainActivity.mDatas.get(position);
    if (!StringUtils.isEmpty(info.AccId)) {
      it.putExtra("PSId", info.getAccId());
    }
    it.putExtra("ChatId", info.TId);
    it.putExtra("ChatName", info.Title);
    it.setClass(getActivity(), ChatMessageActivity.class);
    aty.startActivity(it);
    info.setLastAit("");
    MainActivity.mDatas.get(position).UnMessage = 0;
    info.UnMessage = 0;
    MainActivity.mDatas.get(position).ContentNum = 0;
    info.ContentNum = 0;
    MainActivity.mDatas.get(position).setLastAit("");
    if (isShowNotCoach() && AppLication.isLogin == 1) {
      aty.getMoreTabMenu().isShowDot(1, true);
    } else {
      aty.getMoreTabMenu().isShowDot(1, false);
    }
    mbclick = false;
  }

  final String[] menu1 = { "删除该辅导", "取消" };

  /**
   * Stores the row index for cleardelOnClick and shows the confirm popup centered, anchored to
   * imgFriend's window.
   */
  void ShowAlertDialog(int position) {
    idelpos = position;
    cleardelpop = new ChatSchoolPopup(aty, "确定要删除该聊天吗？", 1, cleardelOnClick);
    cleardelpop.showAtLocation(imgFriend, Gravity.CENTER, 0, 0);
  }

  /**
   * Clears the local IM history, then deletes the roaming recent contact for the session; the
   * callback ignores success and failure alike.
   */
  private void delfrotYX(String strId, SessionTypeEnum sTypeEnum) {

    //清除聊天记录
    NIMClient.getService(MsgService.class).clearChattingHistory(strId, sTypeEnum);
    NIMClient.getService(MsgService.class).deleteRoamingRecentContact(strId, sTypeEnum).setCallback(
        new RequestCallback<Void>() {
          @Override public void onSuccess(Void aVoid) {
          }

          @Override public void onFailed(int code) {
          }

          @Override public void onException(Throwable throwable) {
          }
        });
  }

  /**
   * Expects JSON with status "SUCCESS" and the pinned chat id in data; the id is written into the
   * user's ChatOnTopBean row, updated if one exists and saved otherwise, and notifyOnTop then
   * reorders the list.
   */
  HttpCallBack getOnTopTeamCallBack = new HttpCallBack() {
    @Override public void onPreStart() {
      super.onPreStart();
    }

    @Override public void onSuccess(String t) {
      super.onSuccess(t);
      if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
        mstronTop = JSON.parseObject(t).getString("data");
        // A missing or empty id is stored as an empty string so later equals calls do not meet
        // null.
        if (StringUtils.isEmpty(mstronTop)) mstronTop = "";
        List<ChatOnTopBean> list = SingletonDB.getInstance().db
            .findAllByWhere(ChatOnTopBean.class, "userId='" + AppLication.userInfoBean.getUserId() + "'");
        if (list.size() > 0) {
          list.get(0).setUserId(AppLication.userInfoBean.getUserId());
          list.get(0).setChatId(mstronTop);
          SingletonDB.getInstance().db.update(list.get(0), "userId='" + AppLication.userInfoBean.getUserId() + "'");
        } else {
          ChatOnTopBean tmp = new ChatOnTopBean();
          tmp.setUserId(AppLication.userInfoBean.getUserId());
          tmp.setChatId(mstronTop);
          SingletonDB.getInstance().db.save(tmp);
        }
        notifyOnTop();//自定义置顶
      } else {
        // A non-success status shows the server's errDesc in a toast and leaves the stored pin as
        // it was.
        ViewInject.toast("获取置顶群聊列表！" + JSON.parseObject(t).getString("errDesc"));
      }
    }

    @Override public void onFailure(int errorNo, String strMsg) {
      super.onFailure(errorNo, strMsg);
      ViewInject.toast("获取置顶群聊列表失败！" + strMsg);
    }
  };
}
