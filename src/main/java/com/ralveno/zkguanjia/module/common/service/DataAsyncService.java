/*
 * Pulls incremental course, profession and school changes from the server and mirrors them into
 * the local LitePal database. onHandleIntent sends the last stored update date. The success
 * callback then parses the reply on a task-pool background thread, and startAsyncData applies
 * deletes and upserts. Only after that is the server's new update date saved. The stored date is
 * the only state carried between runs, and a missing preference falls back to a built-in default.
 */
package com.ralveno.zkguanjia.module.common.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralveno.zkguanjia.base.TaskPool;
import com.ralveno.zkguanjia.database.Course;
import com.ralveno.zkguanjia.database.Profession;
import com.ralveno.zkguanjia.database.Profession_Course;
import com.ralveno.zkguanjia.database.School;
import com.ralveno.zkguanjia.database.School_Profession;
import com.ralveno.zkguanjia.http.request.Request000035;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000035;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.util.PreferenceUtils;
import com.ralveno.zkguanjia.util.Utils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DataAsyncService extends IntentService {
	private static final String TAG = "DataAsyncService";
	public DataAsyncService() {
		super(DataAsyncService.class.getName());
	}
	/*
	 * 继承IntentService必须重写这个方法
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d(TAG, "DataAsyncService Started!");
		
		// On the first run no date is stored, so the built-in default date is sent instead.
		String updateDate = PreferenceUtils.getPrefString(this, "data_update_date", "2016-11-08 19:15:17");
		
		Request000035 req = new Request000035();
		req.updateDate = updateDate;
		
		// Results arrive through the callbacks below rather than as a return value.
		ZkgjRequest.dispatchNetWork(this, "https://api.exam-helper.example/app/common/service.do", req.toJson(),
				  new ZkgjResponses() {
					@Override
					public void onFailure(int code, final String errorMsg) {
						Log.i("DataAsync", errorMsg);
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onSuccess(final String jsonObject) {
						// An empty body is ignored and the stored date stays unchanged, so the
						// same range is requested again next run.
						if (jsonObject == null || TextUtils.isEmpty(jsonObject)) return;
						// Parsing and the database writes run on the pool's background thread, not
						// on the thread that delivered the callback.
						TaskPool.myPool().postBg(new Runnable() {
							@Override
							public void run() {
								Response000035 response = Utils.fromJson(jsonObject, Response000035.class);
								startAsyncData(response.result);
								// Stored only once every change is applied, so unapplied ones are fetched again.
								PreferenceUtils.setPrefString(DataAsyncService.this, "data_update_date", response.result.updateDate);
							}
						});
					}
				  });
		Log.d(TAG, "DataAsyncService Stopping!");
	}
	
	/**
	 * Applies the lists in order: courses, then professions, then schools. A record flagged as
	 * deleted is removed. Otherwise an update by id is tried, and if it matches zero rows the
	 * record is inserted with saveFast. The lists are iterated directly, so a null list throws.
	 */
	private void startAsyncData(Response000035.AsyncDataResult result){
		List<Course> courseList = result.course;
	    for (Course course:courseList)
		{
			if (course.isDelete())
			{
				course.delete();
			}
			else {
				// For example, a course with id 5 that does not exist locally makes update return
				// 0, so saveFast inserts it.
				int r = course.update(course.getId());
				if (r == 0) course.saveFast();
			}
		}
		
		List<Response000035.ZkgjProfession> professionList = result.profession;
		for (Response000035.ZkgjProfession profession:professionList)
		{
			// Join rows for this profession are cleared for both deleted and kept professions, so
			// links are rebuilt from professionCourseList rather than merged.
			DataSupport.deleteAll("profession_course", "professionID = "+profession.getId());
			Profession prof = profession.toProfession();
			if (profession.isDelete())
			{
				prof.delete();
			}else {
				int r = prof.update(prof.getId());
				if (r == 0) prof.saveFast();
				for (Profession_Course pc:profession.professionCourseList){
					pc.saveFast();
				}
			}
		}
		
		List<Response000035.ZkgjSchool> schoolList = result.school;
		for (Response000035.ZkgjSchool school:schoolList)
		{
			// Same clear-then-rebuild of school_profession links as for professions above.
			DataSupport.deleteAll("school_profession", "schoolID = "+school.getId());
			School sc = school.toSchool();
			if (school.isDelete())
			{
				sc.delete();
			}else {
				int r = sc.update(sc.getId());
				if (r == 0) sc.saveFast();
				for (School_Profession sp:school.schoolProfessionList){
					sp.saveFast();
				}
			}
		}
	}
}
