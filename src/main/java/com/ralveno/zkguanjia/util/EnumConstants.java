/*
 * Groups three enums that pair numeric codes with Chinese labels: degree levels 1 to 3, business
 * types 1 to 11 and order statuses 1 to 11. Each enum exposes its code and label through getters
 * and offers a static valueOf(int) that maps a code back to a constant. DegreeType's lookup throws
 * on an unknown code, while the other two return null. These int overloads sit beside the built-in
 * valueOf(String) every enum has, so the argument type picks the lookup.
 */
package com.ralveno.zkguanjia.util;

/**
 * Model enum constants
 */
public class EnumConstants {

    /**
     * Constant.getDegreeTypes turns each constant into a DegreeTypeBean, in this declaration
     * order.
     */
    public enum DegreeType {
        JUNIOR_DEGREE(1, "专科"),
        SELF_BACHELOR_DEGREE(2, "独立本科段(专套/升本)"),
        BACHELOR_DEGREE(3, "本科(高中起点本科)");

        private int type;
        private String name;

        DegreeType(int degreeType, String degreeTypeName) {
            type = degreeType;
            name = degreeTypeName;
        }

        public int getDegreeType() {
            return type;
        }

        public String getDegreeTypeName() {
            return name;
        }

        /**
         * Maps 1, 2 and 3 to the three constants; any other code, e.g. 0, throws a
         * RuntimeException whose message includes the code.
         */
        public static DegreeType valueOf(int type) {
            DegreeType degreeType;
            switch (type) {

                case 1:
                    degreeType = JUNIOR_DEGREE;
                    break;
                case 2:
                    degreeType = SELF_BACHELOR_DEGREE;
                    break;
                case 3:
                    degreeType = BACHELOR_DEGREE;
                    break;
                default:
                    throw new RuntimeException("the degree type " + type + " is not defined!!! ");
            }
            return degreeType;
        }
    }

    /**
     * 业务类型
     */
    public enum BusinessEnum {
        /**
         * Business types keyed by codes 1 to 11, the same numbering Constant.getBusinessStr uses.
         */
        STUDENT_REGISTER(1, "新生注册"),
        ONLINE_STUDY(2, "网络学习"),
        EXAM_ENROLL(3, "考试报考"),
        EXAM_EXEMPT(4, "免考办理"),
        EXAM_TRANSFER(5, "转考办理"),
        GRADUATION_APPLY(6, "毕业申请"),
        DEGREE_APPLY(7, "学位申请"),
        DEGREE_ENGLISH(8, "学位英语"),
        EXAMINEE_CARD_REAPPLY(9, "准考证补办"),
        VIP_A(10, "VIP无忧托管"),
        VIP_B(11, "VIP智慧管家");

        private int businessTypeID;
        private String businessTypeName;

        private BusinessEnum(int businessTypeID, String businessTypeName) {

            this.businessTypeID = businessTypeID;
            this.businessTypeName = businessTypeName;
        }

        public int getBusinessTypeID() {
            return businessTypeID;
        }

        public String getBusinesTypeName() {
            return businessTypeName;
        }

        /**
         * Linear search that stops at the first match; codes outside 1 to 11 give null.
         */
        public static BusinessEnum valueOf(int businessTypeID) {
            BusinessEnum type = null;
            for (BusinessEnum be : BusinessEnum.values()) {
                if (businessTypeID == be.businessTypeID) {
                    type = be;
                    break;
                }
            }
            return type;
        }
    }

    /**
     * Codes and labels match Constant.getOrderStr for 1 to 11 and the numbering of
     * Constant.OrderState.
     */
    public enum OrderStatus {
        PAYING(1, "待付款"),
        PAID(2, "已付款"),
        CHECKING(3, "审核中"),
        CHECK_SUCCESS(4, "审核通过"),
        CHECK_FAIL(5, "审核未通过"),
        ONGOING(6, "办理中"),
        SUCCESS(7, "办理成功"),
        FAIL(8, "办理失败"),
        CANCEL(9, "已取消"),
        REFUND(10, "已退款"),
        DELETE(11, "已删除");

        private int type;
        private String name;

        private OrderStatus(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns null for any unknown code, like BusinessEnum.valueOf.
         */
        public static OrderStatus valueOf(int type) {
            OrderStatus orderStatus = null;
            for (final OrderStatus st : OrderStatus.values()) {
                if (st.type == type) {
                    orderStatus = st;
                    break;
                }
            }
            return orderStatus;
        }
    }
}
