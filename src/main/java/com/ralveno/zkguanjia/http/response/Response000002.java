/*
 * Maps a list of advert entries; unlike Response000000.Advert, duration is read here as a string.
 */
package com.ralveno.zkguanjia.http.response;

import java.util.List;

public class Response000002 extends ZkgjResponse {

    public List<Result> result;

    public static final class Result {

        public String image;
        public String duration;
        public boolean isSkip;
        public String webSite;
    }
}
