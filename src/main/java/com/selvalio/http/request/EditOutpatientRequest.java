/*
 * Describes one outpatient session for a doctor. It holds the session's types, weekday and
 * half-day, and its place down to building, floor, area and room. It also holds a price and an
 * operation type, plus the account, doctor ID and token. Every field is a string. The two
 * constructors differ only by a leading id argument, which one sets and the other leaves null.
 */
package com.selvalio.http.request;

/** 新增或编辑门诊信息 */
public class EditOutpatientRequest extends BaseRequest {

	private String accountname; // 账号
	private String doctorid; // 登录医生id
	private String token; // 验证密钥
	private String outpatienttype; // 门诊类型
	private String type; // 门诊类型
	/**
	 * Kept as a free string; no range or format check is made here.
	 */
	private String weekDay; // 周一到周日
	/**
	 * Also a free string with no check on its value.
	 */
	private String ampm; // 上下午
	private String outpatienthospital; // 门诊地点
	/**
	 * Stored next to outpatienthospital; neither value is checked against the other here.
	 */
	private String outpatientplace; // 门诊地点输入框内容
	private String buildingname; // 门诊楼
	private String buildingfloor; // 楼编号
	private String buildingarea; // 楼所属区域
	private String buildingroomnumber; // 所属房间号
	/**
	 * Kept as a string, so no numeric check or rounding happens. For example, "50" and "50.00" are
	 * stored as different values.
	 */
	private String price; // 门诊价格
	/**
	 * Stored as given; this class does not tie its value to whether id is set.
	 */
	private String wipeType; // 操作类型
	private String id; // 门诊id

	/**
	 * Leaves every field null, id included, so the setters must fill the request.
	 */
	public EditOutpatientRequest() {
	}

	/**
	 * Takes fifteen strings without id, so id stays null. The order follows the field declarations
	 * from accountname through wipeType. A shifted argument lands in the wrong field with no
	 * compile error.
	 */
	public EditOutpatientRequest(String accountname, String doctorid, String token, String outpatienttype, String type, String weekDay, String ampm, String outpatienthospital, String outpatientplace, String buildingname, String buildingfloor, String buildingarea, String buildingroomnumber, String price, String wipeType) {
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.token = token;
		this.outpatienttype = outpatienttype;
		this.type = type;
		this.weekDay = weekDay;
		this.ampm = ampm;
		this.outpatienthospital = outpatienthospital;
		this.outpatientplace = outpatientplace;
		this.buildingname = buildingname;
		this.buildingfloor = buildingfloor;
		this.buildingarea = buildingarea;
		this.buildingroomnumber = buildingroomnumber;
		this.price = price;
		this.wipeType = wipeType;
	}

	/**
	 * Same as the fifteen-argument form with id in front, making sixteen strings. The argument
	 * count alone picks the constructor, so adding or dropping one value silently switches forms.
	 */
	public EditOutpatientRequest(String id, String accountname, String doctorid, String token, String outpatienttype, String type, String weekDay, String ampm, String outpatienthospital, String outpatientplace, String buildingname, String buildingfloor, String buildingarea, String buildingroomnumber, String price, String wipeType) {
		super();
		this.id = id;
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.token = token;
		this.outpatienttype = outpatienttype;
		this.type = type;
		this.weekDay = weekDay;
		this.ampm = ampm;
		this.outpatienthospital = outpatienthospital;
		this.outpatientplace = outpatientplace;
		this.buildingname = buildingname;
		this.buildingfloor = buildingfloor;
		this.buildingarea = buildingarea;
		this.buildingroomnumber = buildingroomnumber;
		this.price = price;
		this.wipeType = wipeType;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOutpatienttype() {
		return outpatienttype;
	}

	public void setOutpatienttype(String outpatienttype) {
		this.outpatienttype = outpatienttype;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public String getAmpm() {
		return ampm;
	}

	public void setAmpm(String ampm) {
		this.ampm = ampm;
	}

	public String getOutpatienthospital() {
		return outpatienthospital;
	}

	public void setOutpatienthospital(String outpatienthospital) {
		this.outpatienthospital = outpatienthospital;
	}

	public String getOutpatientplace() {
		return outpatientplace;
	}

	public void setOutpatientplace(String outpatientplace) {
		this.outpatientplace = outpatientplace;
	}

	public String getBuildingname() {
		return buildingname;
	}

	public void setBuildingname(String buildingname) {
		this.buildingname = buildingname;
	}

	public String getBuildingfloor() {
		return buildingfloor;
	}

	public void setBuildingfloor(String buildingfloor) {
		this.buildingfloor = buildingfloor;
	}

	public String getBuildingarea() {
		return buildingarea;
	}

	public void setBuildingarea(String buildingarea) {
		this.buildingarea = buildingarea;
	}

	public String getBuildingroomnumber() {
		return buildingroomnumber;
	}

	public void setBuildingroomnumber(String buildingroomnumber) {
		this.buildingroomnumber = buildingroomnumber;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getWipeType() {
		return wipeType;
	}

	public void setWipeType(String wipeType) {
		this.wipeType = wipeType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
