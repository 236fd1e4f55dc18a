/*
 * Shared key names and numeric codes for the app, plus helpers that turn those codes into display
 * text or images. Order state numbers go through the nested OrderState enum to pick one of three
 * status drawables. getOrderStr and getBusinessStr map numbers straight to Chinese labels and
 * throw on any number they do not know. The degree and subject-category lookups fall back to an
 * empty string instead, and getPaymode falls back to "无". callService builds a confirm dialog
 * through DialogUtil.DialogBuilder and starts the phone call only when the user presses its
 * confirm button.
 */
package com.ralveno.zkguanjia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.guanjia.pickerbean.DegreeTypeBean;

import java.util.ArrayList;

public class Constant {

    public static final String DATA_DATE_STR = "2016-11-08 19:15:17";
    public static final String USER = "user";
    public static final String USER_NAME = "name";
    public static final String USER_PASSWORD = "password";
    public static final String ISCHECK = "check";
    public static final String SHAREDPREFERENCES_NAME = "first_pref";
    public static final String ENCODER = "utf-8";
    public static final String WX_APPID = "WX_APP_ID_PLACEHOLDER";//微信 APP_ID，应用的唯一标识
    /**
     * The four message and news type codes below are distinct ints from 1 to 4.
     */
    public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
    public static final int BUSINESS_MESSAGE_TYPE = 1;
    public static final int WEBSITE_MESSAGE_TYPE = 2;
    public static final int ACTIVYT_MESSAGE_TYPE = 3;
    public static final int ZIXUN_NEWS_TYPE = 4;
    /**
     * Degree level codes 1 to 3, which getDegreeType switches on; they equal the value fields of
     * Degree and the type codes of EnumConstants.DegreeType.
     */
    public static final int DEGREE_ZHUNAKE = 1;//专科
    public static final int DEGREE_DUBEN = 2;//独立本科
    public static final int DEGREE_BENKE = 3;//本科

    /**
     * Pairs each degree label with its code, e.g. dulibenke carries value 2 like DEGREE_DUBEN. The
     * labels repeat EnumConstants.DegreeType's, except that the middle one uses a full-width
     * slash.
     */
    public enum Degree {
        zhuanke("专科", 1), dulibenke("独立本科段(专套／升本)", 2), benke("本科(高中起点本科)", 3);
        public final String name;
        public final int value;

        Degree(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Shows a dialog with no title and centred text. The confirm wrapper in
     * DialogBuilder.setOnSureListener dismisses the dialog before this listener runs. ACTION_CALL
     * dials directly rather than opening the dialer. The dialog text and the tel: URI each hold
     * the number, so both must be changed together.
     */
    public static final void callService(final Activity mContext) {
        DialogUtil.DialogBuilder.createBuilder(mContext).noTitle()
                .centerContent().setContent("您要拨打电话：027-55501234")
                .setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //用intent启动拨打电话
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:02755501234");
                        intent.setData(data);
                        // Starting from the Activity itself means no new-task flag is needed on
                        // the intent.
                        mContext.startActivity(intent);
                    }
                }).build().show();
    }

    /**
     * 根据 状态编号 得到 状态图片
     */
    public static Drawable getStatusImg(Context context, int stateType) {
        Drawable myDrawable = null;
        // Codes 1 to 11 each map to one OrderState constant, and every one of the eleven constants
        // appears in exactly one group below.
        OrderState state = OrderState.intToEnum(stateType);
        // States 1 to 6 share the progress image, 7 gets the success image, and 8 to 11 get the
        // fail image; e.g. stateType 10 resolves to REFUNDED and returns the fail drawable.
        switch (state) {
            case PAYMENT_PENDING:
            case PAID:
            case CHECKING:
            case CHECK_PASS:
            case CHECK_FAIL:
            case PROCESSING:
                myDrawable = context.getResources().getDrawable(R.drawable.user_order_handle_progress);
                break;
            case PROCESS_SUCCESS:
                myDrawable = context.getResources().getDrawable(R.drawable.user_order_handle_success);
                break;
            case CANCELLED:
            case DELETED:
            case PROCESS_FAIL:
            case REFUNDED:
                myDrawable = context.getResources().getDrawable(R.drawable.user_order_handle_fail);
                break;
            default:
                // Reached only if a constant is added to OrderState without also getting a case
                // here.
                throw new RuntimeException("the state is not found!");
        }
        return myDrawable;
    }


    /**
     * 根据 支付方式编号 得到中文的 支付方式
     */
    public static String getPaymode(Context context, int paymode) {
        String payModeStr;
        // 1, 2 and 3 select the string resources unionpay, alipay and weixinpay; any other number,
        // including 0 or a negative, yields the literal "无" instead of throwing.
        switch (paymode) {
            case 1:
                payModeStr = context.getResources().getString(R.string.unionpay);
                break;
            case 2:
                payModeStr = context.getResources().getString(R.string.alipay);
                break;
            case 3:
                payModeStr = context.getResources().getString(R.string.weixinpay);
                break;
            default:
                payModeStr = "无";
                break;
        }
        return payModeStr;
    }

    /**
     * 订单状态枚举
     */
    public enum OrderState {
        /**
         * Order states keyed by codes 1 to 11. The codes and meanings line up with getOrderStr's
         * labels and with EnumConstants.OrderStatus.
         */
        PAYMENT_PENDING(1),//待付款
        PAID(2),//已付款
        CHECKING(3),//审核中
        CHECK_PASS(4),//审核通过
        CHECK_FAIL(5),//审核不通过
        PROCESSING(6),//办理中
        PROCESS_SUCCESS(7),//办理成功
        PROCESS_FAIL(8),//办理失败
        CANCELLED(9),//已取消
        REFUNDED(10),//已退款
        DELETED(11);//已删除


        private int stateType;

        private OrderState(int stateType) {
            this.stateType = stateType;
        }

        public int getType() {
            return stateType;
        }

        /**
         * Linear search over all eleven constants, returning null for any code outside 1 to 11,
         * e.g. 0 or 12.
         */
        public static OrderState intToEnum(int state) {
            for (OrderState s : OrderState.values()) {
                if (s.getType() == state) {
                    return s;
                }
            }
            return null;
        }

    }

    public static String getOrderStr(int orderState) {
        String strType = null;
        // 0 is an extra entry labelled as all orders, on top of the eleven state codes. Any other
        // number throws, unlike the empty-string fallback of getDegreeType.
        switch (orderState) {
            case 0:
                strType = "全部订单";
                break;
            case 1:
                strType = "待付款";
                break;
            case 2:
                strType = "已付款";
                break;
            case 3:
                strType = "审核中";
                break;
            case 4:
                strType = "审核通过";
                break;
            case 5:
                strType = "审核未通过";
                break;
            case 6:
                strType = "办理中";
                break;
            case 7:
                strType = "办理成功";
                break;
            case 8:
                strType = "办理失败";
                break;
            case 9:
                strType = "已取消";
                break;
            case 10:
                strType = "已退款";
                break;
            case 11:
                strType = "已删除";
                break;
            default:
                throw new RuntimeException("the order type is not defined!");
        }
        return strType;
    }

    /**
     * 业务 转换
     */
    public static String getBusinessStr(int businessType) {
        String strType = null;
        // Same pattern as getOrderStr: 0 labels all businesses, 1 to 11 follow
        // EnumConstants.BusinessEnum's numbering, and any other number throws. Several labels here
        // are worded differently from that enum's names, e.g. code 3.
        switch (businessType) {
            case 0:
                strType = "全部业务";
                break;
            case 1:
                strType = "新生注册";
                break;
            case 2:
                strType = "网络学习";
                break;
            case 3:
                strType = "考试报名";
                break;
            case 4:
                strType = "免考办理";
                break;
            case 5:
                strType = "转考办理";
                break;
            case 6:
                strType = "毕业办理";
                break;
            case 7:
                strType = "学位办理";
                break;
            case 8:
                strType = "学位英语报考";
                break;
            case 9:
                strType = "准考证补办";
                break;
            case 10:
                strType = "VIP A类";
                break;
            case 11:
                strType = "VIP B类";
                break;
            default:
                throw new RuntimeException("the order type is not defined!");
        }
        return strType;
    }

    /**
     * 返回 层次 的 名字
     *
     * @param type 获取次类型的名称
     */
    public final static String getDegreeType(int type) {
        // Returns short labels without the bracketed notes that Degree carries; an unknown code
        // gives an empty string rather than an exception.
        switch (type) {
            case DEGREE_ZHUNAKE:
                return "专科";
            case DEGREE_DUBEN:
                return "独立本科";
            case DEGREE_BENKE:
                return "本科";
            default:
                return "";
        }
    }

    /**
     * 专业类别
     */
    public final static String getCategoryName(int category) {
        // Subject category codes 1 to 12 map to names; 0, negatives and anything above 12 give an
        // empty string.
        switch (category) {
            case 1:
                return "哲学";
            case 2:
                return "经济学";
            case 3:
                return "法学";
            case 4:
                return "教育学";
            case 5:
                return "文学";
            case 6:
                return "历史学";
            case 7:
                return "理学";
            case 8:
                return "工学";
            case 9:
                return "农学";
            case 10:
                return "医学";
            case 11:
                return "管理学";
            case 12:
                return "艺术学";
            default:
                return "";
        }
    }

    public static ArrayList<DegreeTypeBean> getDegreeTypes() {
        // A new list is built on every call, with one DegreeTypeBean per EnumConstants.DegreeType
        // constant in declaration order: three entries with codes 1, 2 and 3 and their full names.
        ArrayList<DegreeTypeBean> degreeTypes = new ArrayList<DegreeTypeBean>();
        for (EnumConstants.DegreeType degreeType : EnumConstants.DegreeType.values()) {
            DegreeTypeBean degreeTypeBean = new DegreeTypeBean(degreeType.getDegreeTypeName(), degreeType.getDegreeType());
            degreeTypes.add(degreeTypeBean);
        }
        return degreeTypes;
    }
}
