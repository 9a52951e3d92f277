/*
 * Fetches this channel's column tree from the server and keeps it as a JSON string in preferences
 * under "ChannelCodeBean". The read methods parse that stored string again on every call.
 * requestColumns must have succeeded at least once before the readers return anything. getCONTENT
 * and feach turn column lists into name arrays. The getColumnId and getColumnsList methods walk
 * the tree by index, guarding against indexes that are out of range.
 */
package biz.cyrarex.wifi.ui.utils;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.ChannelCodeBean;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 栏目管理
 *
 */


public class ColumnsUtils {
    /**
     * Lazily created shared instance; getInstance creates it on first use without any locking.
     */
    protected static ColumnsUtils columnsUtils;

    public static ColumnsUtils getInstance() {
        if (columnsUtils == null) {
            columnsUtils = new ColumnsUtils();
        }

        return columnsUtils;
    }

    /**
     * 将栏目集合转化数组
     */
    public String[] feach(List<ChannelCodeBean> list) {
        // Collects the column names in list order; e.g. columns named A and B give {"A", "B"}. An
        // empty list gives an empty array.
        List<String> strings = new ArrayList<>();
        for (ChannelCodeBean c : list) {
            strings.add(c.getName());
        }
        String[] result = strings.toArray(new String[list.size()]);
        return result;
    }

    /**
     * 请求本渠道的栏目树，存入"ChannelCodeBean"供栏目名称和栏目Id使用
     */
    public void requestColumns() {
        RequestParams params = new RequestParams();
        // The channel code is sent as a query parameter, so the server returns only this channel's
        // columns.
        params.addQueryStringParameter(new BasicNameValuePair("channelCode", GlobalParams.CHANNEL_CODE));
        // A failed or unsuccessful reply keeps the columns stored before.
        new HttpUtils().send(HttpMethod.POST, ConstantValue.ALLCOLUMNBYCHANNELCODE.toString(), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject json;
                        try {
                            // A body that is not valid JSON is ignored, the same as a failed
                            // request.
                            json = JSON.parseObject(responseInfo.result);
                        } catch (RuntimeException e) {
                            return;
                        }
                        // Only the result part of a reply marked successful is stored, and it
                        // replaces the previous tree completely.
                        if (json != null && json.getBooleanValue(ConstantValue.SUCCESS)) {
                            PreferencesUtils.putString(MyApplication.appContext, "ChannelCodeBean",
                                    json.getString(ConstantValue.RESULT));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

    /**
     * 获取所有的栏目Id和栏目对应的名称
     */
    public List<ChannelCodeBean> getArrayList() {
        List<ChannelCodeBean> cbList = new ArrayList<>();
        // Before any successful request, nothing is stored and an empty list is returned.
        String jsonString = PreferencesUtils.getString(MyApplication.appContext, "ChannelCodeBean");
        if (jsonString != null) {
            cbList.addAll(JSON.parseArray(jsonString, ChannelCodeBean.class));
        }

        return cbList;
    }

    /**
     * 根据导航栏索引获取对应的子栏目数组
     */
    public String[] getCONTENT(int index) {
        List<ChannelCodeBean> cbList = getArrayList();
        String[] strings;
        // Indexes 0 to 3 give the child names of that top-level column. 12 and 22 give the
        // grandchild names under the third child of top-level column 1 or 2. Any other index gives
        // the top-level names. These lookups do no range checks, so the stored tree must hold
        // those positions.
        switch (index) {
            case 0:
                strings = feach(cbList.get(index).getColumns());
                break;
            case 1:
                strings = feach(cbList.get(index).getColumns());
                break;
            case 2:
                strings = feach(cbList.get(index).getColumns());
                break;
            case 3:
                strings = feach(cbList.get(index).getColumns());
                break;
            case 12:
                strings = feach(cbList.get(1).getColumns().get(2).getColumns());
                break;
            case 22:
                strings = feach(cbList.get(2).getColumns().get(2).getColumns());
                break;
            default:
                strings = feach(cbList);
                break;
        }
        return strings;

    }


    /**
     * 根据条件获取栏目ID
     */
    public String getColumnId(int index, int index1, int index2, String columnId) {
        List<ChannelCodeBean> cbList = new ArrayList<>();
        String jsonString = PreferencesUtils.getString(MyApplication.appContext, "ChannelCodeBean");
        if (jsonString != null) {
            cbList.addAll(JSON.parseArray(jsonString, ChannelCodeBean.class));
            // Reads the id three levels down, e.g. (0, 1, 2) is the third child of the second
            // child of the first top-level column. The passed columnId is returned when any index
            // is out of range or nothing is stored.
            if (cbList.size() > index && cbList.get(index).getColumns().size() > index1 && cbList.get(index).getColumns().get(index1).getColumns().size() > index2) {
                columnId = cbList.get(index).getColumns().get(index1).getColumns().get(index2).getId();
            }
        }
        return columnId;

    }

    /**
     * 根据条件获取栏目Id
     */
    public String getColumnId(int index, int index1, String columnId) {
        List<ChannelCodeBean> cbList = new ArrayList<>();
        String jsonString = PreferencesUtils.getString(MyApplication.appContext, "ChannelCodeBean");
        if (jsonString != null) {
            cbList.addAll(JSON.parseArray(jsonString, ChannelCodeBean.class));
            // Two-level form of the lookup above: (2, 0) gives the id of the first child of the
            // third top-level column, else the given default.
            if (cbList.size() > index && cbList.get(index).getColumns().size() > index1) {
                columnId = cbList.get(index).getColumns().get(index1).getId();
            }
        }
        return columnId;
    }

    /**
     * 根据条件获取某栏目下的子栏目
     */
    public List<ChannelCodeBean> getColumnsList(int index, int index1) {
        List<ChannelCodeBean> cbList = new ArrayList<>();
        List<ChannelCodeBean> channelCodeBeans = null;
        String jsonString = PreferencesUtils.getString(MyApplication.appContext, "ChannelCodeBean");
        if (jsonString != null) {
            cbList.addAll(JSON.parseArray(jsonString, ChannelCodeBean.class));
            if (cbList.size() > index && cbList.get(index).getColumns().size() > index1) {
                channelCodeBeans = cbList.get(index).getColumns().get(index1).getColumns();
            }
        }
        // Null, not an empty list, when nothing is stored or an index is out of range.
        return channelCodeBeans;
    }
}
