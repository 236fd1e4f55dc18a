/*
 * Maps a data-sync reply with an update date plus school, profession and course lists. ZkgjSchool
 * and ZkgjProfession extend the database entities with their link lists. toSchool and toProfession
 * copy the entity fields into plain School and Profession objects and leave those link lists
 * behind.
 */
package com.ralveno.zkguanjia.http.response;

import com.ralveno.zkguanjia.database.Course;
import com.ralveno.zkguanjia.database.Profession;
import com.ralveno.zkguanjia.database.Profession_Course;
import com.ralveno.zkguanjia.database.School;
import com.ralveno.zkguanjia.database.School_Profession;

import java.util.List;

public class Response000035 extends ZkgjResponse {

	public AsyncDataResult result;

	public static final class AsyncDataResult {
		public String updateDate;
		public List<ZkgjSchool> school;
		public List<ZkgjProfession> profession;
		public List<Course> course;
	}

	public static final class ZkgjSchool extends School {
		public List<School_Profession> schoolProfessionList;

		/**
		 * Fields are copied one by one rather than returning this, so the result is a plain
		 * School; a field added to School must also be copied here or it is dropped.
		 */
		public School toSchool() {
			School school = new School();
			school.setId(getId());
			school.setName(getName());
			school.setDescription(getDescription());
			school.setUpdateDate(getUpdateDate());
			school.setCreateDate(getCreateDate());
			school.setHot(isHot());
			school.setLogo(getLogo());
			school.setOrders(getOrders());
			school.setDelete(isDelete());
			school.setProvinceID(getProvinceID());
			school.setCode(getCode());
			return school;
		}
	}

	public static final class ZkgjProfession extends Profession {
		public List<Profession_Course> professionCourseList;

		/**
		 * Each Profession field is set explicitly, as in toSchool, so any field added to
		 * Profession must be added here too.
		 */
		public Profession toProfession() {
			Profession profession = new Profession();
			profession.setId(getId());
			profession.setCategoryID(getCategoryID());
			profession.setCode(getCode());
			profession.setCreateDate(getCreateDate());
			profession.setDescription(getDescription());
			profession.setHot(isHot());
			profession.setName(getName());
			profession.setStop(isStop());
			profession.setDelete(isDelete());
			profession.setType(getType());
			profession.setUpdateDate(getUpdateDate());
			return profession;
		}
	}

}
