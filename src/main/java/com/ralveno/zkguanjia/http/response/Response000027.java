/*
 * Maps the user's address list. AddressResult is Serializable and is also used as the default
 * address in Response000008.Result.
 */
package com.ralveno.zkguanjia.http.response;

import com.ralveno.zkguanjia.database.Area;

import java.io.Serializable;
import java.util.List;

public class Response000027 extends ZkgjResponse {

    public List<AddressResult> result;

    public static final class AddressResult implements Serializable {
        public int id;

        public int userID;

        public String contact;

        public Area area;

        public String province;

        public String address;

        public String mobile;

        public boolean isDefault;

        public String zipCode;

        /**
         * Equality depends only on id, so two addresses with the same id but different contact or
         * address text compare equal in list lookups.
         */
        @Override
        public boolean equals(Object object) {

            if (object == null) return false;
            if (object == this) return true;

            if (!(object instanceof AddressResult)) return false;

            AddressResult result = (AddressResult) object;

            return result.id == this.id;
        }
    }

}
