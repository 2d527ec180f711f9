-- 题库：raw/data 在构建时由 sqlite3 从本文件生成
CREATE TABLE q (sets TEXT, question TEXT, qa TEXT, qb TEXT, qc TEXT, qd TEXT, answer INTEGER, mode INTEGER, ifpic INTEGER, pic TEXT, zhangjie INTEGER, explan TEXT, difficulty INTEGER, area INTEGER, moretypes TEXT);
-- 科目一（小车、客车、货车、摩托车共用）
INSERT INTO q VALUES ('c1ke1 a1ke1 a2ke1 dke1', '驾驶机动车在道路上违反道路交通安全法的行为，属于什么行为？', '违章行为', '违法行为', '过失行为', '违规行为', 2, 1, 0, NULL, 1, '违反道路交通安全法的行为属于违法行为。', 1, 0, '');
INSERT INTO q VALUES ('c1ke1 a1ke1 a2ke1 dke1', '机动车驾驶人初次申领驾驶证后的实习期是多长时间？', '6个月', '12个月', '16个月', '18个月', 2, 1, 0, NULL, 1, '机动车驾驶人初次申请机动车驾驶证和增加准驾车型后的12个月为实习期。', 2, 0, '时间');
INSERT INTO q VALUES ('c1ke1 a1ke1 a2ke1 dke1', '饮酒后驾驶机动车的，处暂扣多长时间机动车驾驶证？', '1个月', '3个月', '6个月', '12个月', 3, 1, 0, NULL, 1, '饮酒后驾驶机动车的，处暂扣六个月机动车驾驶证，并处一千元以上二千元以下罚款。', 3, 0, '酒驾,罚款');
INSERT INTO q VALUES ('c1ke1 a1ke1 a2ke1', '在没有道路中心线的城市道路上，机动车最高速度不得超过每小时多少公里？', '30公里', '40公里', '50公里', '70公里', 1, 1, 0, NULL, 1, '没有道路中心线的道路，城市道路为每小时30公里，公路为每小时40公里。', 3, 0, '速度');
INSERT INTO q VALUES ('c1ke1 a1ke1 a2ke1 dke1', '机动车驾驶人在一个记分周期内累积记分达到12分的，公安机关交通管理部门将扣留其机动车驾驶证。', '正确', '错误', NULL, NULL, 1, 2, 0, NULL, 1, '一个记分周期内累积记分达到12分的，扣留机动车驾驶证，驾驶人应当参加学习和考试。', 2, 0, '记分');
INSERT INTO q VALUES ('c1ke1 a1ke1 a2ke1', '在高速公路上行驶，车速超过每小时100公里时，应当与同车道前车保持100米以上的距离。', '正确', '错误', NULL, NULL, 1, 2, 0, NULL, 3, '车速超过每小时100公里时，应当与同车道前车保持100米以上的距离。', 2, 0, '距离,速度');
INSERT INTO q VALUES ('c1ke1 a1ke1 a2ke1 dke1', '黄灯持续闪烁时，车辆、行人须在确保安全的原则下通行。', '正确', '错误', NULL, NULL, 1, 2, 0, NULL, 2, '闪光警告信号灯为持续闪烁的黄灯，提示车辆、行人通行时注意瞭望，确认安全后通过。', 1, 0, '信号灯');
INSERT INTO q VALUES ('c1ke1 a1ke1 a2ke1', '驾驶机动车在路口遇到红灯亮起时，可以加速通过。', '正确', '错误', NULL, NULL, 2, 2, 0, NULL, 2, '红灯表示禁止通行，应当停在停止线以外。', 1, 0, '信号灯');
INSERT INTO q VALUES ('c1ke1 a1ke1 a2ke1 dke1', '机动车驾驶人有下列哪些情形的，不得驾驶机动车？', '饮酒后', '服用国家管制的精神药品', '患有妨碍安全驾驶机动车的疾病', '过度疲劳影响安全驾驶', 1234, 3, 0, NULL, 1, '饮酒、服用国家管制的精神药品或者麻醉药品，或者患有妨碍安全驾驶机动车的疾病，或者过度疲劳影响安全驾驶的，不得驾驶机动车。', 3, 0, '酒驾');
INSERT INTO q VALUES ('c1ke1 a1ke1 a2ke1', '下列哪些属于道路交通信号？', '交通信号灯', '交通标志', '交通标线', '车载导航语音', 123, 3, 0, NULL, 2, '交通信号包括交通信号灯、交通标志、交通标线和交通警察的指挥。', 2, 0, '信号灯,标志,标线');
INSERT INTO q VALUES ('c1ke1 a1ke1 a2ke1', '如图所示，这个标志是何含义？', '禁止通行', '减速让行', '停车让行', '注意危险', 1, 1, 1, 'sign_jinzhi.png', 2, '白底红圈的圆形标志为禁止通行标志，表示禁止一切车辆和行人通行。', 2, 0, '标志');
INSERT INTO q VALUES ('c1ke1 a1ke1 a2ke1', '如视频所示，车辆行经人行横道时减速慢行，遇行人正在通过时停车让行，这种做法是正确的。', '正确', '错误', NULL, NULL, 1, 2, 2, 'video1.mp4', 3, '机动车行经人行横道时，应当减速行驶；遇行人正在通过人行横道，应当停车让行。', 1, 0, '路况');
INSERT INTO q VALUES ('c1ke1 a1ke1 a2ke1', '机动车在高速公路上发生故障时，警告标志应当设置在故障车来车方向多少米以外？', '50米', '100米', '150米', '200米', 3, 1, 0, NULL, 3, '在高速公路上发生故障时，警告标志应当设置在故障车来车方向150米以外。', 5, 0, '距离');
INSERT INTO q VALUES ('c1ke1', '驾驶机动车应当遵守本地的地方性道路交通管理规定。', '正确', '错误', NULL, NULL, 1, 2, 0, NULL, 1, '地方性法规在本行政区域内有效，驾驶人应当遵守。', 1, 44, '');
-- 科目一 摩托车
INSERT INTO q VALUES ('dke1', '驾驶摩托车时，驾驶人和乘坐人员应当戴什么？', '安全头盔', '普通帽子', '墨镜', '手套', 1, 1, 0, NULL, 1, '驾驶人驾驶摩托车，应当按规定戴安全头盔，乘坐人员也应当戴安全头盔。', 1, 0, '装置');
INSERT INTO q VALUES ('dke1', '摩托车后座可以乘坐两人。', '正确', '错误', NULL, NULL, 2, 2, 0, NULL, 1, '摩托车后座不得乘坐未满十二周岁的未成年人，轻便摩托车不得载人，其他摩托车只能乘坐一人。', 2, 0, '');
-- 科目四（小车、客车、货车）
INSERT INTO q VALUES ('c1ke4 a1ke4 a2ke4', '驾驶机动车在雾天行车时应当开启什么灯？', '远光灯', '雾灯', '倒车灯', '车内照明灯', 2, 1, 0, NULL, 9, '雾天行车应当开启雾灯、示廓灯和危险报警闪光灯，不要使用远光灯。', 2, 0, '灯光');
INSERT INTO q VALUES ('c1ke4 a1ke4 a2ke4 dke4', '夜间会车时，应当在距对向来车多远以外改用近光灯？', '50米', '100米', '150米', '200米', 3, 1, 0, NULL, 6, '夜间会车应当在距相对方向来车150米以外改用近光灯。', 3, 0, '灯光,距离');
INSERT INTO q VALUES ('c1ke4 a1ke4 a2ke4', '驾驶机动车遇前方道路拥堵时，可以借用应急车道行驶。', '正确', '错误', NULL, NULL, 2, 2, 0, NULL, 5, '应急车道只供执行紧急任务的车辆和发生故障时使用，拥堵时不得占用。', 2, 0, '路况');
INSERT INTO q VALUES ('c1ke4 a1ke4 a2ke4 dke4', '车辆在行驶中突然爆胎时，驾驶人应当紧握转向盘，不要急踩制动踏板。', '正确', '错误', NULL, NULL, 1, 2, 0, NULL, 10, '爆胎时急踩制动容易使车辆失控，应当握稳转向盘，松抬加速踏板，使车辆缓慢减速。', 3, 0, '');
INSERT INTO q VALUES ('c1ke4 a1ke4 a2ke4', '驾驶人在驾驶过程中可以拨打接听手持电话。', '正确', '错误', NULL, NULL, 2, 2, 0, NULL, 8, '驾驶机动车不得有拨打接听手持电话等妨碍安全驾驶的行为。', 1, 0, '');
INSERT INTO q VALUES ('c1ke4 a1ke4 a2ke4 dke4', '驾驶机动车遇到下列哪些情况应当减速慢行？', '进出非机动车道', '通过铁路道口', '急弯路', '视线良好的直路', 123, 3, 0, NULL, 6, '进出非机动车道、通过铁路道口、急弯路、窄路、窄桥时，应当减速慢行。', 3, 0, '速度,路况');
INSERT INTO q VALUES ('c1ke4 a1ke4 a2ke4', '发生交通事故造成人员受伤时，下列做法正确的是？', '立即停车', '保护现场', '抢救受伤人员', '立即驶离现场', 123, 3, 0, NULL, 11, '发生交通事故，驾驶人应当立即停车，保护现场；造成人身伤亡的，应当立即抢救受伤人员，并迅速报告执勤的交通警察或者公安机关交通管理部门。', 2, 0, '');
INSERT INTO q VALUES ('c1ke4 a1ke4 a2ke4', '如图所示，交通警察的手势是什么信号？', '停止信号', '直行信号', '左转弯信号', '减速慢行信号', 1, 1, 1, 'shoushi_stop.png', 7, '左臂向前上方直伸，掌心向前，不准前方车辆通行，为停止信号。', 2, 0, '手势');
-- 科目四 摩托车
INSERT INTO q VALUES ('dke4', '摩托车夜间通过没有交通信号灯控制的路口时，应当怎样使用灯光？', '交替使用远近光灯示意', '一直开启远光灯', '关闭前照灯', '开启危险报警闪光灯', 1, 1, 0, NULL, 6, '夜间通过没有交通信号灯控制的路口，应当交替使用远近光灯示意。', 2, 0, '灯光');
INSERT INTO q VALUES ('dke4', '驾驶摩托车遇雨天路滑时，应当降低车速行驶。', '正确', '错误', NULL, NULL, 1, 2, 0, NULL, 9, '雨天路面湿滑，附着力下降，应当降低车速，谨慎驾驶。', 1, 0, '');
-- 教练员
INSERT INTO q VALUES ('jly', '教练员在教学中应当怎样做？', '按照教学大纲规范施教', '随意减少培训学时', '收受学员财物', '让学员独自上路练习', 1, 1, 0, NULL, 12, '教练员应当按照教学大纲规范施教，保证培训学时和质量。', 1, 0, '');
INSERT INTO q VALUES ('jly', '教练员可以在教学过程中吸烟、接打电话。', '正确', '错误', NULL, NULL, 2, 2, 0, NULL, 12, '教学过程中吸烟、接打电话会分散注意力，影响教学安全。', 1, 0, '');
INSERT INTO q VALUES ('jly', '教练员的职业道德要求包括哪些？', '爱岗敬业', '诚实守信', '文明施教', '向学员索要礼品', 123, 3, 0, NULL, 12, '教练员应当爱岗敬业、诚实守信、文明施教，不得索要学员财物。', 2, 0, '');
-- 客运
INSERT INTO q VALUES ('keyun', '驾驶人连续驾驶机动车不得超过多长时间未停车休息？', '2小时', '4小时', '6小时', '8小时', 2, 1, 0, NULL, 12, '连续驾驶机动车超过4小时未停车休息或者停车休息时间少于20分钟的，属于疲劳驾驶。', 2, 0, '时间');
INSERT INTO q VALUES ('keyun', '客运车辆在乘客多时可以超员载客。', '正确', '错误', NULL, NULL, 2, 2, 0, NULL, 12, '客运车辆不得超过核定的载客人数。', 1, 0, '');
INSERT INTO q VALUES ('keyun', '客运驾驶人出车前应当检查哪些项目？', '制动装置', '转向装置', '灯光', '车内音响节目', 123, 3, 0, NULL, 12, '出车前应当检查制动、转向、灯光等安全装置，确保车辆技术状况良好。', 2, 0, '');
-- 货运
INSERT INTO q VALUES ('huoyun', '货车载物的长、宽、高应当怎样？', '不得违反装载要求', '可以适当超高', '可以适当超宽', '可以适当超长', 1, 1, 0, NULL, 12, '机动车载物应当符合核定的载质量，严禁超载；载物的长、宽、高不得违反装载要求。', 1, 0, '');
INSERT INTO q VALUES ('huoyun', '货车可以人货混装。', '正确', '错误', NULL, NULL, 2, 2, 0, NULL, 12, '货运机动车不得载客。', 1, 0, '');
INSERT INTO q VALUES ('huoyun', '货物装载时应当做到哪些？', '捆扎牢固', '均衡分布', '防止散落', '伸出车厢两侧', 123, 3, 0, NULL, 12, '装载货物应当捆扎牢固、分布均衡，防止遗洒、飘散。', 2, 0, '');
-- 危险品
INSERT INTO q VALUES ('wxp', '运输危险货物的车辆应当悬挂什么？', '危险货物运输标志', '广告牌', '彩旗', '不需要悬挂', 1, 1, 0, NULL, 12, '运输危险货物的车辆应当按规定悬挂或者喷涂警示标志。', 1, 0, '');
INSERT INTO q VALUES ('wxp', '危险货物运输车辆可以在途中随意停车。', '正确', '错误', NULL, NULL, 2, 2, 0, NULL, 12, '危险货物运输车辆应当按照规定的时间、路线行驶，不得随意停车。', 2, 0, '');
INSERT INTO q VALUES ('wxp', '危险货物运输车辆应当配备哪些？', '消防器材', '安全防护用品', '应急处理器材', '烟花爆竹', 123, 3, 0, NULL, 12, '危险货物运输车辆应当配备符合要求的消防器材、安全防护用品和应急处理器材。', 2, 0, '');
-- 出租车
INSERT INTO q VALUES ('czc', '出租汽车驾驶员发现乘客遗失物品时应当怎样？', '及时交还乘客或者上交有关部门', '据为己有', '随意丢弃', '出售', 1, 1, 0, NULL, 12, '发现乘客遗失物品，应当设法及时归还失主，无法找到失主的，应当及时上交有关部门。', 1, 0, '');
INSERT INTO q VALUES ('czc', '出租汽车驾驶员可以拒载乘客。', '正确', '错误', NULL, NULL, 2, 2, 0, NULL, 12, '出租汽车驾驶员不得拒载、议价、途中甩客。', 1, 0, '');
INSERT INTO q VALUES ('czc', '出租汽车驾驶员的服务要求包括哪些？', '按规定使用计价器', '按合理路线行驶', '文明礼貌', '故意绕道行驶', 123, 3, 0, NULL, 12, '驾驶员应当按规定使用计价器，按合理路线或者乘客要求的路线行驶，文明服务。', 2, 0, '');
-- 网约车
INSERT INTO q VALUES ('wyc', '网约车驾驶员应当按照什么承接订单？', '平台派单规定', '私下议价', '随意挑选乘客', '拒绝服务', 1, 1, 0, NULL, 12, '网约车驾驶员应当通过平台承接订单，不得私下议价。', 1, 0, '');
INSERT INTO q VALUES ('wyc', '网约车可以巡游揽客。', '正确', '错误', NULL, NULL, 2, 2, 0, NULL, 12, '网约车不得巡游揽客，不得进入巡游出租汽车专用候客区揽客。', 1, 0, '');
INSERT INTO q VALUES ('wyc', '网约车驾驶员在服务中应当做到哪些？', '保护乘客个人信息', '按合理路线行驶', '保持车内整洁', '诱导乘客线下交易', 123, 3, 0, NULL, 12, '驾驶员应当保护乘客个人信息，按合理路线行驶，不得诱导乘客线下交易。', 2, 0, '');

CREATE TABLE c1ke1 (id INTEGER PRIMARY KEY, question TEXT, qa TEXT, qb TEXT, qc TEXT, qd TEXT, answer INTEGER, mode INTEGER, ifpic INTEGER DEFAULT 0, pic TEXT, zhangjie INTEGER, explan TEXT, difficulty INTEGER, fav INTEGER DEFAULT 0, myanswer INTEGER DEFAULT -1, area INTEGER DEFAULT 0, moretypes TEXT);
INSERT INTO c1ke1 (question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes) SELECT question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes FROM q WHERE ' '||sets||' ' LIKE '% c1ke1 %';
CREATE TABLE a1ke1 (id INTEGER PRIMARY KEY, question TEXT, qa TEXT, qb TEXT, qc TEXT, qd TEXT, answer INTEGER, mode INTEGER, ifpic INTEGER DEFAULT 0, pic TEXT, zhangjie INTEGER, explan TEXT, difficulty INTEGER, fav INTEGER DEFAULT 0, myanswer INTEGER DEFAULT -1, area INTEGER DEFAULT 0, moretypes TEXT);
INSERT INTO a1ke1 (question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes) SELECT question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes FROM q WHERE ' '||sets||' ' LIKE '% a1ke1 %';
CREATE TABLE a2ke1 (id INTEGER PRIMARY KEY, question TEXT, qa TEXT, qb TEXT, qc TEXT, qd TEXT, answer INTEGER, mode INTEGER, ifpic INTEGER DEFAULT 0, pic TEXT, zhangjie INTEGER, explan TEXT, difficulty INTEGER, fav INTEGER DEFAULT 0, myanswer INTEGER DEFAULT -1, area INTEGER DEFAULT 0, moretypes TEXT);
INSERT INTO a2ke1 (question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes) SELECT question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes FROM q WHERE ' '||sets||' ' LIKE '% a2ke1 %';
CREATE TABLE dke1 (id INTEGER PRIMARY KEY, question TEXT, qa TEXT, qb TEXT, qc TEXT, qd TEXT, answer INTEGER, mode INTEGER, ifpic INTEGER DEFAULT 0, pic TEXT, zhangjie INTEGER, explan TEXT, difficulty INTEGER, fav INTEGER DEFAULT 0, myanswer INTEGER DEFAULT -1, area INTEGER DEFAULT 0, moretypes TEXT);
INSERT INTO dke1 (question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes) SELECT question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes FROM q WHERE ' '||sets||' ' LIKE '% dke1 %';
CREATE TABLE c1ke4 (id INTEGER PRIMARY KEY, question TEXT, qa TEXT, qb TEXT, qc TEXT, qd TEXT, answer INTEGER, mode INTEGER, ifpic INTEGER DEFAULT 0, pic TEXT, zhangjie INTEGER, explan TEXT, difficulty INTEGER, fav INTEGER DEFAULT 0, myanswer INTEGER DEFAULT -1, area INTEGER DEFAULT 0, moretypes TEXT);
INSERT INTO c1ke4 (question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes) SELECT question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes FROM q WHERE ' '||sets||' ' LIKE '% c1ke4 %';
CREATE TABLE a1ke4 (id INTEGER PRIMARY KEY, question TEXT, qa TEXT, qb TEXT, qc TEXT, qd TEXT, answer INTEGER, mode INTEGER, ifpic INTEGER DEFAULT 0, pic TEXT, zhangjie INTEGER, explan TEXT, difficulty INTEGER, fav INTEGER DEFAULT 0, myanswer INTEGER DEFAULT -1, area INTEGER DEFAULT 0, moretypes TEXT);
INSERT INTO a1ke4 (question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes) SELECT question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes FROM q WHERE ' '||sets||' ' LIKE '% a1ke4 %';
CREATE TABLE a2ke4 (id INTEGER PRIMARY KEY, question TEXT, qa TEXT, qb TEXT, qc TEXT, qd TEXT, answer INTEGER, mode INTEGER, ifpic INTEGER DEFAULT 0, pic TEXT, zhangjie INTEGER, explan TEXT, difficulty INTEGER, fav INTEGER DEFAULT 0, myanswer INTEGER DEFAULT -1, area INTEGER DEFAULT 0, moretypes TEXT);
INSERT INTO a2ke4 (question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes) SELECT question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes FROM q WHERE ' '||sets||' ' LIKE '% a2ke4 %';
CREATE TABLE dke4 (id INTEGER PRIMARY KEY, question TEXT, qa TEXT, qb TEXT, qc TEXT, qd TEXT, answer INTEGER, mode INTEGER, ifpic INTEGER DEFAULT 0, pic TEXT, zhangjie INTEGER, explan TEXT, difficulty INTEGER, fav INTEGER DEFAULT 0, myanswer INTEGER DEFAULT -1, area INTEGER DEFAULT 0, moretypes TEXT);
INSERT INTO dke4 (question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes) SELECT question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes FROM q WHERE ' '||sets||' ' LIKE '% dke4 %';
CREATE TABLE jly (id INTEGER PRIMARY KEY, question TEXT, qa TEXT, qb TEXT, qc TEXT, qd TEXT, answer INTEGER, mode INTEGER, ifpic INTEGER DEFAULT 0, pic TEXT, zhangjie INTEGER, explan TEXT, difficulty INTEGER, fav INTEGER DEFAULT 0, myanswer INTEGER DEFAULT -1, area INTEGER DEFAULT 0, moretypes TEXT);
INSERT INTO jly (question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes) SELECT question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes FROM q WHERE ' '||sets||' ' LIKE '% jly %';
CREATE TABLE keyun (id INTEGER PRIMARY KEY, question TEXT, qa TEXT, qb TEXT, qc TEXT, qd TEXT, answer INTEGER, mode INTEGER, ifpic INTEGER DEFAULT 0, pic TEXT, zhangjie INTEGER, explan TEXT, difficulty INTEGER, fav INTEGER DEFAULT 0, myanswer INTEGER DEFAULT -1, area INTEGER DEFAULT 0, moretypes TEXT);
INSERT INTO keyun (question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes) SELECT question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes FROM q WHERE ' '||sets||' ' LIKE '% keyun %';
CREATE TABLE huoyun (id INTEGER PRIMARY KEY, question TEXT, qa TEXT, qb TEXT, qc TEXT, qd TEXT, answer INTEGER, mode INTEGER, ifpic INTEGER DEFAULT 0, pic TEXT, zhangjie INTEGER, explan TEXT, difficulty INTEGER, fav INTEGER DEFAULT 0, myanswer INTEGER DEFAULT -1, area INTEGER DEFAULT 0, moretypes TEXT);
INSERT INTO huoyun (question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes) SELECT question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes FROM q WHERE ' '||sets||' ' LIKE '% huoyun %';
CREATE TABLE wxp (id INTEGER PRIMARY KEY, question TEXT, qa TEXT, qb TEXT, qc TEXT, qd TEXT, answer INTEGER, mode INTEGER, ifpic INTEGER DEFAULT 0, pic TEXT, zhangjie INTEGER, explan TEXT, difficulty INTEGER, fav INTEGER DEFAULT 0, myanswer INTEGER DEFAULT -1, area INTEGER DEFAULT 0, moretypes TEXT);
INSERT INTO wxp (question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes) SELECT question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes FROM q WHERE ' '||sets||' ' LIKE '% wxp %';
CREATE TABLE czc (id INTEGER PRIMARY KEY, question TEXT, qa TEXT, qb TEXT, qc TEXT, qd TEXT, answer INTEGER, mode INTEGER, ifpic INTEGER DEFAULT 0, pic TEXT, zhangjie INTEGER, explan TEXT, difficulty INTEGER, fav INTEGER DEFAULT 0, myanswer INTEGER DEFAULT -1, area INTEGER DEFAULT 0, moretypes TEXT);
INSERT INTO czc (question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes) SELECT question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes FROM q WHERE ' '||sets||' ' LIKE '% czc %';
CREATE TABLE wyc (id INTEGER PRIMARY KEY, question TEXT, qa TEXT, qb TEXT, qc TEXT, qd TEXT, answer INTEGER, mode INTEGER, ifpic INTEGER DEFAULT 0, pic TEXT, zhangjie INTEGER, explan TEXT, difficulty INTEGER, fav INTEGER DEFAULT 0, myanswer INTEGER DEFAULT -1, area INTEGER DEFAULT 0, moretypes TEXT);
INSERT INTO wyc (question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes) SELECT question, qa, qb, qc, qd, answer, mode, ifpic, pic, zhangjie, explan, difficulty, area, moretypes FROM q WHERE ' '||sets||' ' LIKE '% wyc %';
-- 章节
CREATE TABLE zhangjie (id INTEGER PRIMARY KEY, kemu INTEGER, title TEXT);
INSERT INTO zhangjie VALUES (1, 1, '道路交通安全法律、法规和规章'), (2, 1, '交通信号'), (3, 1, '安全行车、文明驾驶基础知识'),
 (4, 1, '机动车驾驶操作相关基础知识'), (5, 3, '违法行为综合判断与案例分析'), (6, 3, '安全行车常识'),
 (7, 3, '常见交通标志、标线和交警手势信号辨识'), (8, 3, '驾驶职业道德和文明驾驶常识'), (9, 3, '恶劣气候和复杂道路条件下驾驶常识'),
 (10, 3, '紧急情况下避险常识'), (11, 3, '交通事故救护及常见危化品处置常识'), (12, 1, '从业资格知识');
-- 分类强化：章节11-19是Page_Topic模式4的筛选，num为各题库里各城市都有（area 0）的符合题数
CREATE TABLE qianghua (id INTEGER PRIMARY KEY, subject INTEGER, kemu INTEGER, chapter INTEGER, title TEXT, num INTEGER);
CREATE TABLE tabs (subject INTEGER, kemu INTEGER, t TEXT);
INSERT INTO tabs VALUES (1, 1, 'c1ke1'), (2, 1, 'a1ke1'), (3, 1, 'a2ke1'), (4, 1, 'dke1'), (1, 3, 'c1ke4'), (2, 3, 'a1ke4'), (3, 3, 'a2ke4'),
 (4, 3, 'dke4'), (5, 1, 'jly'), (6, 1, 'keyun'), (7, 1, 'huoyun'), (8, 1, 'wxp'), (9, 1, 'czc'), (10, 1, 'wyc');
CREATE TABLE qhtitle (chapter INTEGER, title TEXT);
INSERT INTO qhtitle VALUES (11, '文字题'), (12, '图片题'), (13, '单选题'), (14, '判断题'), (15, '判断题（正确）'), (16, '判断题（错误）'),
 (17, '动画题'), (18, '多选题'), (19, '难题');
INSERT INTO qianghua (subject, kemu, chapter, title, num) SELECT tabs.subject, tabs.kemu, c.chapter, c.title,
 (SELECT count(*) FROM q WHERE ' '||sets||' ' LIKE '% '||tabs.t||' %' AND area=0 AND CASE c.chapter WHEN 11 THEN ifpic=0 WHEN 12 THEN ifpic=1
 WHEN 13 THEN mode=1 WHEN 14 THEN mode=2 WHEN 15 THEN mode=2 AND answer=1 WHEN 16 THEN mode=2 AND answer=2 WHEN 17 THEN ifpic=2
 WHEN 18 THEN mode=3 ELSE difficulty=5 END) FROM tabs, qhtitle c ORDER BY tabs.kemu, tabs.subject, c.chapter;
DROP TABLE tabs;
DROP TABLE qhtitle;
DROP TABLE q;
-- 考试记录
CREATE TABLE examresult (id INTEGER PRIMARY KEY, class INTEGER, score INTEGER, time TEXT, datetime TEXT, data TEXT, tables TEXT);
