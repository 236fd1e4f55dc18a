-- The catalogue bundled as assets/databases/ZKGJ.db (the build turns this file into it with sqlite3).
-- DBUtils copies it into the app's databases folder; the LitePal entities in database/ read it.
-- Columns are the entities' field names; data as of the sync watermark 2016-11-08 19:15:17.

create table Area (id integer primary key autoincrement, name text, fullName text, parent integer);
create table School (id integer primary key autoincrement, code text, name text, description text, logo text,
    isHot integer, orders integer, provinceID integer, isDelete integer, createDate text, updateDate text);
create table Profession (id integer primary key autoincrement, code text, name text, type integer, categoryID integer,
    description text, isHot integer, isStop integer, isDelete integer, createDate text, updateDate text);
create table Course (id integer primary key autoincrement, code text, name text, isOnlineStudy integer, isDelete integer);
create table School_Profession (id integer primary key autoincrement, schoolID integer, professionID integer,
    type integer, studyType text);
create table Profession_Course (id integer primary key autoincrement, professionID integer, courseID integer,
    isDegree integer, property integer, showIndex integer, isOld integer, containType integer, replacedID integer);

-- Provinces have no parent; a city with no districts is itself a final choice.
insert into Area (id, name, fullName, parent) values
    (1, '北京市', '北京市', null),
    (2, '北京市', '北京市北京市', 1),
    (3, '东城区', '北京市东城区', 2),
    (4, '海淀区', '北京市海淀区', 2),
    (1692, '湖北省', '湖北省', null),
    (1693, '武汉市', '湖北省武汉市', 1692),
    (1694, '武昌区', '湖北省武汉市武昌区', 1693),
    (1695, '洪山区', '湖北省武汉市洪山区', 1693),
    (1696, '江汉区', '湖北省武汉市江汉区', 1693),
    (1710, '宜昌市', '湖北省宜昌市', 1692),
    (1711, '西陵区', '湖北省宜昌市西陵区', 1710),
    (1712, '夷陵区', '湖北省宜昌市夷陵区', 1710),
    (1720, '仙桃市', '湖北省仙桃市', 1692),
    (2000, '广东省', '广东省', null),
    (2001, '广州市', '广东省广州市', 2000),
    (2002, '天河区', '广东省广州市天河区', 2001),
    (2010, '东莞市', '广东省东莞市', 2000);

insert into School (id, code, name, description, logo, isHot, orders, provinceID, isDelete, createDate, updateDate) values
    (1, '10486', '武汉大学', '湖北省自学考试主考院校，开考文学、法学、管理学等专业。', 'whu.png', 1, 10, 1692, 0, '2016-01-05 09:00:00', '2016-10-12 10:20:00'),
    (2, '10487', '华中科技大学', '湖北省自学考试主考院校，开考工学、医学类专业。', 'hust.png', 1, 9, 1692, 0, '2016-01-05 09:00:00', '2016-10-12 10:20:00'),
    (3, '10511', '华中师范大学', '湖北省自学考试主考院校，开考教育学、文学类专业。', 'ccnu.png', 0, 8, 1692, 0, '2016-01-05 09:00:00', '2016-09-01 08:00:00'),
    (4, '10520', '中南财经政法大学', '湖北省自学考试主考院校，开考经济学、管理学、法学类专业。', 'zuel.png', 1, 7, 1692, 0, '2016-01-05 09:00:00', '2016-09-01 08:00:00'),
    (5, '10512', '湖北大学', '湖北省自学考试主考院校。', 'hubu.png', 0, 5, 1692, 0, '2016-01-05 09:00:00', '2016-06-30 12:00:00'),
    (6, '10001', '北京大学', '北京市自学考试主考院校。', 'pku.png', 0, 6, 1, 0, '2016-01-05 09:00:00', '2016-06-30 12:00:00');

-- type: 1 专科, 2 独立本科段, 3 本科; categoryID: 1 哲学 … 12 艺术学 (Constant.getCategoryName)
insert into Profession (id, code, name, type, categoryID, description, isHot, isStop, isDelete, createDate, updateDate) values
    (1, 'C050105', '汉语言文学', 2, 5, '培养具有汉语言文学基础知识的专门人才。', 1, 0, 0, '2016-01-05 09:00:00', '2016-10-12 10:20:00'),
    (2, 'B082208', '计算机信息管理', 2, 8, '培养计算机信息管理方面的专门人才。', 0, 0, 0, '2016-01-05 09:00:00', '2016-09-01 08:00:00'),
    (3, 'A030106', '法律', 1, 3, '培养掌握法律基础知识的应用型人才。', 0, 0, 0, '2016-01-05 09:00:00', '2016-09-01 08:00:00'),
    (4, 'B120206', '人力资源管理', 2, 11, '培养人力资源管理方面的专门人才。', 1, 0, 0, '2016-01-05 09:00:00', '2016-09-01 08:00:00'),
    (5, 'A020203', '会计', 1, 2, '培养掌握会计基本理论与实务的专门人才。', 1, 0, 0, '2016-01-05 09:00:00', '2016-10-12 10:20:00'),
    (6, 'B100701', '护理学', 2, 10, '培养具有护理学知识的专门人才。', 0, 0, 0, '2016-01-05 09:00:00', '2016-06-30 12:00:00'),
    (7, 'D120402', '行政管理', 3, 11, '培养行政管理方面的专门人才。', 0, 0, 0, '2016-01-05 09:00:00', '2016-06-30 12:00:00');

-- Ids are the server's, as the sync updates rows by id; its courses 4–7 are newer than this file.
insert into Course (id, code, name, isOnlineStudy, isDelete) values
    (1, '00015', '英语（二）', 1, 0),
    (2, '03708', '中国近现代史纲要', 1, 0),
    (3, '03709', '马克思主义基本原理概论', 1, 0),
    (8, '04729', '大学语文', 0, 0),
    (9, '00535', '现代汉语', 1, 0),
    (10, '00537', '中国现代文学史', 0, 0),
    (11, '00041', '基础会计学', 1, 0),
    (12, '00040', '法学概论', 1, 0),
    (13, '00054', '管理学原理', 1, 0),
    (14, '00147', '人力资源管理（一）', 0, 0),
    (15, '00051', '管理系统中计算机应用', 1, 0),
    (16, '03179', '生物化学', 0, 0),
    (17, '00277', '行政管理学', 1, 0);

-- School_Profession.type is the degree level of the profession at that school; studyType 本地 or 远程
insert into School_Profession (id, schoolID, professionID, type, studyType) values
    (1, 1, 1, 2, '本地'),
    (2, 1, 3, 1, '本地'),
    (3, 1, 7, 3, '本地'),
    (4, 2, 2, 2, '本地'),
    (5, 2, 6, 2, '远程'),
    (6, 3, 1, 2, '本地'),
    (7, 3, 4, 2, '本地'),
    (8, 4, 5, 1, '本地'),
    (9, 4, 3, 1, '本地'),
    (10, 4, 4, 2, '远程'),
    (11, 5, 7, 3, '本地'),
    (12, 6, 1, 2, '本地');

-- property: 1 公共课, 2 专业课
insert into Profession_Course (id, professionID, courseID, isDegree, property, showIndex, isOld, containType, replacedID) values
    (1, 1, 3, 1, 1, 1, 0, 0, 0),
    (2, 1, 1, 1, 1, 2, 0, 0, 0),
    (3, 1, 9, 0, 2, 3, 0, 0, 0),
    (4, 1, 10, 0, 2, 4, 0, 0, 0),
    (5, 5, 2, 1, 1, 1, 0, 0, 0),
    (6, 5, 8, 0, 1, 2, 0, 0, 0),
    (7, 5, 11, 0, 2, 3, 0, 0, 0),
    (8, 3, 2, 1, 1, 1, 0, 0, 0),
    (9, 3, 12, 0, 2, 2, 0, 0, 0),
    (10, 4, 3, 1, 1, 1, 0, 0, 0),
    (11, 4, 13, 0, 2, 2, 0, 0, 0),
    (12, 4, 14, 0, 2, 3, 0, 0, 0),
    (13, 2, 1, 1, 1, 1, 0, 0, 0),
    (14, 2, 15, 0, 2, 2, 0, 0, 0),
    (15, 6, 3, 1, 1, 1, 0, 0, 0),
    (16, 6, 16, 0, 2, 2, 0, 0, 0),
    (17, 7, 3, 1, 1, 1, 0, 0, 0),
    (18, 7, 13, 0, 2, 2, 0, 0, 0),
    (19, 7, 17, 0, 2, 3, 0, 0, 0);
