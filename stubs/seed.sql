-- Seed data of the backend replacement (stubs/BackendServer.java), which stands in for GuiZhang's server.
create table user (id int auto_increment primary key, ip_ad varchar(64) not null, name varchar(64) default '',
  user_name varchar(64) default '', passwd varchar(64) default '', isvip varchar(8) default '否', date_z varchar(16) default '',
  hangye varchar(64) default '', zhuanye varchar(64) default '', isYS varchar(8) default '否',
  kind_user varchar(16) default '普通', usenum int default 0);
create table guizhang (id int primary key, name_gz varchar(128), banben varchar(32), end varchar(32), wenhao varchar(64),
  kind varchar(64), hangye varchar(64));
create table tiaomu (id int primary key, id_guizhang int, zhang varchar(64), jie varchar(64) default '', tiao varchar(32),
  nr varchar(2000), photo clob default '');
create table guanjianci (id int auto_increment primary key, id_guizhang int, gjc varchar(64));
create table yijianjianyi (id int auto_increment primary key, user_id varchar(16), kind varchar(32), nr varchar(2000),
  re_nr varchar(2000) default '');
create table version_app (id int primary key, ver_name varchar(16), qiangzhi varchar(8));

insert into user(ip_ad, name, isYS) values ('device-1', '张三', '是');
insert into user(ip_ad, name, isYS, kind_user) values ('admin-1', '李四', '是', '管理员');

insert into guizhang values (1, '民用航空安全管理规定', 'R1', '2018-03-16', 'CCAR-398', '安全管理', '民航');
insert into guizhang values (2, '民用机场运行安全管理规定', 'R2', '2019-10-01', 'CCAR-140', '安全管理', '民航');
insert into guizhang values (3, '道路运输车辆技术管理规定', 'R1', '2023-06-01', '交通运输部令2023年第3号', '运输管理', '交通');

insert into tiaomu(id, id_guizhang, zhang, jie, tiao, nr) values
 (1, 1, '第一章 总则', '', '第一条', '为了加强民用航空安全管理,保障民用航空安全,制定本规定。'),
 (2, 1, '第一章 总则', '', '第二条', '本规定适用于民用航空安全管理活动,包括安全信息的收集与分析。'),
 (3, 1, '第二章 安全管理体系', '第一节 一般规定', '第三条', '运行单位应当建立安全管理体系,明确安全责任。'),
 (4, 1, '第二章 安全管理体系', '第一节 一般规定', '第四条', '安全管理体系应当包括安全政策、风险管理和安全保证。'),
 (5, 1, '第二章 安全管理体系', '第二节 安全信息', '第五条', '运行单位应当及时报告安全信息,不得隐瞒。'),
 (6, 1, '第三章 附则', '', '第六条', '本规定自2018年3月16日起施行。'),
 (7, 2, '第一章 机场总则', '', '第一条', '为了保障民用机场运行安全,制定本规定。'),
 (8, 2, '第一章 机场总则', '', '第二条', '机场管理机构应当在跑道入口设置标志,如图所示。'),
 (9, 2, '第二章 飞行区管理', '', '第三条', '机场管理机构应当定期检查跑道道面,发现损坏及时修补。'),
 (10, 2, '第二章 飞行区管理', '', '第四条', '飞行区内禁止无关车辆进入,车辆进入须经批准。'),
 (11, 3, '第一章 车辆总则', '', '第一条', '为了加强道路运输车辆技术管理,保障运输安全,制定本规定。'),
 (12, 3, '第二章 车辆技术条件', '第一节 基本要求', '第二条', '道路运输车辆应当符合国家技术标准,车辆技术状况良好。'),
 (13, 3, '第二章 车辆技术条件', '第一节 基本要求', '第三条', '车辆应当定期进行检测,检测合格方可运营。'),
 (14, 3, '第二章 车辆技术条件', '第二节 维护修理', '第四条', '运输经营者应当按规定对车辆进行维护。'),
 (15, 3, '第二章 车辆技术条件', '第二节 维护修理', '第五条', '车辆维护修理应当由具备资质的企业承担。');
update tiaomu set photo = 'iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==' where id = 8;

insert into guanjianci(id_guizhang, gjc) values (1, '安全管理'), (1, '安全信息'), (1, '安全管理体系'), (2, '跑道'),
 (2, '机场管理机构'), (2, '飞行区'), (3, '车辆'), (3, '车辆维护'), (3, '检测');

insert into yijianjianyi(user_id, kind, nr, re_nr) values ('1', '意见建议', '希望增加收藏功能', '');

insert into version_app values (1, '1.0', '否');
