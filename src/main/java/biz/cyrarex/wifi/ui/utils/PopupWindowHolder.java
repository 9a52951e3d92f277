/*
 * Builds and wires the popup menu and confirmation dialog for one item of an expandable download
 * list described by a ParameterPopupWindowBean. The bean carries the list, the group and child
 * positions, the adapter, the activity and the anchor view, and each action finds its item as
 * list[group].childs[child]. Items in group 0 offer details and delete, while items in group 1
 * offer removing the record or also deleting the saved file. delete removes the item from the
 * download engine and the list, broadcasts a count change and refreshes the adapter; the popup and
 * dialog handlers call it, some after deleting the saved file.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.ParameterPopupWindowBean;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.ui.activity.AppDetailsActivity;
import biz.cyrarex.wifi.utils.FileUtil;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.ValuesConfig;

public class PopupWindowHolder {


    /**
     * A click on the row's view shows the popup below the anchor view, shifted 70 px to the right;
     * the popup's two buttons are wired at the same time.
     */
    private static void clickListener(final ParameterPopupWindowBean bean, View dialogView, final PopupWindow popupWindow) {
        bean.getConvertView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.showAsDropDown(bean.getShowLocationView(), 70, 0);
            }
        });

        popupWindowClickListener(bean, dialogView, popupWindow);

    }


    /**
     * The list entry is removed and the count broadcast sent only when the download engine
     * confirms the removal; the adapter is refreshed in either case.
     */
    public static void delete(final ParameterPopupWindowBean bean) {
            AppResourceBean bean2 = bean.getList().get(bean.getGroupPosition()).getChilds()
                    .get(bean.getChildPosition());
            if (AppDownloadImpl.getInstance().removeAppDownload(bean2)) {
                if (bean.getGroupPosition() == 0) {
                    // The holder is looked up before the list removal below, because afterwards
                    // the same index points at the next child.
                    bean.getHolder().removeHolder(
                            bean.getList().get(bean.getGroupPosition()).getChilds()
                                    .get(bean.getChildPosition()));
                }
                // Removal by index shifts later children up, so the bean's positions then refer to
                // a different item.
                bean.getList().get(bean.getGroupPosition()).getChilds().remove(bean.getChildPosition());
                Intent intent = new Intent(ConstantValue.ACTION_NAME_DOWNLOAD_CONUT_CHANGE);
                bean.getActivity().sendBroadcast(intent);
            }

        bean.getAdapter().notifyDataSetChanged();
    }

    public static void displayDeleteToast(final ParameterPopupWindowBean bean) {
        PromptManager.showToast(bean.getActivity(), "删除安装包成功");
    }


    /**
     * Inflated with no parent, so layout parameters on the layout's root are not applied.
     */
    public static View getPopLayout(int layoutID) {
        return LayoutInflater.from(MyApplication.appContext).inflate(layoutID, null);

    }

    public static PopupWindow getPopupWindow(Resources resources, View dialogView) {
        // Created focusable so the popup receives key events; wrap-content makes it as large as
        // its layout.
        PopupWindow popupWindow = new PopupWindow(dialogView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background is needed for outside touches to dismiss the popup; with a null bitmap it
        // draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(resources, (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        return popupWindow;
    }

    private static void popupWindowClickListener(final ParameterPopupWindowBean bean, View dialogView, final PopupWindow popupWindow) {
        // Group 0 dismisses the popup and opens the details screen with appId, adding appPackage
        // only when it is non-null; group 1 removes just the record and keeps the file, and any
        // exception is printed so the popup is still dismissed.
        dialogView.findViewById(R.id.tv_open_function).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getGroupPosition() == 0) {
                    Intent intent = new Intent(bean.getActivity(), AppDetailsActivity.class);
                    intent.putExtra("appId", bean.getList().get(bean.getGroupPosition()).getChilds().get(bean.getChildPosition()).getId());
                    if (bean.getList().get(bean.getGroupPosition()).getChilds().get(bean.getChildPosition()).getAppPackage() != null) {
                        intent.putExtra("appPackage", bean.getList().get(bean.getGroupPosition()).getChilds().get(bean.getChildPosition()).getAppPackage());
                    }
                    popupWindow.dismiss();
                    bean.getActivity().startActivity(intent);
                } else if (bean.getGroupPosition() == 1) {
                    try {
                        delete(bean);
                        bean.getAdapter().notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    popupWindow.dismiss();
                }

            }
        });

        (dialogView.findViewById(R.id.tv_uninstall)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved path is read before delete, which removes the item from the list;
                // group 1 also shows a toast, and for any group the popup is dismissed and the
                // adapter refreshed.
                if (bean.getGroupPosition() == 0) {
                    FileUtil.deleteFile(bean.getList().get(bean.getGroupPosition()).getChilds()
                            .get(bean.getChildPosition()).getFileSavePath());
                    delete(bean);
                } else if (bean.getGroupPosition() == 1) {
                    FileUtil.deleteFile(bean.getList().get(bean.getGroupPosition()).getChilds()
                            .get(bean.getChildPosition()).getFileSavePath());

                    delete(bean);
                    bean.getAdapter().notifyDataSetChanged();
                    displayDeleteToast(bean);

                }
                popupWindow.dismiss();
                bean.getAdapter().notifyDataSetChanged();
            }
        });

    }

    /**
     * Builds the popup without showing it and keeps the layout's own labels; it is shown later
     * when the row is clicked.
     */
    public static PopupWindow setPopupView(final ParameterPopupWindowBean bean) {
        View dialogView = getPopLayout(R.layout.layout_pop);
        PopupWindow notitle_pop = getPopupWindow(bean.getActivity().getResources(), dialogView);
        clickListener(bean, dialogView, notitle_pop);

        return notitle_pop;

    }

    /**
     * The positive button calls delete alone and leaves the saved file; the negative button
     * deletes the saved file first, then the item, and both show the toast.
     */
    public static void showDialog(final ParameterPopupWindowBean bean) {
        new AlertDialog.Builder(bean.getActivity()).setIcon(R.drawable.update_app).setTitle(ValuesConfig.getStringConfig(R.string.copyright_tips)).setMessage(ValuesConfig.getStringConfig(R.string.is_uninstall_or_not))
                .setPositiveButton(ValuesConfig.getStringConfig(R.string.uninstall), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        PopupWindowHolder.delete(bean);
                        bean.getAdapter().notifyDataSetChanged();
                        displayDeleteToast(bean);
                    }
                }).setNegativeButton(ValuesConfig.getStringConfig(R.string.delete_alone), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FileUtil.deleteFile(bean.getList().get(bean.getGroupPosition()).getChilds()
                        .get(bean.getChildPosition()).getFileSavePath());
                delete(bean);
                bean.getAdapter().notifyDataSetChanged();
                displayDeleteToast(bean);
            }
        }).show();
    }


    /**
     * @param bean pop
     * @return 弹出窗口
     */
    public static PopupWindow showPopupWindow(final ParameterPopupWindowBean bean) {
        View dialogView = getPopLayout(R.layout.layout_pop);
        // Labels are set only for groups 0 and 1; any other group keeps the layout's text.
        if (bean.getGroupPosition() == 0) {
            ((TextView) dialogView.findViewById(R.id.tv_open_function)).setText("详情");
            ((TextView) dialogView.findViewById(R.id.tv_uninstall)).setText("删除");
        } else if (bean.getGroupPosition() == 1) {
            ((TextView) dialogView.findViewById(R.id.tv_open_function)).setText("删除记录");
            ((TextView) dialogView.findViewById(R.id.tv_uninstall)).setText("彻底删除");
        }

        final PopupWindow notitle_pop = getPopupWindow(bean.getActivity().getResources(), dialogView);
        popupWindowClickListener(bean, dialogView, notitle_pop);
        // Unlike setPopupView, this shows the popup at once, 70 px to the right of the anchor.
        notitle_pop.showAsDropDown(bean.getShowLocationView(), 70, 0);
        return notitle_pop;

    }
}
