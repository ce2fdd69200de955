package com.valberex.valberex.modules.mine.m;

import java.io.Serializable;

/**
 * One joined activity. exe_id, not id, is what opens the activity detail screen.
 */
public class MineActionListResponse implements Serializable{

	public int id;
	public int exe_id;
	public int status;
	//exercises startTime
	public String start_time;
	//exercises address
	public String exe_address;
	//exercises pic
	public String exe_pic;
	//入场券标题
	public String subjects;
	//活动地点--所在城市
	public String exe_city;
	//活动地点--所在省份
	public String exe_province;
	//活动名称
	public String exe_name;
	//活动状态
	public int exe_status;
}
