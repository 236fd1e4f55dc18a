/*
 * Checks that OSSUpdateService puts an OSS client on the application and that the client's uploads
 * reach ReplacementServer. After login, getOss() must still be null. Starting the service sets it
 * asynchronously, so the test polls for it. A put of a small byte array must then record request
 * 000057 and store the same bytes under the object key.
 */
package com.ralveno.zkguanjia.module.common.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** J17 the service installs an OSS client whose credentials come from the backend (000057). */
@RunWith(RobolectricTestRunner.class)
public class OSSUpdateServiceTest {

    @Test
    public void installedClientPutsWithBackendCredentials() throws Exception {
        JobTests.login();
        // Null here shows that the service installs the client and login does not.
        assertNull(ZkgjApplication.getApplication().getOss());
        Robolectric.buildService(OSSUpdateService.class, new Intent()).create().startCommand(0, 1);
        JobTests.waitFor(() -> ZkgjApplication.getApplication().getOss() != null);

        byte[] avatar = "avatar".getBytes(StandardCharsets.UTF_8);
        // The object key "head/1.png" is the one read back from the server's object store below.
        ZkgjApplication.getApplication().getOss().putObject(new PutObjectRequest("zkgj", "head/1.png", avatar));
        assertTrue(ReplacementServer.requests().contains("000057"));
        assertArrayEquals(avatar, ReplacementServer.object("head/1.png"));
    }
}
