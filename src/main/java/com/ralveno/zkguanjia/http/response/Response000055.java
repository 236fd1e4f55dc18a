/*
 * Maps a VIP order detail: the order, with its dates read as Date values, plus its list of flow
 * steps.
 */
package com.ralveno.zkguanjia.http.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Response000055 extends ZkgjResponse implements Serializable {
    public Result result;

    /**
     * Result and its nested types are non-static inner classes, so building them in code needs an
     * enclosing instance.
     */
    public class Result implements Serializable {
        public VipOrder vipOrder;
        public ArrayList<VipOrderFlows> vipOrderFlows;

        public class VipOrderFlows implements Serializable {
            public String common;
            public String createDate;
            public String operator;
            /**
             * status here is a string, unlike the int status in Response000043.OrderFlow.
             */
            public String status;
        }

        public class VipOrder implements Serializable {
            public String id;
            public String orderID;
            public String businessName;
            public String card;
            public Date createDate;
            public Date completeDate;
        }
    }
}
