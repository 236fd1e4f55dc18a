/*
 * Swaps fragments inside an activity using support-library transactions. The short overloads
 * instantiate a fragment from a class or class name, with optional arguments, and pass it to
 * replaceFragment(BaseActivity, Fragment, boolean). That method always targets R.id.content and
 * tags the fragment with its class name. The overloads taking resid build and commit their own
 * transaction against that container, without a tag. Every overload does nothing for a null
 * activity, and each one that commits first checks that the activity is not destroyed.
 */
package com.ralveno.zkguanjia.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;

public class FragmentUtils {

    /**
     * The fragment is not added to the back stack.
     */
    public static void replaceFragment(BaseActivity context, Class<?> frag) {
        if (context == null) return;
        Fragment fragment = Fragment.instantiate(context, frag.getName());
        replaceFragment(context, fragment, false);
    }

    public static void replaceFragment(BaseActivity context, Class<?> frag, boolean isBackup) {
        if (context == null) return;
        Fragment fragment = Fragment.instantiate(context, frag.getName());
        replaceFragment(context, fragment, isBackup);
    }

    public static void replaceFragment(BaseActivity context, Class<?> frag, Bundle b) {
        if (context == null) return;
        Fragment fragment = Fragment.instantiate(context, frag.getName(), b);
        replaceFragment(context, fragment, false);
    }

    /**
     * frag must be a fully qualified class name; Fragment.instantiate throws if that class cannot
     * be found or built.
     */
    public static void replaceFragment(BaseActivity context, String frag) {
        if (context == null) return;
        Fragment fragment = Fragment.instantiate(context, frag);
        replaceFragment(context, fragment, false);
    }

    /**
     * The back-stack entry name and the tag are both the fragment's class name, so
     * findFragmentByTag with that name finds it later. addToBackStack must come before commit for
     * Back to undo the replace.
     */
    public static void replaceFragment(BaseActivity context, Fragment frag, boolean isBackup) {
        if (context != null && !context.isDestroyed()) {
            FragmentManager fm = context.getSupportFragmentManager();
            FragmentTransaction tr = fm.beginTransaction();
            if (isBackup) {
                tr.addToBackStack(frag.getClass().getName());
            }
            tr.replace(R.id.content, frag, frag.getClass().getName());
            // commit() throws IllegalStateException once the activity has saved its state; the
            // AllowingStateLoss variants cover that case.
            tr.commit();
        }
    }

    /**
     * Targets the given container instead of R.id.content and adds no tag, so the fragment cannot
     * be found by tag later.
     */
    public static void replaceFragment(BaseActivity context, Class<?> frag, int resid, boolean isBackup) {
        if (context != null && !context.isDestroyed()) {
            Fragment fragment = Fragment.instantiate(context, frag.getName());
            FragmentManager fm = context.getSupportFragmentManager();
            FragmentTransaction tr = fm.beginTransaction();
            if (isBackup) {
                tr.addToBackStack(frag.getName());
            }
            tr.replace(resid, fragment);
            tr.commit();
        }
    }

    public static void replaceFragment(BaseActivity context,
                                       Class<?> frag, Bundle b, int resid, boolean isBackup) {
        if (context != null && !context.isDestroyed()) {
            Fragment fragment = Fragment.instantiate(context, frag.getName(), b);
            FragmentManager fm = context.getSupportFragmentManager();
            FragmentTransaction tr = fm.beginTransaction();
            if (isBackup) {
                tr.addToBackStack(frag.getName());
            }
            tr.replace(resid, fragment);
            tr.commit();
        }
    }

    /**
     * commitAllowingStateLoss lets the replace go through after state has been saved, but the
     * change can be lost if the activity is recreated. No back-stack entry is added.
     */
    public static void replaceFragmentAllowingStateLoss(BaseActivity context,
                                                        Class<?> frag, Bundle b, int resid) {
        if (context != null && !context.isDestroyed()) {
            Fragment fragment = Fragment.instantiate(context, frag.getName(), b);
            FragmentManager fm = context.getSupportFragmentManager();
            FragmentTransaction tr = fm.beginTransaction();
            tr.replace(resid, fragment);
            tr.commitAllowingStateLoss();
        }
    }

    /**
     * Accepts any FragmentActivity, not only BaseActivity, so it also works from activities
     * outside the app's base class.
     */
    public static void replaceFragmentAllowingStateLoss(FragmentActivity context, Class<?> frag, int resid) {
        if (context != null && !context.isDestroyed()) {
            Fragment fragment = Fragment.instantiate(context, frag.getName());
            FragmentManager fm = context.getSupportFragmentManager();
            FragmentTransaction tr = fm.beginTransaction();
            tr.replace(resid, fragment);
            tr.commitAllowingStateLoss();
        }
    }

}
