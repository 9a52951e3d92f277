/*
 * Lets the user rate an app and write a comment, then posts both to the comment service. onCreate
 * reads the target id from the intent, injects the views, sets a default rating of five stars and
 * attaches the character counter and hint handling. submitOnclick checks the text, builds the
 * parameter list and hands it to getHttpRequestData, which sends it and closes the screen when the
 * server reports success. The submit button is disabled while a request is in flight and enabled
 * again when it fails or completes.
 */
package biz.cyrarex.wifi.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.CommentConent;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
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
 * 发表评论
 *
 */
public class UserCommentActivity extends BaseActionBarActivity {

    /**
     * Target app id from the intent extra "id"; sent as comment.baseId.
     */
    private String id = "";
    private String appPackage = "";
    @ViewInject(R.id.ratingBarScore)
    private RatingBar ratingBarScore;
    @ViewInject(R.id.edtTxt_comment)
    EditText edtTxt_comment;
    @ViewInject(R.id.btn_submit)
    Button btn_submit;
    @ViewInject(R.id.textViewRemainNumber)
    TextView remainText;

    @Override
    public CharSequence getActivityTitle() {
        return "发表评论";
    }
    public void getHttpRequestData(StringBuffer url, List<NameValuePair> parameters) {

        RequestParams params = new RequestParams();
        // As in the list built by submitOnclick, parameters are sent in the query string of a
        // POST.
        params.addQueryStringParameter(parameters);
        HttpUtils httpUtils = new HttpUtils();
        LogUtils.i("UserComment=="+(url.toString() + params.getQueryStringParams()));
        httpUtils.send(HttpRequest.HttpMethod.POST, url.toString(), params, new RequestCallBack<String>() {
            // Response holder created per request; if parsing throws, this fresh instance is what
            // isSuccess is read from.
            CommentConent json = new CommentConent();
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogUtils.i("------->>onFailure()");
                System.out.println("onFailure*************8");
                btn_submit.setClickable(true);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                LogUtils.i("------->>onLoading()");
            }

            @Override
            public void onStart() {
                LogUtils.i("------->>onStart()");
                // Disabling the button on start blocks a second submit while the request is in
                // flight; onFailure and onSuccess both enable it again.
                btn_submit.setClickable(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("------->>onSuccess()" + responseInfo.result);
                try {
                    json = JSON.parseObject(responseInfo.result, CommentConent.class);
                } catch (Exception e) {
                    // 解析失败时沿用原有对象
                }
                if (json.isSuccess()) {
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    Toast.makeText(MyApplication.appContext, ValuesConfig.getStringConfig(R.string.use_comment_success), 0).show();
                    finish();
                    // The exit animation call follows finish so the transition applies to this
                    // closing activity.
                    BaseAnimation.translateFinishActivity(UserCommentActivity.this);
                } else {
                    if (!json.isSuccess()) {
                        Toast.makeText(MyApplication.appContext, ValuesConfig.getStringConfig(R.string.use_comment_failure), 0).show();
                        LogUtils.i("-------" + responseInfo.result);
                    }
                }
                btn_submit.setClickable(true);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_comment);
        SystemBarTintUtil.initSystemBarTint(this, true);
        id = getIntent().getStringExtra("id");
        appPackage = getIntent().getStringExtra("appPackage");
        ViewUtils.inject(this);
        // Default rating of five stars, sent as "5.0" unless the user changes it.
        ratingBarScore.setRating((float) 5.0);
        remainText.setText(Html.fromHtml(ValuesConfig.getStringConfig(R.string.use_commentRemainSum)));
        edtTxt_comment.addTextChangedListener(textWatcher);  
        edtTxt_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {    
                EditText getView = (EditText) v;    
                if (v.getId() == R.id.edtTxt_comment) {
                     if (hasFocus) {
                         // 获得焦点 
                         getView.setTag(edtTxt_comment.getHint().toString());   
                         edtTxt_comment.setHint("");    
                     }
                    else{
                        // 失去焦点   
                        String text = getView.getTag().toString();   
                        edtTxt_comment.setHint(text);
                    }
                }
            }
        });
    }

    /** 提交并将数据整理归类 **/
    public void submitOnclick(View view) {
        String commentTitle = "应用评论标题";
        // Whitespace-only text counts as empty, but the untrimmed text is what gets sent.
        if (!TextUtils.isEmpty(edtTxt_comment.getText().toString().trim())) {
            //查询登陆的用户id
            GlobalParams.userId = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.LOGINSTATE, "");
            String phoneModel = PhoneUtils.getOsModel(MyApplication.appContext);
            String userContent = edtTxt_comment.getText().toString();
            float comStar = ratingBarScore.getRating();
            // 网络操作访问
            StringBuffer publishEvaluationUrl = ConstantValue.APP_COMMENT;
            List<NameValuePair> requestList = new ArrayList<NameValuePair>();   
            // 内容参数封装
            requestList.add( new BasicNameValuePair("comment.baseId", id));
            requestList.add( new BasicNameValuePair("comment.name", commentTitle));
            requestList.add( new BasicNameValuePair("comment.userContent", userContent));
            // suid is left out rather than sent empty when no user is logged in.
            if (!TextUtils.isEmpty(GlobalParams.userId)) {
                requestList.add( new BasicNameValuePair("comment.suid", GlobalParams.userId + ""));// 用户id
            }
            requestList.add(new BasicNameValuePair("comment.source", "1"));// 来源
            requestList.add(new BasicNameValuePair("comment.mobileType", phoneModel));// 手机类型
            // A rating of 3.5 is sent as "3.5"; the double conversion keeps the decimal form.
            requestList.add(new BasicNameValuePair("comment.comStar", (double) comStar + ""));// 评论星级
            LogUtils.i("xxx" + id + "suid:" + GlobalParams.userId);
            LogUtils.i("requestList" + requestList.toString());
            getHttpRequestData(publishEvaluationUrl, requestList);
        } else {
            Toast.makeText(MyApplication.appContext, ValuesConfig.getStringConfig(R.string.use_comment), Toast.LENGTH_SHORT).show();
        }

    }
    
    /**
     * Recomputes the remaining-character label after each edit.
     */
    TextWatcher textWatcher = new TextWatcher() {  
        private CharSequence temp;  
        private int remainSize;  
  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
            // Android calls onTextChanged before afterTextChanged, so temp is set by the time it
            // is read below.
            this.temp = s;  
        }  
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
        }  
  
        // 当编辑完成时 在布局界面显示剩余多少个字  
        public void afterTextChanged(Editable s) {  
            // With the limit of 200, 30 characters typed gives 170.
            remainSize = 200 - temp.length();  
            SpannableStringBuilder builder = new SpannableStringBuilder(ValuesConfig.getStringConfig(R.string.use_commentRemainWordSum)   
                    + remainSize+ValuesConfig.getStringConfig(R.string.use_commentRemainWordSum2));  
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // Colors from index 5 up to two characters before the end, since length-7+5 is
            // length-2; for a 14-character label that is indices 5 to 11.
            builder.setSpan(redSpan, 5, builder.length()-7+5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
            remainText.setText( builder); 
        }  
    };  
}
