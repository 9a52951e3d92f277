/*
 * Lists the signed-in user's delivery addresses in a swipe list and lets the user open, add (up to
 * five) or delete one. onCreate injects the views, binds the adapter to dataList and fetches;
 * onResume fetches again each time the screen returns. getListData posts with the shared cookie
 * store, then refills dataList in place and notifies the adapter. Deleting runs from onClick's
 * rightHolder case to a ConfirmDialog, whose sure callback calls RequeDel, which refetches on
 * success. In either request, a response whose success flag is false sends the user to
 * LoginActivity and closes this screen.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AddressBean;
import biz.cyrarex.wifi.engine.interf.IConfirm;
import biz.cyrarex.wifi.ui.adapter.AddressAdapter;
import biz.cyrarex.wifi.ui.utils.AnimationRotate;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.ui.utils.DropDownlistViewUtils;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.ToastUtils;
import biz.cyrarex.wifi.ui.view.ConfirmDialog;
import biz.cyrarex.wifi.ui.view.SwipeListView;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements OnClickListener so one onClick switch serves the header buttons and the views given
 * this instance, namely the prompt view and the adapter.
 */
public class AddressActivity extends Activity implements android.view.View.OnClickListener {

    private Context             context;
    @ViewInject(R.id.llty_return)
    private LinearLayout        llty_return;  // 顶部返回按钮
    @ViewInject(R.id.iv_return_title)
    private EditText            iv_return_title;
    @ViewInject(R.id.ll_buy)
    private LinearLayout        ll_buy;

    /**
     * getListData changes this list only in place, with clear and addAll, and then calls
     * notifyDataSetChanged; it is the same list object handed to the adapter in setAdapter.
     */
    List<AddressBean>           dataList;
    AddressAdapter              adapter;

    /**
     * Written only by the handler: true on message 3 and false on message 0. Nothing in this class
     * reads it.
     */
    boolean                     isLastData      = false;

    /**
     * One-based page sent as the pageIndex request parameter. onResume and message 0 reset it to
     * 1, and message 4 raises it by one.
     */
    int                         pageIndex       = 1;

    private FriendlyPromptViewUtils promptHolder;

    @ViewInject(R.id.listView)
    SwipeListView               listView;

    @ViewInject(R.id.iv_loading)
    private ImageView           iv_loading;

    @ViewInject(R.id.lin_loading)
    LinearLayout                lin_loading;

    /**
     * Message codes drive the list state from outside the network callbacks. 0 refreshes from page
     * 1, 2 fetches, 3 marks the last page, 4 advances the page, and 1 asks the list to show its
     * end-of-data state. Unknown codes are ignored but still reported as handled by returning
     * true.
     */
    Handler                     handler         = new Handler(new Handler.Callback() {
                                                    @Override
                                                    public boolean handleMessage(
                                                                                 Message msg) {
                                                        switch (msg.what) {
                                                            case 1: // 已无更多数据
                                                                FragmentActivityUtils.setIsLastData(listView);
                                                                break;
                                                            case 2: // 加载数据
                                                                getListData();
                                                                break;
                                                            case 3: // 标记为最后一页
                                                                isLastData = true;
                                                                break;
                                                            case 4: // 还有数据，页码加一
                                                                pageIndex++;
                                                                break;

                                                            case 0: // 刷新列表
                                                                isLastData = false;
                                                                pageIndex = 1;
                                                                // dataList is emptied before the fetch; on success
                                                                // getListData clears it again and fills it from the
                                                                // response.
                                                                dataList.clear();
                                                                getListData();
                                                                break;

                                                            default:
                                                                break;
                                                        }
                                                        return true;
                                                    }
                                                });

    private void initView() {
        dataList = new ArrayList<AddressBean>();
        ll_buy.setOnClickListener(this);
        llty_return.setOnClickListener(this);
        // Passes this activity both as the context and as the click listener for the prompt view.
        promptHolder = FriendlyPromptViewUtils.initPromptView(this,
                                                              this);
        promptHolder.setFriendlyPromptView(false);
        // setAdapter allocates a fresh dataList, so the adapter and every later read use that list
        // rather than the one created above.
        setAdapter();

        listViewListener();
    }

    private void setAdapter() {
        dataList = new ArrayList<AddressBean>();
        adapter = new AddressAdapter(this, dataList, this);
        listView.setAdapter(adapter);
    }

    /**
     * Request parameters are the shared base pairs plus user.id, read from preferences, and the
     * current page as text; with pageIndex 2 the pair is pageIndex="2".
     */
    private List<NameValuePair> setListValuePair() {
        String userId = PreferencesUtils.getString(MyApplication.appContext,
                                                   ConstantValue.USERId);
        List<NameValuePair> param = BaseListItemHolderUtils.setBaseNameValuePair(this);
        param.add(new BasicNameValuePair("user.id", userId));
        param.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
        return param;
    }

    /**
     * Same base pairs and user.id, plus deliveryAddress.id taken from the deliveryAddressId field,
     * so that field must be set before RequeDel runs.
     */
    private List<NameValuePair> setdelValuePair() {
        String userId = PreferencesUtils.getString(MyApplication.appContext,
                                                   ConstantValue.USERId);
        List<NameValuePair> param = BaseListItemHolderUtils.setBaseNameValuePair(this);
        param.add(new BasicNameValuePair("user.id", userId));
        param.add(new BasicNameValuePair("deliveryAddress.id",
                                         deliveryAddressId));
        return param;
    }

    /**
     * Posts the delete; on success closes the dialog and refetches the list. On failure closes the
     * dialog and shows a toast.
     */
    public void RequeDel() {
        // A new HttpUtils is made for each call, but it uses CookieStoreUtil.cookieStore, so the
        // request carries the cookies held in that shared store.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(CookieStoreUtil.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                       ConstantValue.DELETEDELIVERYADDRESS.toString(),
                       HttpRequestUtils.httpParams(ConstantValue.DELETEDELIVERYADDRESS,
                                                   setdelValuePair()),
                       new RequestCallBack<String>() {

                           @Override
                           public void onFailure(HttpException e, String s) {
                               LogUtils.i("------->>onFailure()");
                               // This dismisses the dialog field created in onClick, so the delete
                               // flow relies on onClick having run first.
                               dialog.dismiss();
                               ToastUtils.showToast(AddressActivity.this, "删除失败，请检查网络");
                           }

                           @Override
                           public void onStart() {
                               super.onStart();
                               LogUtils.i("------->>onStart()");
                           }

                           @Override
                           public void onSuccess(ResponseInfo<String> responseInfo) {
                               LogUtils.i("------->>onSuccess()");
                               JSONObject jsonObj = JSON.parseObject(responseInfo.result);
                               boolean isCarSuccess = jsonObj.getBooleanValue(ConstantValue.SUCCESS);
                               // A false success flag is treated as a lost session: a re-login
                               // toast is shown, LoginActivity is started and this screen
                               // finishes.
                               if (isCarSuccess) {
                                   dialog.dismiss();

                                   // Refetching makes the deleted address drop out, because the
                                   // response replaces the contents of dataList.
                                   if (adapter != null) {
                                       getListData();
                                   }

                               } else {
                                   ToastUtils.showToast(AddressActivity.this,
                                                        R.string.re_login);
                                   startActivityForResult(new Intent(MyApplication.appContext,
                                                                     LoginActivity.class),
                                                          1);
                                   AddressActivity.this.finish();
                               }
                           }
                       });
    }

    /**
     * Created anew in onClick for each delete request and dismissed by RequeDel's callbacks.
     */
    ConfirmDialog dialog;

    /**
     * Id of the address to delete. onClick sets it, and mlistener.sure sets it again, each time
     * from the list view's current position.
     */
    String        deliveryAddressId;

    /**
     * Shows the dialog, sets its message and widens it to the screen width minus 80 pixels, for
     * example 640 on a 720-pixel display. The argument must be a ConfirmDialog, or the cast throws
     * ClassCastException.
     */
    public void confirm(Dialog dialog) {
        dialog.show();
        ((ConfirmDialog) dialog).setInfo("确定要删除此地址吗？");

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.width = display.getWidth() - 80; // 设置宽度
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Callback given to each ConfirmDialog: sure reads the address id at listView.getPosition()
     * and starts the delete, while cancel does nothing in this class.
     */
    IConfirm mlistener = new IConfirm() {

        @Override
        public void sure() {
            // The id is read again at confirm time, so it follows whatever dataList holds at that
            // position when the user confirms.
            deliveryAddressId = dataList.get(listView.getPosition()).getId();
            AddressActivity.this.RequeDel();

        }

        @Override
        public void cancel() {

        }
    };

    /**
     * Posts the address list request and, on success, fills dataList and refreshes the adapter.
     * On failure the loading view is hidden, the refresh completes and a toast is shown.
     */
    public void getListData() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(CookieStoreUtil.cookieStore);
        // pageIndex is read when setListValuePair builds the parameters, which happens as this
        // request is sent.
        httpUtils.send(HttpRequest.HttpMethod.POST,
                       ConstantValue.USERDELIVERYADDRESS.toString(),
                       HttpRequestUtils.httpParams(ConstantValue.USERDELIVERYADDRESS,
                                                   setListValuePair()),
                       new RequestCallBack<String>() {

                           @Override
                           public void onFailure(HttpException e, String s) {
                               LogUtils.i("------->>onFailure()");
                               // On failure the loading view is hidden and the pull refresh is
                               // completed, so the list leaves its loading state.
                               lin_loading.setVisibility(View.GONE);
                               DropDownlistViewUtils.setOnComplete(listView);
                               ToastUtils.showToast(AddressActivity.this, "加载失败，请检查网络");
                           }

                           @Override
                           public void onStart() {
                               super.onStart();
                               LogUtils.i("------->>onStart()");
                           }

                           @Override
                           public void onSuccess(ResponseInfo<String> responseInfo) {
                               LogUtils.i("------->>onSuccess()");
                               // Success hides the same loading view before parsing, so the list
                               // leaves its loading state whichever callback fires.
                               lin_loading.setVisibility(View.GONE);
                               DropDownlistViewUtils.setOnComplete(listView);
                               JSONObject jsonObj = JSON.parseObject(responseInfo.result);
                               boolean isCarSuccess = jsonObj.getBooleanValue(ConstantValue.SUCCESS);
                               if (isCarSuccess) {
                                   // The list is replaced rather than appended to: whatever page
                                   // was requested, it shows only the latest response.
                                   dataList.clear();
                                   Log.e("data",
                                         jsonObj.getString(ConstantValue.RESULT));
                                   // The RESULT field is parsed as a JSON array of AddressBean
                                   // objects.
                                   dataList.addAll(JSON.parseArray(jsonObj.getString(ConstantValue.RESULT),
                                                                   AddressBean.class));

                                   adapter.notifyDataSetChanged();
                               } else {
                                   ToastUtils.showToast(AddressActivity.this,
                                                        R.string.re_login);
                                   startActivityForResult(new Intent(MyApplication.appContext,
                                                                     LoginActivity.class),
                                                          1);
                                   AddressActivity.this.finish();
                               }
                           }
                       });
    }

    public void listViewListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                // Positions outside 0 to size minus 1 are ignored; with 3 addresses, positions 0
                // to 2 open an item and any other position does nothing.
                if (position <= dataList.size() - 1 && position >= 0) {
                    Intent intent = new Intent(MyApplication.appContext,
                                               AddresAddActivity.class);
                    Bundle b = new Bundle();
                    // Passes the tapped address's id under the key "id"; the add button in onClick
                    // opens the same activity with an empty value under that key.
                    b.putString("id", dataList.get(position).getId());
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llty_return:
                finish();
                break;
            // No view in this class registers rightHolder, so this case depends on a listener set
            // elsewhere. The adapter and prompt view both receive this activity as their listener.
            case R.id.rightHolder:
                dialog = new ConfirmDialog(this, R.style.ConfirmDialog, mlistener);
                // The id is captured here and again in mlistener.sure, both times from
                // listView.getPosition().
                deliveryAddressId = dataList.get(listView.getPosition())
                                            .getId();
                confirm(dialog);
                break;
            case R.id.ll_buy:
                // At most five addresses are allowed: with four the add screen opens, and with
                // five a toast asks the user to delete one first.
                if (dataList.size() < 5) {
                    Intent intent = new Intent(MyApplication.appContext,
                                               AddresAddActivity.class);
                    Bundle b = new Bundle();
                    b.putString("id", "");
                    intent.putExtras(b);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(this, "最多设置5个地址，请删除后再增加收货地址");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, and ViewUtils.inject must
        // fill the @ViewInject fields before initView uses them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_address);
        ViewUtils.inject(this);
        initView();
        AnimationRotate.rotatebolowImage(iv_loading);
        // First fetch. onResume, which runs after onCreate, also calls getListData because the
        // adapter exists by then.
        getListData();
        SystemBarTintUtil.initSystemBarTint(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes each return to this screen reload from the first page, for
        // example after AddresAddActivity closes.
        pageIndex = 1;
        // The adapter is set in onCreate through initView, so this check guards only a call that
        // happens before initView has run.
        if (adapter != null) {
            getListData();
        }
    }
}
