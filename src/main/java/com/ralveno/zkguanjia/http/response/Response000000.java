/*
 * Maps the reply whose result bundles app version info, splash adverts, H5 package versions, a
 * red-point flag, the current user and user groups. The nested types implement Serializable so the
 * result can be serialized with its contents.
 */
package com.ralveno.zkguanjia.http.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Response000000 extends ZkgjResponse implements Serializable {

    private static final long serialVersionUID = -32678062151487880L;
    public Result result;

    public static final class Version implements Serializable {
        public int code;
        public String version;
        public String log;
        public String createDate;
        public boolean isAlert;
        public boolean isForce;
        public String file;
    }

    public static final class Advert implements Serializable {
        private static final long serialVersionUID = 1759958778912591214L;

        public String image;
        public int duration;
        public boolean isSkip;
        public String webSite;
    }

    public static final class H5Bean implements Serializable {
        public String name;
        public int version;
    }

    public static final class UserGroup implements Serializable {
        public String name;
        public int thesisCount;
    }

    /**
     * Result is a non-static inner class, so building one in code needs an enclosing
     * Response000000 instance.
     */
    public class Result implements Serializable {

        private static final long serialVersionUID = 8467624941012911412L;
        public Version version;
        public ArrayList<Advert> advert;
        public List<H5Bean> h5VersionList;

        public boolean isShowRedPoint;
        /**
         * This reuses the Response000008.Result type, so it carries the same profile fields,
         * default record and default address.
         */
        public Response000008.Result user; // 用户数据
        public List<UserGroup> userGroupList;
    }
}
