/*
 * Runs the app's main tabbed screen: bottom radio buttons choose home, auction, message, finder or
 * about content in frame_maincontent, and onClick also reshapes the title bar views inherited from
 * BaseActivity. onTabSelected and onClick's order branch share one pattern: hide every held
 * fragment, then add a fragment on the first visit or show it on later ones, so the fragment
 * fields record what is already attached. An upload button slides in a two-choice panel that opens
 * AlbumsActivity, a message receiver runs from onResume to onPause, and the back key opens an exit
 * dialog.
 */
package com.syrovio.auction.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.auction.MainApplication;
import com.syrovio.auction.R;
import com.syrovio.auction.adapter.MainPagerAdapter;
import com.syrovio.auction.base.BaseActivity;
import com.syrovio.auction.fragment.AboutFragment;
import com.syrovio.auction.fragment.AuctionFragment;
import com.syrovio.auction.fragment.FinderFragment;
import com.syrovio.auction.fragment.HomeFragment;
import com.syrovio.auction.fragment.HomeFragment1;
import com.syrovio.auction.fragment.HomeFragment2;
import com.syrovio.auction.fragment.HomeFragment3;
import com.syrovio.auction.fragment.MsgFragment;
import com.syrovio.auction.fragment.NullFragment;
import com.syrovio.auction.handler.ImageClickHandler;
import com.syrovio.auction.receiver.MessageReceiver;
import com.syrovio.auction.util.SharedPreferencesUtil;
import com.syrovio.auction.util.UserUtil;
import com.umeng.update.UmengUpdateAgent;

import io.rong.imkit.fragment.ConversationListFragment;

import java.util.List;

public class MainActivity extends BaseActivity implements OnClickListener {

  /******************************** FragmentIndex *********************************************/
  /**
   * 首页
   */
  private static final int HOME_FRAGMENT = 0;
  /**
   * 拍卖会
   */
  private static final int ORDER_FRAGMENT = 1;
  /**
   * 消息
   */
  private static final int MSG_FRAGMENT = 2;
  /**
   * 关于
   */
  private static final int ABOUT_FRAGMENT = 3;
  /**
   * 发现
   */
  private static final int FINDER_FRAGMENT = 4;

  /********************************* Fragments ********************************************/
  private HomeFragment homeFragment; // 首页
  private HomeFragment1 homeFragment1;
  private FragmentManager fragmentManager;
  /**
   * Reused by onTabSelected for each tab switch; onClick declares a local transaction with the
   * same name, which shadows this field there.
   */
  private FragmentTransaction transaction;

  /**
   * 发现
   */
  private FinderFragment finderFragment;
  /**
   * 拍卖会
   */
  private AuctionFragment orderFragment;
  /**
   * 消息
   */
  private MsgFragment myInfoFragment;
  /**
   * 消息
   **/
  private ConversationListFragment listFragment;
  /**
   * 关于
   */
  private AboutFragment aboutFragment;
  /**
   * 没登录
   **/
  private NullFragment nullFragment;

  /********************************* Widgets ********************************************/

  /**
   * 首页
   */
  private RadioButton mMainHome;
  /**
   * 拍卖会
   */
  private RadioButton mMainOrder;
  /**
   * 消息
   */
  private RadioButton mMainMsg;
  /**
   * 关于
   */
  private RadioButton mMainAbout;
  /**
   * 发现
   */
  private RadioButton mMainFinder;
  /**
   * 上传块
   **/
  private View mMainUpload;
  /**
   * 容器
   **/
  private RelativeLayout rl_container;
  /**
   * 按钮切换
   **/
  private RadioGroup myRadioGroup;
  // build fragments adapter
  private MainPagerAdapter mFragmentPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), mContext, this);
  /**
   * Exit dialog shown by onKeyDown, kept in a field so the cancel button's listener can dismiss
   * it.
   */
  private AlertDialog dialog;
  private RelativeLayout wudonghua;
  private LinearLayout donghua;
  /**
   * Buttons of the donghua panel: main_upload opens AlbumsActivity with ispaipin true,
   * main_dongtai with ispaipin false, and main_quxiao only closes the panel.
   */
  private ImageView main_quxiao, main_dongtai, main_upload;
  /**
   * Built lazily with mContext on the first onTabSelected call and kept after that.
   */
  private ImageClickHandler imageClickHandler;
  /**
   * Holds the value passed to setNewHomefragment and returned by getzhizhen; it stays 0 until the
   * first such call.
   */
  private int zhizhen = 0;
  /**
   * Reset to 0 and written back to the "sms" preference when the message tab's left title view is
   * tapped.
   */
  private int smsnum = 0;
  /**
   * Created on the first onResume, started on each later resume and stopped in onPause.
   */
  private MessageReceiver msgReceiver;
  private Fragment mConversationFragment;
  private HomeFragment2 homeFragment2;
  private HomeFragment3 homeFragment3;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout must be set before initView, because every findViewById call there reads from it.
    setContentView(R.layout.main);
    mTitleRightButton.setVisibility(View.GONE);
    mTitleLeftButton.setVisibility(View.VISIBLE);

    mTitleLeftButton.setBackgroundResource(R.drawable.search);
    // Home is the first tab shown, so the left title button starts as a search shortcut. The home
    // tab's click branch sets the same listener again after other tabs have changed the button.
    mTitleLeftButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent mIntent = new Intent(mContext, SearchActivity.class);
        startActivity(mIntent);
      }

    });
    initView();

    // This activity is passed to the application object; on exit, onKeyDown finishes each non-null
    // activity in that object's getActivity list.
    MainApplication myapp = (MainApplication) getApplicationContext();
    myapp.setActivity(this);
    // Asks the Umeng update agent to check for a new version, then turns off its Wi-Fi-only limit.
    UmengUpdateAgent.update(this);
    UmengUpdateAgent.setUpdateOnlyWifi(false);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // initView showed the home tab again after the re-creation, so its button is checked to match.
    mMainHome.setChecked(true);
  }


  /**
   * When isNetworkAvailable finds no connection, this swaps the whole content view for the
   * nointernet layout. Its refresh image calls donet again, which sets that layout anew while
   * still offline and does nothing once a network is connected.
   */
  private void donet() {
    if (!isNetworkAvailable(this)) {
      setContentView(R.layout.nointernet);
      ImageView shuaxin = (ImageView) findViewById(R.id.shuaxin);
      shuaxin.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          donet();
        }
      });
    }
  }

  /**
   * Returns true at the first entry whose state is CONNECTED, printing each entry's state and type
   * up to that point; a missing ConnectivityManager or an empty list gives false. Example: entries
   * [mobile DISCONNECTED, WIFI CONNECTED] print two state/type pairs and return true at index 1.
   */
  public boolean isNetworkAvailable(Activity activity) {
    Context context = activity.getApplicationContext();
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      return false;
    } else {
      NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
      if (networkInfo != null && networkInfo.length > 0) {
        for (int i = 0; i < networkInfo.length; i++) {
          System.out.println(i + "===状态===" + networkInfo[i].getState());
          System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
          if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Binds the tab buttons and upload panel views, routes all of their clicks to onClick, clears
   * restored fragments and opens the home tab; it runs from onCreate after setContentView.
   */
  public void initView() {
    // 首页
    initCenterTextView("晒宝");

    mMainHome = (RadioButton) findViewById(R.id.rb_main_home);
    
    main_upload=(ImageView) findViewById(R.id.main_upload);
    main_quxiao=(ImageView) findViewById(R.id.main_quxiao);
    main_dongtai=(ImageView) findViewById(R.id.main_dongtai);

    // 拍卖会
    mMainOrder = (RadioButton) findViewById(R.id.rb_main_order);

    // 消息
    mMainMsg = (RadioButton) findViewById(R.id.rb_main_msg);

    // 关于我们
    mMainAbout = (RadioButton) findViewById(R.id.rb_main_about);

    // 发现
    mMainFinder = (RadioButton) findViewById(R.id.rb_main_finder);
    // 上传块
    mMainUpload = findViewById(R.id.rb_main_upload);
    donghua=(LinearLayout) findViewById(R.id.donghua);

    wudonghua=(RelativeLayout) findViewById(R.id.wudonghua);
    mMainHome.setOnClickListener(this);
    main_upload.setOnClickListener(this);
    main_quxiao.setOnClickListener(this);
    main_dongtai.setOnClickListener(this);
    mMainOrder.setOnClickListener(this);
    mMainMsg.setOnClickListener(this);
    mMainAbout.setOnClickListener(this);
    mMainUpload.setOnClickListener(this);
    mMainFinder.setOnClickListener(this);
    fragmentManager = getSupportFragmentManager();
    // After a re-creation the platform restores the tabs' fragments, but no field holds them, so
    // hideFragments could never hide them. They are removed, and each tab adds its own again.
    if (fragmentManager.getFragments() != null) {
      FragmentTransaction restored = fragmentManager.beginTransaction();
      for (Fragment fragment : fragmentManager.getFragments()) {
        if (fragment != null) {
          restored.remove(fragment);
        }
      }
      // commitNow carries out the removal at once, so it has finished before onTabSelected queues
      // the new home fragment in the same container.
      restored.commitNow();
    }
    onTabSelected(HOME_FRAGMENT);
  }
/**
 * Puts a fresh HomeFragment3 into the container with replace, which drops the fragments the
 * container holds. It stores the new fragment in homeFragment3 so that later tab switches show
 * that instance.
 */
private void  ininFragment(){
  homeFragment3 = new HomeFragment3();
  getSupportFragmentManager().beginTransaction()
    .replace(R.id.frame_maincontent, homeFragment3).commit();
}
  /*
   * 显示指定页卡的Fragment，隐藏其余
   */
  private void onTabSelected(int position) {
    // Each fragment is added only the first time its tab is picked and is shown or hidden after
    // that, so its state survives tab switches. Every fragment held in a field is hidden first,
    // the order tab's among them.
    transaction = fragmentManager.beginTransaction();
    hideFragments(transaction);

    if (imageClickHandler == null) {
      imageClickHandler = new ImageClickHandler(mContext);
    }

    // ORDER_FRAGMENT has no case here, so passing it only hides the other fragments; the order tab
    // builds its fragment in onClick.
    switch (position) {
      case HOME_FRAGMENT:
        if (homeFragment3 == null) {
          homeFragment3 = new HomeFragment3();
          transaction.add(R.id.frame_maincontent, homeFragment3);
        } else {
          transaction.show(homeFragment3);
        }
        initCenterTextView(R.string.app_name);

        break;
      case MSG_FRAGMENT:
        // The fragment is chosen by login state at the moment of selection: NullFragment while
        // UserUtil.getUser() is null, otherwise the imported conversation list fragment. Both stay
        // attached once added and hideFragments hides both, so a later login changes which one
        // this case shows.
        if (UserUtil.getUser() == null) {
          if (nullFragment == null) {
            nullFragment = new NullFragment();
            transaction.add(R.id.frame_maincontent, nullFragment);
          } else {
            transaction.show(nullFragment);
          }
        } else {
          if (listFragment == null) {
            listFragment = new ConversationListFragment();
            transaction.add(R.id.frame_maincontent, listFragment);
          } else {
            transaction.show(listFragment);
          }
        }

        initCenterTextView(getResourcesString(R.string.frament_title_msg));
        break;

      case ABOUT_FRAGMENT:
        if (aboutFragment == null) {
          aboutFragment = new AboutFragment();
          transaction.add(R.id.frame_maincontent, aboutFragment);
        } else {
          transaction.show(aboutFragment);
        }
        initCenterTextView(getResourcesString(R.string.frament_title_about));
        break;
      case FINDER_FRAGMENT:
        if (finderFragment == null) {
          finderFragment = new FinderFragment();
          transaction.add(R.id.frame_maincontent, finderFragment);

        } else {
          transaction.show(finderFragment);
        }
        initCenterTextView(getResourcesString(R.string.frament_title_finder));
        break;

      default:
        break;
    }

    // Once the activity state has been saved, commit would throw and leave the new fragment in
    // its field without adding it, so the state loss is allowed. Any exception is printed.
    try {
      transaction.commitAllowingStateLoss();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Turns tv_title_no_sosuo into a visible map label whose tap opens BaiDuMap only when
   * UserUtil.checkLogin returns true.
   */
  public void setDIT() {
    tv_title_no_sosuo.setVisibility(View.VISIBLE);
    tv_title_no_sosuo.setText("地图");
    tv_title_no_sosuo.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (UserUtil.checkLogin(mContext)) {
          Intent mIntent = new Intent(mContext, BaiDuMap.class);
          startActivity(mIntent);
        }
      }
    });

  }

  /**
   * INVISIBLE rather than GONE, so the label keeps its place in the title bar layout.
   */
  public void setInVisibleDIT() {
    tv_title_no_sosuo.setVisibility(View.INVISIBLE);
    tv_title_no_sosuo.setText("地图");
  }

  /**
   * 新生成一页
   *
   * @param search
   */
  public void setNewHomefragment(int search) {
    // The value is stored first, so getzhizhen already returns it while onTabSelected builds the
    // new home fragment.
    setzhiZhen(search);
    // Removing the old HomeFragment3 and clearing the field makes onTabSelected take its add
    // branch and build a new instance. The remove is queued with commit before onTabSelected's
    // transaction, and the manager runs the two in that order.
    fragmentManager.beginTransaction().remove(homeFragment3).commit();
    homeFragment3 = null;
    onTabSelected(HOME_FRAGMENT);
  }

  public void setzhiZhen(int search) {
    zhizhen = search;
  }

  public int getzhizhen() {
    return zhizhen;
  }

  /**
   * 处理监听事件
   */
  @Override
  public void onClick(View v) {

    // Only the order branch puts operations in this transaction, and it is committed after the
    // switch on every click, whether empty or not; the branches that call onTabSelected commit
    // their own transaction there.
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    switch (v.getId()) {
      case R.id.rb_main_home:
        onTabSelected(HOME_FRAGMENT);
        // Restores the home title bar: hidden unread view, hidden right button, search as the left
        // button, and no text label.
        tv_title_left.setVisibility(View.INVISIBLE);
        mTitleRightButton.setVisibility(View.INVISIBLE);
        mTitleRightButton.setBackgroundResource(R.drawable.alladdress1);
        mTitleLeftButton.setVisibility(View.VISIBLE);
        mTitleLeftButton.setBackgroundResource(R.drawable.search);
        mTitleLeftButton.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            Intent mIntent = new Intent(mContext, SearchActivity.class);
            startActivity(mIntent);

          }

        });
        tv_title_no_sosuo.setVisibility(View.GONE);
        break;
      case R.id.rb_main_order:
        mTitleRightButton.setVisibility(View.INVISIBLE);
        mTitleLeftButton.setVisibility(View.INVISIBLE);
        // Like the other tabs, the order fragment is added the first time and shown after that,
        // with the other tabs' fragments hidden.
        hideFragments(transaction);
        if (orderFragment == null) {
          orderFragment = new AuctionFragment(MainActivity.this, mContext);
          transaction.add(R.id.frame_maincontent, orderFragment);
        } else {
          transaction.show(orderFragment);
        }
        tv_title_no_sosuo.setVisibility(View.GONE);
        initCenterTextView(getResourcesString(R.string.frament_title_order));

        break;
      case R.id.rb_main_msg:
        mTitleRightButton.setVisibility(View.INVISIBLE);
        onTabSelected(MSG_FRAGMENT);

        // The "sms" preference picks the left icon: 0 gives nomessage, any other number gives
        // havemessage. When logged in, tapping the icon resets the count to 0, writes it back and
        // opens MsgActivity.
        int num = SharedPreferencesUtil.getInt("sms", 0);
        if (num == 0) {
          tv_title_left.setBackgroundResource(R.drawable.nomessage);
        } else {
          tv_title_left.setBackgroundResource(R.drawable.havemessage);
        }

        mTitleLeftButton.setVisibility(View.GONE);
        // Without a login, checkLogin is called and this branch gives tv_title_left no listener
        // and no change of visibility.
        if (UserUtil.getUser() == null) {
          UserUtil.checkLogin(mContext);
        } else {
          tv_title_left.setVisibility(View.VISIBLE);
          tv_title_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
              smsnum = 0;
              tv_title_left.setBackgroundResource(R.drawable.nomessage);
              SharedPreferencesUtil.put("sms", smsnum);
              Intent mIntent = new Intent(MainActivity.this, MsgActivity.class);
              startActivity(mIntent);
            }
          });
        }
        tv_title_no_sosuo.setVisibility(View.VISIBLE);
        tv_title_no_sosuo.setText("通讯录");
        tv_title_no_sosuo.setTextSize(16);
        // The address-book label checks the login again at tap time, since the user may log in
        // after the tab was opened.
        tv_title_no_sosuo.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            if (UserUtil.getUser() == null) {
              UserUtil.checkLogin(mContext);
            } else {
              Intent mIntent = new Intent(mContext, TongXunLu.class);
              startActivity(mIntent);
            }
          }
        });
        break;
      case R.id.rb_main_finder:
        mTitleRightButton.setVisibility(View.INVISIBLE);
        onTabSelected(FINDER_FRAGMENT);
        tv_title_left.setVisibility(View.INVISIBLE);

        mTitleLeftButton.setVisibility(View.INVISIBLE);
        tv_title_no_sosuo.setVisibility(View.GONE);
        break;
      case R.id.rb_main_about:
        mTitleRightButton.setVisibility(View.INVISIBLE);
        onTabSelected(ABOUT_FRAGMENT);
        tv_title_left.setVisibility(View.INVISIBLE);
        mTitleLeftButton.setVisibility(View.INVISIBLE);
        tv_title_no_sosuo.setVisibility(View.GONE);
        break;
      case R.id.rb_main_upload:

        // Upload needs a login; otherwise checkLogin is called and the panel is not shown.
        if (UserUtil.getUser() == null) {
          UserUtil.checkLogin(mContext);
        } else {
          // Both translations start two of the view's own heights below its place and end there.
          // main_upload moves over 400 ms; main_dongtai starts 300 ms later and ends at 700 ms.
          // setFillAfter keeps each view at its end position.
          donghua.setVisibility(View.VISIBLE);
          TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f, Animation.RELATIVE_TO_SELF, 0f,
          Animation.RELATIVE_TO_SELF , 2f, Animation.RELATIVE_TO_SELF, 0f);
          translate.setDuration(400);
          translate.setFillAfter(true);

          TranslateAnimation translate1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF , 2f, Animation.RELATIVE_TO_SELF, 0f);
          translate1.setDuration(400);
          translate1.setFillAfter(true);
          translate1.setStartOffset(300);

          main_upload.setAnimation(translate);
          main_dongtai.setAnimation(translate1);
        }
        break;
      case R.id.main_upload:
        // The ispaipin extra tells AlbumsActivity which panel choice was picked: true here and
        // false for main_dongtai. Both choices close donghua.
        Intent mIntent = new Intent(this, AlbumsActivity.class);
        mIntent.putExtra("ispaipin",true);
        startActivity(mIntent);

        donghua.setVisibility(View.GONE);

        break;
      case R.id.main_quxiao:
        donghua.setVisibility(View.GONE);

        break;
      case R.id.main_dongtai:
        donghua.setVisibility(View.GONE);
        Intent mIntent1 = new Intent(this, AlbumsActivity.class);
        mIntent1.putExtra("ispaipin",false);
        startActivity(mIntent1);

        break;
      default:
        break;

    }
    try {
      transaction.commitAllowingStateLoss();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // BaseActivity's own click handling runs after the tab handling, whatever the view id.
    super.onClick(v);
  }

  /**
   * 注册或重新启动消息监听
   */
  @Override
  protected void onResume() {
    super.onResume();

    if (msgReceiver == null) {
      // 注册消息监听
      msgReceiver = new MessageReceiver(tv_title_left, mContext, new Handler() {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
        }
      });
    } else {
      msgReceiver.start();
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    if (msgReceiver != null) {
      msgReceiver.stop();
    }
  }

  /**
   * 隐藏所有Fragment
   */
  private void hideFragments(FragmentTransaction transaction) {
    // Hides only fragments that already exist, since each field stays null until its tab is first
    // opened; the home, finder, null, conversation, about and order fields are checked.
    if (homeFragment3 != null) {
      transaction.hide(homeFragment3);
    }
    if (finderFragment != null) {
      transaction.hide(finderFragment);
    }
    if (nullFragment != null) {
      transaction.hide(nullFragment);
    }
    if (listFragment != null) {
      System.out.println("走隐藏了");
      transaction.hide(listFragment);
    }
    if (aboutFragment != null) {
      transaction.hide(aboutFragment);
    }
    if (orderFragment != null) {
      transaction.hide(orderFragment);
    }

  }

  /**
   * 创建Fragment或者显示Fragment
   */
  @SuppressLint("NewApi")
  @SuppressWarnings("unused")
  private void addOrReplaceFragment(int position) {
    // Asks MainPagerAdapter for the fragment at position inside rl_container, marks it as the
    // primary item, then ends the adapter's update.
    Fragment fragment = (Fragment) mFragmentPagerAdapter.instantiateItem(rl_container, position);
    mFragmentPagerAdapter.setPrimaryItem(rl_container, 0, fragment);
    mFragmentPagerAdapter.finishUpdate(rl_container);

  }

  private long exitTime = 0;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 编写退出应用判断
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Each back press builds a new dialog from the tuichu layout and stores it in dialog,
      // replacing the previous reference.
      final AlertDialog.Builder builder = new AlertDialog.Builder(this);
      View view = View.inflate(this, R.layout.tuichu, null);
      TextView bt_ok = (TextView) view.findViewById(R.id.queding);
      TextView bt_cancel = (TextView) view.findViewById(R.id.quxiao);
      bt_cancel.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      bt_ok.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          // Finishes this activity, cancels all of the app's notifications, finishes each non-null
          // activity the application object lists, then calls restartPackage for this package.
          finish();
          NotificationManager nm = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
          nm.cancelAll();
          MainApplication myapp = (MainApplication) getApplicationContext();
          List<Activity> act = myapp.getActivity();
          for (Activity activity : act) {
            if (activity != null) {
              activity.finish();
            }
          }
          System.out.println("走退出了");
          ActivityManager activityMgr = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
          activityMgr.restartPackage(getPackageName());
        }
      });
      builder.setView(view);
      dialog = builder.show();

      // Returning true consumes the back press, so the default handling does not finish the
      // activity; only the dialog's confirm button closes it.
      return true;
    }
    // Other keys, such as volume, get the default handling.
    return super.onKeyDown(keyCode, event);
  }
}
